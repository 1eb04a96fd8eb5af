package com.wk.hemacar.chat.utils;

import android.content.Context;

import com.wk.hemacar.utils.ToastUtils;

/**
 * Chat screens' toast; the same short toast as ToastUtils.
 */
public class ToastUtil {

    /**
     * Forwards only. The message length and look come from ToastUtils.
     */
    public static void shortToast(Context context, String text) {
        ToastUtils.showShortToast(context, text);
    }
}
