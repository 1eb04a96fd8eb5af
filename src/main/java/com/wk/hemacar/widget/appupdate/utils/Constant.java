/*
 * Shared constants for the update code: HTTP timeout, worker thread name, default notification
 * channel id and name, APK suffix, progress key and permission request code.
 */
package com.wk.hemacar.widget.appupdate.utils;

/**
 * <p>
 * 常量
 * </p>
 */
public final class Constant {

    public static final int HTTP_TIME_OUT = 5000;
    public static final String THREAD_NAME = "app update thread";
    public static final String DEFAULT_CHANNEL_ID = "appUpdate";
    public static final String APK_SUFFIX = ".apk";
    public static final String PROGRESS = "progress";
    public static final int PERMISSION_REQUEST_CODE = 1997;
    public static final String DEFAULT_CHANNEL_NAME = "版本更新";

}
