/*
 * Sends each message to logcat at its priority, appends the stack trace after a newline, and
 * replaces a null message or tag with empty text.
 */
package com.ixdevo.utils.log.appender;

import android.util.Log;

/**
 * Writes to logcat at the message's priority.
 */
public class LogcatAppender implements LogAppender {
    @Override
    public void append(int priority, String tag, String message, Throwable tr) {
        String text = message == null ? "" : message;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "" : tag, text);
    }
}
