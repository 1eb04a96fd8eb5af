/*
 * Builds a two-button dialog whose message comes entirely from its layout; only the button labels
 * and click handlers are set through the chained Builder before create() assembles and returns the
 * dialog. Unlike the sibling dialogs, it stays cancelable. Outside taps are ignored, but the back
 * key can still cancel it. The buttons themselves never dismiss it unless the caller's listeners
 * do.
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

public class SuccessDialog extends Dialog {
    public SuccessDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private String cancelBtn;
        private String okBtn;
        private View layout;

        /**
         * Both labels start null, so unless the setters are called the button texts defined in the
         * layout are shown.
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

        public SuccessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SuccessDialog dialog = new SuccessDialog(context,
                    R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.layout_successdialog, null);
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
            // With no positive listener, the OK row gets no click handler and tapping it does
            // nothing. The wrapper drops the View argument, so the callback gets no parameters.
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
            // The negative listener is attached directly, so it receives the tapped row view. Like
            // the positive one, it must dismiss the dialog itself if the dialog should close.
            if (negativeListener != null) {
                RelativeLayout rl_cancle = (RelativeLayout) layout
                        .findViewById(R.id.rl_cancle);
                rl_cancle.setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        public interface ClickListener {
            void click();
        }
    }
}
