/*
 * Builds a dialog with two text inputs whose trimmed contents are handed to the positive callback
 * when the OK row is tapped. The caller sets labels and listeners through the chained Builder and
 * then calls create(). create() inflates the layout, keeps references to both inputs in builder
 * fields, and wires the two rows. Outside taps are ignored, but the dialog stays cancelable by the
 * back key, and neither button dismisses it.
 */
package com.wk.hemacar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wk.hemacar.R;

public class UNPackDialog extends Dialog {

    public UNPackDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String cancelBtn;
        private String okBtn;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private String wx;

        private View layout;
        /**
         * Assigned by create() and read only when OK is tapped, so a click always sees the inputs
         * from the most recent create() on this builder.
         */
        EditText et_miaoshu;
        EditText et_chong;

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

        public UNPackDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UNPackDialog dialog = new UNPackDialog(context, R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.unpack_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            et_miaoshu = (EditText) layout.findViewById(R.id.et_miaoshu);
            et_chong = (EditText) layout.findViewById(R.id.et_chong);
            if (okBtn != null) {
                TextView tv_okbtn = (TextView) layout.findViewById(R.id.tv_ok);
                tv_okbtn.setText(okBtn);
            }
            if (cancelBtn != null) {
                TextView tv_cancal = (TextView) layout.findViewById(R.id.tv_cancle);
                tv_cancal.setText(cancelBtn);
            }
            if (positiveListener != null) {
                RelativeLayout rl_ok = (RelativeLayout) layout.findViewById(R.id.rl_ok);
                rl_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming strips leading and trailing whitespace, so input made only of
                        // spaces arrives as an empty string. The et_miaoshu text is passed first
                        // and the et_chong text second.
                        positiveListener.click(et_miaoshu.getText().toString().trim(),et_chong.getText().toString().trim());
                    }
                });
            }
            if (negativeListener != null) {
                RelativeLayout rl_cancle = (RelativeLayout) layout.findViewById(R.id.rl_cancle);
                rl_cancle.setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Receives the two trimmed input values. The dialog stays open after the call, so the
         * implementation decides whether to validate and dismiss.
         */
        public interface ClickListener {
            void click(String s,String a);
        }
    }
}
