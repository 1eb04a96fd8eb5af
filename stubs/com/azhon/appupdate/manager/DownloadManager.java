// Stand-in for the AppUpdate library's DownloadManager (com.azhon.appupdate), which is not served here: only the
// members the app calls. download() fetches the apk through HttpDownloadManager (a subclass of the app's own
// BaseHttpDownloadManager) on a background thread and reports start/progress/done/error to the configured
// listener on the main thread. No update dialog, notification or install page: the app shows its own dialog.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.wk.hemacar.widget.appupdate.utils.FileUtil;

import java.io.File;

public class DownloadManager {

    private static DownloadManager manager;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String apkUrl = "";
    private String apkName = "";
    private String downloadPath;
    private int smallIcon;
    private boolean showNewerToast;
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkDescription = "";
    private UpdateConfiguration configuration;
    private boolean downloading;

    private DownloadManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager(context);
        }
        return manager;
    }

    /** The instance made by getInstance(Context), or null before that. */
    public static DownloadManager getInstance() {
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    /** When true and the given version code is not newer than the installed one, a toast says so. */
    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public UpdateConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Starts the download unless one is already running. A version code that is set and not newer than the
     * installed app's skips it (with a toast when setShowNewerToast(true)). A missing URL or apk name is
     * reported through error(...).
     */
    public void download() {
        final OnDownloadListener listener = onMainThread(
                configuration == null ? null : configuration.getOnDownloadListener());
        if (TextUtils.isEmpty(apkUrl) || TextUtils.isEmpty(apkName)) {
            listener.error(new IllegalArgumentException("apkUrl and apkName must be set"));
            return;
        }
        if (apkVersionCode != Integer.MIN_VALUE && apkVersionCode <= installedVersionCode()) {
            if (showNewerToast) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        synchronized (this) {
            if (downloading) {
                return;
            }
            downloading = true;
        }
        String path = downloadPath;
        if (TextUtils.isEmpty(path)) {
            File dir = context.getExternalCacheDir();
            path = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
        }
        FileUtil.createDirDirectory(path);
        boolean resume = configuration != null && configuration.isBreakpointDownload();
        new HttpDownloadManager(path, apkName, resume).download(apkUrl, apkVersionName, listener);
    }

    private int installedVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Hands each callback to the main thread and clears the running flag when the download ends. */
    private OnDownloadListener onMainThread(final OnDownloadListener target) {
        return new OnDownloadListener() {
            @Override
            public void start() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) target.start();
                    }
                });
            }

            @Override
            public void downloading(final int max, final int progress) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) target.downloading(max, progress);
                    }
                });
            }

            @Override
            public void done(final File apk) {
                finished();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) target.done(apk);
                    }
                });
            }

            @Override
            public void error(final Exception e) {
                finished();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) target.error(e);
                    }
                });
            }
        };
    }

    private synchronized void finished() {
        downloading = false;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
