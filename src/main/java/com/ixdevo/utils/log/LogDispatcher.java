/*
 * Fans each log call out to every registered LogAppender. The level-specific overloads all funnel
 * into dispatch with an Android Log priority, an optional Throwable and a message. dispatch
 * formats the message with the arguments and hands it to each appender in registration order.
 * Appenders live in one static list, filled through addAppender by LogUtils.configure, and calls
 * made before any registration are dropped.
 */
package com.ixdevo.utils.log;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ixdevo.utils.log.appender.LogAppender;

import java.util.ArrayList;
import java.util.List;

public final class LogDispatcher {
    /**
     * Accepts duplicates; registering the same appender twice makes it receive every entry twice.
     */
    private static final List<LogAppender> appenders;

    static {
        appenders = new ArrayList<>();
    }

    private LogDispatcher() {
        throw new AssertionError("Don't instance!");
    }

    public static void addAppender(@NonNull LogAppender appender) {
        appenders.add(appender);
    }

    public static void error(String tag, String message, Object... args) {
        dispatch(Log.ERROR, tag, null, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        dispatch(Log.INFO, tag, null, message, args);
    }

    public static void verbose(String tag, Throwable tr, String message, Object... args) {
        dispatch(Log.VERBOSE, tag, tr, message, args);
    }

    public static void warn(String tag, Throwable tr, String message, Object... args) {
        dispatch(Log.WARN, tag, tr, message, args);
    }

    public static void wtf(String tag, Throwable tr, String message, Object... args) {
        dispatch(Log.ASSERT, tag, tr, message, args);
    }

    public static void debug(String tag, String message, Object... args) {
        dispatch(Log.DEBUG, tag, null, message, args);
    }

    /**
     * With a single Throwable argument, Java picks this overload over the varargs one, and the
     * message is passed through without formatting.
     */
    public static void error(String tag, String message, Throwable throwable) {
        dispatch(Log.ERROR, tag, throwable, message);
    }

    public static void info(String tag, String message, Throwable throwable) {
        dispatch(Log.INFO, tag, throwable, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        dispatch(Log.DEBUG, tag, throwable, message);
    }

    public static void error(String tag, Throwable throwable) {
        dispatch(Log.ERROR, tag, throwable, null);
    }

    public static void info(String tag, Throwable throwable) {
        dispatch(Log.INFO, tag, throwable, null);
    }

    public static void debug(String tag, Throwable throwable) {
        dispatch(Log.DEBUG, tag, throwable, null);
    }

    public static void error(String tag, Throwable throwable, String message, Object... args) {
        dispatch(Log.ERROR, tag, throwable, message, args);
    }

    public static void info(String tag, Throwable throwable, String message, Object... args) {
        dispatch(Log.INFO, tag, throwable, message, args);
    }

    public static void debug(String tag, Throwable throwable, String message, Object... args) {
        dispatch(Log.DEBUG, tag, throwable, message, args);
    }

    /**
     * The message is formatted again for each appender; with none registered, nothing happens.
     */
    public static void dispatch(int priority, String tag, Throwable tr, String message, Object... args) {
        for (LogAppender appender : appenders) {
            appender.append(priority, tag, formatMessage(message, args), tr);
        }
    }

    /**
     * Formats only when arguments exist, so a message containing "%" logged without arguments
     * passes through as-is; "x=%d" with 5 becomes "x=5". A mismatched pattern makes String.format
     * throw.
     */
    private static String formatMessage(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

}
