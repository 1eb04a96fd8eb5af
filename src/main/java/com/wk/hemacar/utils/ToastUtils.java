package com.wk.hemacar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * Shows the text briefly. The application context is used, so the toast does not hold
     * on to a screen that closes right after calling it.
     */
    public static void showShortToast(Context context, String text) {
        // Any non-null Context works; only its application context is used.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
