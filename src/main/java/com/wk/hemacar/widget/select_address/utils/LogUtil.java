/*
 * Writes a debug line only when GlobalParams.isDebug is set; otherwise the call does nothing.
 */
package com.wk.hemacar.widget.select_address.utils;

import android.util.Log;

/**
 * 功能描述：日志工具，只在调试时输出 (GlobalParams.isDebug)
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (GlobalParams.isDebug) {
            Log.d(tag, msg);
        }
    }
}
