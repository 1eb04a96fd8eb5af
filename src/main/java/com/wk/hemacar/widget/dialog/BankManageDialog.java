/*
 * Builds a modal two-button dialog from the bankmanagefialog layout. A Builder takes a Context,
 * stores the optional button labels and handlers from chained setters, and turns them into a
 * dialog in create(). create() returns the dialog without showing it. The positive row calls a
 * no-argument ClickListener, while the negative row gets a View.OnClickListener directly. Nothing
 * here dismisses the dialog, so the handlers must do that.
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

public class BankManageDialog extends Dialog {
    public BankManageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters store values and return this, so they can be chained in any order before
     * create().
     */
    public static class Builder {
        private Context context;

        private String okBtn;
        private String cancelBtn;

        /**
         * Set again on each create() call, so it belongs to the dialog built last.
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

        public BankManageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final BankManageDialog dialog = new BankManageDialog(context,
                    R.style.paypwdStyle);
            // A tap outside cannot close the dialog; only the back key's default cancel or the
            // caller's own handlers can.
            dialog.setCanceledOnTouchOutside(false);
            // Inflated with a null parent, so the root's XML layout params are dropped and the
            // size is set on the next call.
            layout = inflater.inflate(R.layout.bankmanagefialog, null);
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
                                // Adapts the click to the no-argument callback, so the caller gets
                                // no view.
                                positiveListener.click();
                            }
                        });
            }
            // With no negative listener set, the cancel row has no click handler and does nothing.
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
