package com.wk.hemacar.widget.select_address.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wk.hemacar.R;

/**
 * Bottom dialog that hosts an AddressSelector; the setters hand their values to it. The dialog
 * keeps its selector, so showing it again shows the last choice.
 */
public class BottomDialog extends Dialog {

    private final AddressSelector selector;

    public BottomDialog(Context context) {
        super(context, R.style.paypwdStyle);
        selector = new AddressSelector(context);
        // The window is the dialog's own: gravity BOTTOM pins it to the lower edge, MATCH_PARENT
        // makes the selector span the screen width, and WRAP_CONTENT lets its height follow the
        // selector's content.
        setContentView(selector.getView());
        Window window = getWindow();
        // Guarded so that, without a window, the dialog keeps its default placement instead of
        // throwing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    public void setDialogDismisListener(AddressSelector.OnDialogCloseListener listener) {
        selector.setOnDialogCloseListener(listener);
    }

    public void setSelectorAreaPositionListener(AddressSelector.onSelectorAreaPositionListener listener) {
        selector.setOnSelectorAreaPositionListener(listener);
    }

    /** Text size of the level tabs, in sp. */
    public void setTextSize(float sp) {
        selector.setTextSize(sp);
    }

    /** The setters below take colour resource ids. */
    public void setIndicatorBackgroundColor(int colorRes) {
        selector.setIndicatorBackgroundColor(colorRes);
    }

    public void setTextSelectedColor(int colorRes) {
        selector.setTextSelectedColor(colorRes);
    }

    public void setTextUnSelectedColor(int colorRes) {
        selector.setTextUnSelectedColor(colorRes);
    }
}
