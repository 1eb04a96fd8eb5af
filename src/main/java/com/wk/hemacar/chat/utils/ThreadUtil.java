package com.wk.hemacar.chat.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helper for chat code.
 */
public class ThreadUtil {

    /**
     * Bound to the main looper, so the class can first be loaded on any thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread: at once when called there, otherwise posted to it.
     */
    public static void runInUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }
}
