package com.wk.hemacar.widget.abc_brand;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * DrawerLayout that also works when its parent measures it with wrap_content: DrawerLayout
 * insists on EXACTLY specs and throws otherwise, so any other spec is turned into an exact one of
 * the size offered.
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(exactly(widthMeasureSpec), exactly(heightMeasureSpec));
    }

    private static int exactly(int spec) {
        if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) {
            return spec;
        }
        // The offered size is kept: AT_MOST 1080 becomes EXACTLY 1080, and an UNSPECIFIED spec
        // becomes exact at whatever size it carries, which may be 0.
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY);
    }
}
