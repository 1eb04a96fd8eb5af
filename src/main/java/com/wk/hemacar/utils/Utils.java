package com.wk.hemacar.utils;

import android.app.Activity;

public class Utils {

    /**
     * 状态栏高度 in px, from the system dimen status_bar_height (0 when the system has none).
     * Screens that draw under the status bar size a spacer view with it.
     */
    public static int getStatusHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 for a missing resource; getDimensionPixelSize rounds the size to
        // whole pixels.
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
