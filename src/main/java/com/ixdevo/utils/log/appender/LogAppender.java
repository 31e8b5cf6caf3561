package com.ixdevo.utils.log.appender;

/**
 * One destination of the log: every message goes to every appender.
 */
public interface LogAppender {
    void append(int priority, String tag, String message, Throwable tr);
}
