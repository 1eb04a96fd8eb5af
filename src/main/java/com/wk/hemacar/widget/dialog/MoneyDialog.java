/*
 * Builds a modal input dialog from the money_dialg layout, with a title, a text field and two
 * tappable rows. The Builder takes a Context and a title, and chained setters store the optional
 * labels and handlers. create() inflates the view, shows the unit label only for one exact title,
 * and wires the rows. It returns the dialog without showing it. The positive ClickListener
 * receives the field's trimmed text at the moment of the tap. Nothing here dismisses the dialog,
 * so the handlers must do that.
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

public class MoneyDialog extends Dialog {
    public MoneyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private String okBtn;
        private String cancelBtn;

        /**
         * Package-private view references, filled in by create(). et_chong is read later when the
         * positive row is tapped.
         */
        TextView tv_title;
        TextView tv_danw;
        EditText et_chong;
        private View layout;
        private ClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private String title;

        /**
         * The title must not be null, because create() calls equals on it.
         */
        public Builder(Context context, String title) {
            this.context = context;
            this.title = title;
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

        public MoneyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MoneyDialog dialog = new MoneyDialog(context,
                    R.style.paypwdStyle);
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.money_dialg, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_title = (TextView) layout.findViewById(R.id.tv_title);
            tv_danw = (TextView) layout.findViewById(R.id.tv_danw);
            // The unit label is shown only when the title equals this exact string, compared case-
            // and character-exactly. Any other title hides the label with GONE, so it takes up no
            // space.
            if (title.equals("竞拍报价")) {
                tv_danw.setVisibility(View.VISIBLE);
            } else {
                tv_danw.setVisibility(View.GONE);
            }
            tv_title.setText(title);
            // Kept in a field so the click handler below can read the text that is current when
            // the user taps, not the text at build time.
            et_chong = (EditText) layout.findViewById(R.id.et_chong);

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
                                // Passes on the trimmed text. For example, "  120 " becomes "120",
                                // and an empty or all-space field gives "". No number parsing or
                                // validation happens here.
                                positiveListener.click(et_chong.getText().toString()
                                        .trim());
                            }
                        });
            }
            // The negative listener is attached directly and gets the tapped row view; it does not
            // get the entered text.
            if (negativeListener != null) {
                ((RelativeLayout) layout.findViewById(R.id.rl_cancle))
                        .setOnClickListener(negativeListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The callback takes the trimmed field text, unlike the no-argument ClickListener in the
         * other dialogs.
         */
        public interface ClickListener {
            public void click(String content);
        }
    }
}
