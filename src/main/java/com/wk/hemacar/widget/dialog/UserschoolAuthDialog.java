/*
 * Creates a modal confirmation dialog from the layout_userschooldialog layout. The caller can
 * override the two button labels and attach their handlers through a chained Builder before
 * create() assembles the dialog. The returned dialog cannot be closed by the back key or by
 * tapping outside, and neither button dismisses it on its own, so each listener the caller
 * supplies must call dismiss.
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

public class UserschoolAuthDialog extends Dialog {
    public UserschoolAuthDialog(Context context, int theme) {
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
         * Only the context is required. Leaving a label unset keeps the text the layout already
         * holds, and leaving a listener unset leaves that row inert.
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

        /**
         * Each call builds a new dialog and layout and replaces the builder's layout field;
         * dialogs created earlier keep their own views.
         */
        public UserschoolAuthDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UserschoolAuthDialog dialog = new UserschoolAuthDialog(context,
                    R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.layout_userschooldialog, null);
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
            if (positiveListener != null) {
                RelativeLayout rl_ok = (RelativeLayout) layout
                        .findViewById(R.id.rl_ok);
                // Adapts the parameterless callback to the row's click interface; the tapped View
                // is dropped.
                rl_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.click();
                    }
                });
            }
            if (negativeListener != null) {
                RelativeLayout rl_cancle = (RelativeLayout) layout.findViewById(R.id.rl_cancle);
                // Attached as given, so the listener receives the cancel row view rather than the
                // dialog. It must reach the dialog some other way to close it.
                rl_cancle.setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            return dialog;
        }

        public interface ClickListener {
            void click();
        }
    }
}
