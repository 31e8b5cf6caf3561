/*
 * Static logging facade for app code. configure records the enabled flag and, when enabled,
 * registers a Logcat appender, plus a file appender if LogConfig names a file. Every log method
 * forwards to LogDispatcher, with an empty tag where none is given. The methods never consult the
 * flag themselves, so whether anything is written depends only on which appenders are registered.
 */
package com.ixdevo.utils.log;

import androidx.annotation.NonNull;

import com.ixdevo.utils.log.appender.FileLogAppender;
import com.ixdevo.utils.log.appender.LogcatAppender;

import java.io.File;

public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean enabled;

    private LogUtils() {
        throw new AssertionError("Don't instance!");
    }

    /**
     * Each enabled call registers a new set of appenders, so configuring twice duplicates output.
     */
    public static void configure(@NonNull LogConfig config) {
        enabled = config.enabled;
        if (!enabled) return;

        LogDispatcher.addAppender(new LogcatAppender());
        if (null != config.logFile) {
            LogDispatcher.addAppender(new FileLogAppender(config.logFile));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Resolves to error(String, String) and is dispatched without format arguments.
     */
    public static void error(String message) {
        error("", message);
    }

    public static void info(String message) {
        info("", message);
    }

    public static void verbose(String message) {
        verbose("", message);
    }

    /**
     * Passes a null Throwable to the overload that takes one.
     */
    public static void warn(String tag, String message, Object... args) {
        warn(tag, null, message, args);
    }

    public static void wtf(String tag, String message, Object... args) {
        wtf(tag, null, message, args);
    }

    public static void error(String tag, String message) {
        LogDispatcher.error(tag, message);
    }

    public static void error(String tag, String message, Object... args) {
        error(tag, null, message, args);
    }

    public static void info(String tag, String message) {
        LogDispatcher.info(tag, message);
    }

    public static void info(String tag, String message, Object... args) {
        info(tag, null, message, args);
    }

    public static void verbose(String tag, String message, Object... args) {
        verbose(tag, null, message, args);
    }

    public static void warn(String tag, Throwable throwable, String message, Object... args) {
        LogDispatcher.warn(tag, throwable, message, args);
    }

    public static void wtf(String tag, Throwable throwable, String message, Object... args) {
        LogDispatcher.wtf(tag, throwable, message, args);
    }

    public static void error(String tag, Throwable throwable, String message, Object... args) {
        LogDispatcher.error(tag, throwable, message, args);
    }

    public static void verbose(String tag, Throwable throwable, String message, Object... args) {
        LogDispatcher.verbose(tag, throwable, message, args);
    }

    public static void info(String tag, Throwable throwable, String message, Object... args) {
        LogDispatcher.info(tag, throwable, message, args);
    }

    /**
     * Dispatches at INFO priority with an empty tag and message.
     */
    public static void error(Throwable throwable) {
        info("", throwable, "");
    }

    /**
     * Dispatches at ERROR priority.
     */
    @Deprecated
    public static void debug(String TAG, String msg, Throwable throwable) {
        LogDispatcher.error(TAG, msg, throwable);
    }

    /**
     * This and debug(String, Throwable) both dispatch at ERROR priority with an empty message.
     */
    public static void debug(Throwable throwable) {
        error("", throwable, "");
    }

    public static void debug(String tag, Throwable throwable) {
        error(tag, throwable, "");
    }

    public static void debug(String tag, String message) {
        LogDispatcher.debug(tag, message);
    }

    public static void debug(String message) {
        debug("", message);
    }

    public static void debug(String tag, String message, Object... args) {
        debug(tag, null, message, args);
    }

    public static void debug(String tag, Throwable throwable, String message, Object... args) {
        LogDispatcher.debug(tag, throwable, message, args);
    }

    /**
     * Read by configure; without setEnabled(true) no appenders are added, and a null logFile means
     * Logcat only.
     */
    public static class LogConfig {
        private File logFile;
        private boolean enabled;

        public LogConfig setLogFile(File logFile) {
            this.logFile = logFile;
            return this;
        }

        public LogConfig setEnabled(boolean enable) {
            this.enabled = enable;
            return this;
        }
    }
}
