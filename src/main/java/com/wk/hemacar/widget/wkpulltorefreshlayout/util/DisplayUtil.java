/*
 * Converts density-independent pixels to whole screen pixels using the device's display density.
 */
package com.wk.hemacar.widget.wkpulltorefreshlayout.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp转px, rounded to the nearest pixel.
     */
    public static int dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds; 3dp at density 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dp * density + 0.5f);
    }
}
