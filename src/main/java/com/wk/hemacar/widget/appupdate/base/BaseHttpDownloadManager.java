package com.wk.hemacar.widget.appupdate.base;

import com.azhon.appupdate.listener.OnDownloadListener;

/**
 * <p>
 * 下载接口
 * </p>
 */
public abstract class BaseHttpDownloadManager {

    /**
     * 开始下载
     *
     * @param apkUrl             下载地址
     * @param apkVersionName     版本名字
     * @param onDownloadListener 下载回调
     */
    public abstract void download(String apkUrl, String apkVersionName,
                                  OnDownloadListener onDownloadListener);

}
