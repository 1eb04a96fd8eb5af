/*
 * Builds a modal two-button dialog whose content text comes from its own layout; labels and click
 * handlers are supplied through a chained Builder and applied by create(). Both outside taps and
 * the back key are disabled, so the dialog closes only when a caller's listener dismisses it.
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

public class UserNameAuthDialog extends Dialog {
    public UserNameAuthDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String cancelBtn;
        private String okBtn;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View layout;

        /**
         * Labels start null. create() changes a button's text only when its setter was given a
         * non-null value; otherwise the layout's text remains.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOkBtn(String okBtn) {
            this.okBtn = okBtn;
            return this;
        }

        public Builder setCancelBtn(String cancelBtn) {
            this.cancelBtn = cancelBtn;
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

        public UserNameAuthDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UserNameAuthDialog dialog = new UserNameAuthDialog(context,
                    R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.layout_usernameauthdialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (okBtn != null) {
                TextView tv_okbtn = (TextView) layout
                        .findViewById(R.id.tv_ok);
                tv_okbtn.setText(okBtn);
            }
            if (cancelBtn != null) {
                TextView tv_cancal = (TextView) layout
                        .findViewById(R.id.tv_cancle);
                tv_cancal.setText(cancelBtn);
            }
            // The parameterless callback is wrapped because the row expects a
            // View.OnClickListener. The builder's field is read at tap time, so later calls to
            // setPositiveListener on this builder change what existing dialogs run.
            if (positiveListener != null) {
                RelativeLayout rl_ok = (RelativeLayout) layout
                        .findViewById(R.id.rl_ok);
                rl_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.click();
                    }
                });
            }
            // With no negative listener, the cancel row gets no handler, so tapping it does
            // nothing and the dialog stays open.
            if (negativeListener != null) {
                RelativeLayout rl_cancle = (RelativeLayout) layout.findViewById(R.id.rl_cancle);
                rl_cancle.setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            // Together with the earlier outside-touch setting, this blocks both the back key and
            // outside taps. Without it, the back key would cancel the dialog, as SuccessDialog
            // allows.
            dialog.setCancelable(false);
            return dialog;
        }

        public interface ClickListener {
            void click();
        }
    }
}
