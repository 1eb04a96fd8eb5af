/*
 * Builds a modal loading dialog from the dialog_loading layout, with no buttons, text or listeners
 * to set. The Builder needs only a Context, and create() returns the dialog without showing it.
 */
package com.wk.hemacar.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wk.hemacar.R;

public class LoadDialog extends Dialog {
    public LoadDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        private View layout;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LoadDialog dialog = new LoadDialog(context,
                    R.style.paypwdStyle);
            // A tap outside does not close it, so the caller has to dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            layout = inflater.inflate(R.layout.dialog_loading, null);
            // Both sizes wrap the content, unlike the button dialogs, which take the full width.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
