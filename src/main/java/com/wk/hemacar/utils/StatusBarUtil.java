package com.wk.hemacar.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    // views already pushed down, so a second call does not add the height again
    private static final Map<View, Boolean> offsetViews = new WeakHashMap<>();

    /**
     * Makes the status bar transparent and lets the screen's content (e.g. a header image)
     * draw under it. The view given in needOffsetView, if any, is pushed down by the status
     * bar height once so its content stays below the bar; null offsets nothing.
     */
    public static void setTransparentForImageViewInFragment(Activity activity, View needOffsetView) {
        // Below KitKat the bar cannot be made see-through, so nothing is done, the offset
        // included.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because it would tint the bar; the window draws the
            // bar background itself, in transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Existing visibility flags are kept by OR-ing; LAYOUT_FULLSCREEN starts content at
            // the top edge.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (needOffsetView != null) {
            // Repeated calls, e.g. on each resume, skip a view already offset instead of adding
            // the height again.
            if (offsetViews.containsKey(needOffsetView)) {
                return;
            }
            // The view's layout params must be MarginLayoutParams, or this cast throws. With a
            // 72px bar, a top margin of 10px becomes 82px.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + Utils.getStatusHeight(activity),
                    layoutParams.rightMargin, layoutParams.bottomMargin);
            needOffsetView.setLayoutParams(layoutParams);
            offsetViews.put(needOffsetView, Boolean.TRUE);
        }
    }
}
