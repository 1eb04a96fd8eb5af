package com.wk.hemacar.widget.logger;

/**
 * Sends Logger's messages to Android's log (logcat), laid out by its FormatStrategy.
 */
public class AndroidLogAdapter {

    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    /**
     * Every message is passed straight on; priority is not filtered here.
     */
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
