package com.wk.hemacar.widget.appupdate.listener;

import java.io.File;

/**
 * <p>
 * 下载的回调
 * </p>
 */
public interface OnDownloadListener {

    /**
     * 开始下载
     */
    void start();

    /**
     * 下载中
     *
     * @param max      文件的总大小
     * @param progress 已下载的大小
     */
    void downloading(int max, int progress);

    /**
     * 下载完成
     *
     * @param apk 下载完成后的apk文件，用于安装
     */
    void done(File apk);

    /**
     * 下载失败
     *
     * @param e 异常
     */
    void error(Exception e);
}
