package com.wk.hemacar.widget.logger;

/**
 * Decides how a log message is laid out and where it is written.
 */
public interface FormatStrategy {

    /**
     * priority is one of android.util.Log's levels. tag is null when the caller gives none.
     */
    void log(int priority, String tag, String message);
}
