package com.wk.hemacar.chat.utils.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout a chat screen implementing SwipeBackActivityBase hands out from
 * getSwipeBackLayout(). No screen implements that interface, so it is a plain container.
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /**
     * The attribute constructors let the layout be inflated from XML, with or without a default
     * style.
     */
    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
