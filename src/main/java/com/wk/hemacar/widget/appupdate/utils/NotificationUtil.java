/*
 * Registers the notification channel for update notifications on Android O and later, and reports
 * which channel id to post to. Both methods read the channel from the configuration returned by
 * DownloadManager.getInstance(). When no channel is set, they fall back to the default id and name
 * from Constant.
 */
package com.wk.hemacar.widget.appupdate.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;

/**
 * <p>
 * 通知栏工具类
 * </p>
 */
public final class NotificationUtil {

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void afterO(NotificationManager notificationManager) {
        UpdateConfiguration configuration = DownloadManager.getInstance().getConfiguration();
        // A null configuration is handled here; getNotificationChannelId, by contrast, requires
        // the configuration to be set.
        NotificationChannel channel = configuration == null ? null :
                configuration.getNotificationChannel();
        if (null == channel) {
            // The fallback channel uses low importance, so its notifications make no sound, and it
            // has lights and a badge enabled.
            channel = new NotificationChannel(Constant.DEFAULT_CHANNEL_ID,
                    Constant.DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setShowBadge(true);
        }
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static String getNotificationChannelId() {
        UpdateConfiguration configuration = DownloadManager.getInstance().getConfiguration();
        NotificationChannel channel = configuration.getNotificationChannel();
        if (null == channel) {
            return Constant.DEFAULT_CHANNEL_ID;
        }
        String id = channel.getId();
        // A configured channel whose id is null or empty also falls back to the default id.
        if (TextUtils.isEmpty(id)) {
            id = Constant.DEFAULT_CHANNEL_ID;
        }
        return id;
    }

}
