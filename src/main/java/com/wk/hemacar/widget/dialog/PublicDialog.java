/*
 * Builds a confirmation dialog that shows a message supplied by the caller above two buttons. The
 * caller constructs a Builder with a context and message, may override the labels and attach
 * listeners through the chained setters, and then calls create(). create() inflates the layout,
 * fills in the texts, wires the button rows and returns the dialog for the caller to show. The
 * back key and outside taps are both disabled, and neither button dismisses the dialog by itself,
 * so the caller's listeners must close it.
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

public class PublicDialog extends Dialog {
    public PublicDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String cancelBtn;
        private String okBtn;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private String message;
        private View layout;


        public Builder(Context context, String message,
                       String cancelBtn, String okBtn) {
            this.context = context;
            this.message = message;
            this.cancelBtn = cancelBtn;
            this.okBtn = okBtn;

        }

        /**
         * Supplies fixed default texts for both buttons, so create() always replaces the layout's
         * labels unless a setter later passes null. The four-argument constructor takes the labels
         * as given.
         */
        public Builder(Context context, String message) {
            this.context = context;
            this.message = message;
            this.cancelBtn = "取消";
            this.okBtn = "确定";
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
         * Each call inflates a fresh layout and a fresh dialog and replaces the layout field, so
         * one builder can produce several independent dialogs.
         */
        public PublicDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PublicDialog dialog = new PublicDialog(context,
                    R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.item_dialog_invite, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_message = (TextView) layout
                    .findViewById(R.id.tv_string);
            // Set without a null check; a null message shows as empty text, since TextView treats
            // null as an empty string.
            tv_message.setText(message);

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
            // The click is taken on the whole row around the label. The wrapper reads the
            // builder's field at tap time, so a later setPositiveListener call on this builder
            // changes what an existing dialog runs.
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
            if (negativeListener != null) {
                RelativeLayout rl_cancle = (RelativeLayout) layout
                        .findViewById(R.id.rl_cancle);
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
