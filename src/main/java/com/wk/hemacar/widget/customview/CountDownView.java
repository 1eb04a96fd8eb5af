package com.wk.hemacar.widget.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 倒计时
 * <p>
 * The text field of a list row that shows a remaining time. The row only binds it; whatever text
 * the layout gives it is what it shows.
 */
public class CountDownView extends AppCompatTextView {

    /**
     * This adds nothing to AppCompatTextView, so the text changes only when a caller sets it.
     */
    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
