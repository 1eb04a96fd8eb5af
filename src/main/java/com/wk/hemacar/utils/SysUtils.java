/*
 * Small screen helpers: dp conversion is passed to DisplayUtil, and the width is read from the
 * context's current display metrics.
 */
package com.wk.hemacar.utils;

import android.content.Context;

import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

public class SysUtils {

    /**
     * dp转px; the same conversion as DisplayUtil.dp2Px.
     */
    public static int Dp2Px(Context context, float dp) {
        return DisplayUtil.dp2Px(context, dp);
    }

    /**
     * 屏幕宽度 in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
