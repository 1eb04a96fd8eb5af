// Stand-in for the AppUpdate library's UpdateConfiguration (com.azhon.appupdate), which is not served here:
// only the members the app calls, plus the two getters DownloadManager reads. Log, install-page, notification
// and forced-upgrade flags are kept but nothing acts on them here.
package com.azhon.appupdate.config;

import android.app.NotificationChannel;

import com.azhon.appupdate.listener.OnDownloadListener;

public class UpdateConfiguration {

    private boolean enableLog;
    private boolean jumpInstallPage;
    private boolean breakpointDownload;
    private boolean showNotification;
    private boolean forcedUpgrade;
    private OnDownloadListener onDownloadListener;
    private NotificationChannel notificationChannel;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    /** When true, an unfinished file of the same name is resumed with an HTTP Range request. */
    public UpdateConfiguration setBreakpointDownload(boolean breakpointDownload) {
        this.breakpointDownload = breakpointDownload;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    /** Null: the app never sets a channel, so the app's NotificationUtil falls back to its default one. */
    public NotificationChannel getNotificationChannel() {
        return notificationChannel;
    }

    public boolean isBreakpointDownload() {
        return breakpointDownload;
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
