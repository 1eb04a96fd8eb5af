package com.wk.hemacar.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.chat.utils.SharePreferenceManager;
import com.wk.hemacar.utils.CrashHandlerBug;

import org.xutils.x;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Application管理类: sets up xUtils and the chat settings file, keeps the list of open screens
 * (every BaseActivity adds itself in onCreate and removes itself in onDestroy) and, in a release
 * build, lets CrashHandlerBug restart the app after a crash.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate. It stays null until then.
     */
    private static Context context;

    //打开的Activity
    private final List<BaseActivity> activityList = new LinkedList<>();

    //代码状态: true in a debuggable build
    private boolean isDebug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Read from the installed app's flags, so it follows the manifest's debuggable setting.
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        //xUtils: x.http() needs this before the first request
        x.Ext.init(this);
        x.Ext.setDebug(isDebug);

        //聊天的本地设置（头像路径、UserEntry表）
        SharePreferenceManager.init(this, "chat_configs");

        // A debuggable build keeps the normal crash with its stack trace; a release build shows a
        // toast and restarts MainActivity instead.
        if (!isDebug) {
            // This replaces the default handler for every thread in the process.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandlerBug(this));
        }
    }

    /**
     * The application context, for code that has no screen at hand (e.g. Glide.with).
     */
    public static Context getAppContext() {
        return context;
    }

    public boolean getIsDebug() {
        return isDebug;
    }

    /**
     * 添加Activity
     */
    public void addActivity(BaseActivity activity) {
        // The check keeps one entry per screen even if a screen adds itself twice.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移除Activity
     */
    public void removeActivity(BaseActivity activity) {
        activityList.remove(activity);
    }

    /**
     * 结束程序: finishes every open screen and ends the process. Callers first set an alarm that
     * opens MainActivity a second later, so the app comes back in a fresh process.
     */
    public void finishActivity() {
        // The loop runs over a copy, so a removeActivity during it cannot disturb the iteration.
        for (BaseActivity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
        // The process ends here. Nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
