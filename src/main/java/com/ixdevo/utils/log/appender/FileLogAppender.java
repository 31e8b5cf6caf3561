/*
 * Formats each log call as one timestamped line with a level letter, tag and message, plus the
 * stack trace if any, and appends it to the file given at construction.
 */
package com.ixdevo.utils.log.appender;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each message as one dated line to a file.
 */
public class FileLogAppender implements LogAppender {
    /**
     * Indexed by Android Log priority: 2 gives V, 3 D, and so on up to 7 A; 0, 1 and out-of-range
     * values give '?'.
     */
    private static final String LEVELS = "??VDIWEA";
    private final File logFile;

    public FileLogAppender(File logFile) {
        this.logFile = logFile;
        // Parent directories are created up front so FileWriter can create the file later.
        File dir = logFile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
    }

    @Override
    public synchronized void append(int priority, String tag, String message, Throwable tr) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        StringBuilder line = new StringBuilder();
        line.append(time).append(' ').append(level).append('/').append(tag).append(": ").append(message).append('\n');
        if (tr != null) {
            line.append(Log.getStackTraceString(tr)).append('\n');
        }
        Writer writer = null;
        try {
            // Each call opens the file in append mode and closes it in finally, so nothing stays
            // open between messages; IO errors are dropped.
            writer = new FileWriter(logFile, true);
            writer.write(line.toString());
        } catch (IOException e) {
            // the log cannot write about itself
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
