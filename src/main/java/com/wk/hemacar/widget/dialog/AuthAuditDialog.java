/*
 * Builds a modal two-button dialog from the layout_authau layout. A caller makes a Builder with a
 * Context, chains any of the optional setters and then calls create(), which inflates the view and
 * applies only the values that were set. create() returns the dialog without showing it. The
 * positive row calls a no-argument ClickListener and the negative row takes a plain
 * View.OnClickListener. Neither path closes the dialog, so a caller's handler must dismiss it when
 * needed.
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

public class AuthAuditDialog extends Dialog {
    public AuthAuditDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters only store values and return this for chaining, so their order does not matter;
     * everything takes effect in create().
     */
    public static class Builder {
        private Context context;

        private String okBtn;
        private String cancelBtn;

        /**
         * create() sets this again on each call, so it always points to the view of the dialog
         * built most recently.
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

        public AuthAuditDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AuthAuditDialog dialog = new AuthAuditDialog(context,
                    R.style.paypwdStyle);
            // A tap outside the dialog no longer closes it; the back key still follows the
            // Dialog's own cancelable setting.
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.layout_authau, null);
            // The width fills the screen and the height fits the content. Both are given here
            // because inflating with a null parent drops the root's XML layout params.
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
                                // Passes the tap on to the caller's no-argument callback; the
                                // tapped view is not handed over.
                                positiveListener.click();
                            }
                        });
            }
            // The caller's listener is attached as it is, so it gets the tapped row view. If no
            // listener is set, the row does nothing when tapped.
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
