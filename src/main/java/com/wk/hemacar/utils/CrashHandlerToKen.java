/*
 * Shows a long toast saying the token is invalid and schedules MainActivity to start one second
 * later through AlarmManager. It then calls the application's finishActivity. The toast is shown
 * from a new thread.
 */
package com.wk.hemacar.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.wk.hemacar.app.MyApplication;
import com.wk.hemacar.main.MainActivity;

public class CrashHandlerToKen {

    MyApplication application;

    public CrashHandlerToKen(MyApplication application) {
        this.application = application;
    }

    private void handleException() {
        //使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // A thread needs a prepared Looper before it can show a Toast, and loop keeps this
                // thread processing its queue so the toast can appear.
                Looper.prepare();
                Toast.makeText(application.getApplicationContext(), "TouKen失效，请重新登陆。", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(
                application.getApplicationContext(), 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        //退出程序
        AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, so the pending intent fires about 1000 ms after this call,
        // once finishActivity has already run.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                restartIntent); // 1秒钟后重启应用
        application.finishActivity();
    }
}
