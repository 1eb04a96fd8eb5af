/*
 * Builds a modal two-button dialog from the dialog_del layout. A caller makes a Builder with a
 * Context, chains any of the optional label and listener setters, and calls create() to inflate
 * the view. create() applies only the non-null settings and returns the dialog without showing it.
 * The positive row calls a no-argument ClickListener and the negative row uses a
 * View.OnClickListener unchanged. Neither path closes the dialog by itself, so the handlers must
 * call dismiss when needed.
 */
package com.wk.hemacar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wk.hemacar.R;

public class DelDialog extends Dialog {
    public DelDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores settings until create(); the order of the setters has no effect because each one only
     * assigns a field.
     */
    public static class Builder {
        private Context context;

        private String okBtn;
        private String cancelBtn;

        /**
         * Replaced on every create() call.
         */
        private View layout;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog okBtn
         */
        public Builder setOkBtn(String positiveButtonText) {
            this.okBtn = positiveButtonText;
            return this;
        }

        /**
         * Set the Dialog cancelBtn
         */
        public Builder setCancelBtn(String negativeButtonText) {
            this.cancelBtn = negativeButtonText;
            return this;
        }

        public Builder setPositiveListener(ClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public DelDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DelDialog dialog = new DelDialog(context,
                    R.style.paypwdStyle);
            // A tap outside is ignored, so the dialog stays open until a handler or the back key
            // closes it.
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.dialog_del, null);
            // The width matches the parent and the height wraps the content. This is given
            // explicitly because the inflate above used a null parent.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the ok button
            if (okBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_ok)).setText(okBtn);
            }
            // set the cancel button
            if (cancelBtn != null) {
                ((TextView) layout.findViewById(R.id.tv_cancle)).setText(cancelBtn);
            }
            // set the ok click listener
            if (positiveListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_ok))
                        .setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                // Calls the caller's callback without the tapped view.
                                positiveListener.click();
                            }
                        });
            }
            // The listener is attached directly and receives the tapped row view as its argument.
            if (negativeListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_cancle))
                        .setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public interface ClickListener {
            public void click();
        }
    }
}
