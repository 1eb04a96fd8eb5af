/*
 * Builds a modal two-button dialog from the dialog_newred layout. A caller makes a Builder with a
 * Context, chains any of the optional label and handler setters, and calls create(). create()
 * inflates the view, applies only the non-null settings and returns the dialog without showing it.
 * The positive row calls a no-argument ClickListener, while the negative row gets a
 * View.OnClickListener attached as it is. The dialog is never dismissed here, so the caller's
 * handlers must close it.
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

public class NewRedDialog extends Dialog {
    public NewRedDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each setter only stores a field and returns this, so calls can be chained in any order.
     */
    public static class Builder {
        private Context context;

        private String okBtn;
        private String cancelBtn;

        /**
         * Reassigned on every create() call.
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

        public NewRedDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NewRedDialog dialog = new NewRedDialog(context,
                    R.style.paypwdStyle);
            // A tap outside does not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.dialog_newred, null);
            // The size is set explicitly because inflating with a null parent drops the XML root's
            // layout params: full width, with height fitted to the content.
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
                                // The caller's callback takes no arguments, so the tapped view is
                                // dropped.
                                positiveListener.click();
                            }
                        });
            }
            // This listener receives the tapped row view directly.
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
