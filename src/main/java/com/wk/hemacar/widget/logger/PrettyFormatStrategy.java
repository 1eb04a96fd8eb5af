/*
 * Formats one log call as a run of logcat lines that share one priority and tag: a top border, the
 * optional thread line, the caller frames found by scanning the current stack, the message split
 * on newlines and cut into chunks, then a bottom border. All settings come from the Builder and
 * are fixed once it is built.
 */
package com.wk.hemacar.widget.logger;

import android.util.Log;

/**
 * Writes a message to logcat inside a box: the thread name (optional), the calling methods
 * (methodCount of them, nearest first), then the message line by line.
 *
 * <pre>
 * ┌────────────────────
 * │ Thread: main
 * ├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄
 * │ BaseActivity.LogWk  (BaseActivity.java:292)
 * ├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄
 * │ message
 * └────────────────────
 * </pre>
 */
public class PrettyFormatStrategy implements FormatStrategy {

    // logcat cuts entries at about 4000 bytes; 1000 chars stay below that even for CJK text
    private static final int CHUNK_SIZE = 1000;

    private static final String LINE = "────────────────────────────────────────────────────────";
    private static final String DOTS = "┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String TOP_BORDER = "┌" + LINE;
    private static final String MIDDLE_BORDER = "├" + DOTS;
    private static final String BOTTOM_BORDER = "└" + LINE;
    private static final String LEFT = "│ ";

    private final boolean showThreadInfo;
    private final int methodCount;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        this.showThreadInfo = builder.showThreadInfo;
        this.methodCount = builder.methodCount;
        this.tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        // A per-call tag is appended to the fixed one. For example, "PRETTY_LOGGER" and "net" give
        // "PRETTY_LOGGER-net"; null leaves just the fixed tag.
        String logTag = onceOnlyTag != null ? tag + "-" + onceOnlyTag : tag;
        if (message == null) {
            message = "null";
        }
        Log.println(priority, logTag, TOP_BORDER);
        if (showThreadInfo) {
            Log.println(priority, logTag, LEFT + "Thread: " + Thread.currentThread().getName());
            Log.println(priority, logTag, MIDDLE_BORDER);
        }
        if (methodCount > 0) {
            // The stack is taken from inside the logger, so callerIndex has to step past the
            // logger's own frames to reach the code that logged.
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int first = callerIndex(trace);
            int shown = 0;
            // Frames are printed from the caller outward. The loop stops after methodCount frames
            // or at the end of the trace.
            for (int i = first; i < trace.length && shown < methodCount; i++, shown++) {
                StackTraceElement element = trace[i];
                String className = element.getClassName();
                Log.println(priority, logTag, LEFT + className.substring(className.lastIndexOf('.') + 1)
                        + "." + element.getMethodName()
                        + "  (" + element.getFileName() + ":" + element.getLineNumber() + ")");
            }
            // The divider is printed only if at least one frame was printed. When callerIndex
            // returns trace.length, neither is printed.
            if (shown > 0) {
                Log.println(priority, logTag, MIDDLE_BORDER);
            }
        }
        // String.split drops trailing empty strings, so a message ending in a newline prints no
        // extra line.
        for (String line : message.split("\n")) {
            // The start == 0 clause lets an empty line (as in "a\n\nb") still print one bare
            // prefix line. Example: a 2500-char line prints the chunks 0–1000, 1000–2000 and
            // 2000–2500.
            for (int start = 0; start < line.length() || start == 0; start += CHUNK_SIZE) {
                Log.println(priority, logTag, LEFT + line.substring(start, Math.min(line.length(), start + CHUNK_SIZE)));
            }
        }
        Log.println(priority, logTag, BOTTOM_BORDER);
    }

    /**
     * Index of the first frame outside this logger package (and outside getStackTrace itself),
     * i.e. the method that called Logger.
     */
    private static int callerIndex(StackTraceElement[] trace) {
        // This is the package name with its trailing dot, so any class in this package (Logger,
        // the adapter, the strategies) counts as logger code.
        String loggerPackage = Logger.class.getName().substring(0, Logger.class.getName().lastIndexOf('.') + 1);
        // The caller is only taken after a logger frame has been seen. Frames above the logger,
        // such as getStackTrace's own, therefore do not match.
        boolean inLogger = false;
        for (int i = 0; i < trace.length; i++) {
            boolean logger = trace[i].getClassName().startsWith(loggerPackage);
            if (logger) {
                inLogger = true;
            } else if (inLogger) {
                return i;
            }
        }
        // If no non-logger frame follows a logger frame, the trace length is returned, which makes
        // the frame loop print nothing.
        return trace.length;
    }

    public static class Builder {
        /**
         * Defaults: the thread line is shown, two caller frames are printed, and the fixed tag is
         * "PRETTY_LOGGER".
         */
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public FormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
