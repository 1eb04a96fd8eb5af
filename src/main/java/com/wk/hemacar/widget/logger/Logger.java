/*
 * Keeps one static adapter list shared by all threads. Adding and logging both lock it, and log()
 * works on a copy, so the adapters run outside the lock.
 */
package com.wk.hemacar.widget.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志: hands each message to every added adapter, so a message is written once per adapter.
 */
public final class Logger {

    private static final List<AndroidLogAdapter> logAdapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        synchronized (logAdapters) {
            logAdapters.add(adapter);
        }
    }

    /**
     * No tag is passed, so each strategy uses only its own tag.
     */
    public static void d(String message) {
        log(Log.DEBUG, null, message);
    }

    private static void log(int priority, String tag, String message) {
        List<AndroidLogAdapter> adapters;
        synchronized (logAdapters) {
            adapters = new ArrayList<>(logAdapters);
        }
        for (AndroidLogAdapter adapter : adapters) {
            adapter.log(priority, tag, message);
        }
    }
}
