package com.wk.hemacar.widget.select_address.utils;

/**
 * 功能描述：全局参数
 */

public class GlobalParams {
    //是否调试
    public static boolean isDebug = true;
}
