/*
 * Builds a modal two-button dialog from the dialog_pay layout, with a title text given to the
 * Builder's constructor. Chained setters store the optional button labels and handlers. create()
 * inflates the view, sets the title, applies only the non-null settings and returns the dialog
 * without showing it. The positive row calls a no-argument ClickListener and the negative row
 * takes a View.OnClickListener unchanged. Closing the dialog is left to these handlers.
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

public class PayDialog extends Dialog {
    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters only store values, so their order does not matter; create() reads them all at
     * once.
     */
    public static class Builder {
        private Context context;

        private String okBtn;
        private String cancelBtn;

        /**
         * Reassigned each time create() runs.
         */
        private View layout;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        /**
         * The title text, fixed at construction; there is no setter for it, so changing it needs a
         * new Builder.
         */
        String string;

        public Builder(Context context, String string) {
            this.context = context;
            this.string = string;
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

        public PayDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PayDialog dialog = new PayDialog(context, R.style.paypwdStyle);
            // A tap outside does not close the dialog, so a handler or the back key has to.
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.dialog_pay, null);
            // Full width with height wrapped to the content, given here because inflating with a
            // null parent loses the XML root's layout params.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_title)).setText(string);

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
                                // Calls the caller's callback without passing on the tapped view.
                                positiveListener.click();
                            }
                        });
            }
            // The listener is attached directly and receives the tapped row view.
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
