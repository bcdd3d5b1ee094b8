/*
 * Uncaught-exception handler that saves matching crashes to files and has them uploaded later.
 * install checks the directory, puts this handler in front of the previous default one, and starts
 * an ExceptionUploadTask for the records already saved. On a crash, the stack trace is written
 * only if it contains the key string. The file is named with the current time in milliseconds plus
 * ".exception", and its text is the device fields followed by the time and the trace. The previous
 * handler, if there was one, runs afterwards either way.
 */
package cn.m4399.support.exception;

import android.os.Build;

import androidx.annotation.NonNull;

import cn.m4399.support.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

public class ExceptionInterceptor implements Thread.UncaughtExceptionHandler {
    /**
     * Handler in place before install; when it is null, nothing runs after the record is written.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private final String exceptionDir;
    /**
     * Substring that a stack trace must contain for the crash to be recorded.
     */
    private final String exceptionKey;
    private final ExceptionFormatter exceptionFormatter;

    private ExceptionInterceptor(
            String exceptionDir, String key, ExceptionFormatter formatter,
            Thread.UncaughtExceptionHandler handler) {
        this.exceptionDir = exceptionDir;
        // Device brand, model and OS release are appended once here to the formatter passed in,
        // which key and value change in place, so every record starts with them.
        this.exceptionFormatter = formatter
                .key("brand").value(Build.BRAND)
                .key("model").value(Build.MODEL)
                .key("system_version").value(Build.VERSION.RELEASE);
        this.exceptionKey = key;
        this.defaultHandler = handler;
    }

    private boolean shouldHandle(String exceptionTrace) {
        // The directory is checked again at crash time and recreated if it was removed since
        // install.
        return exceptionTrace.contains(exceptionKey) && ensureDir(exceptionDir);
    }

    private static boolean ensureDir(String exceptionDir) {
        File saveDir = new File(exceptionDir);
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            Logger.logError("Initialize exception dir failed, self exception handler unavailable");
            return false;
        }
        return true;
    }

    /**
     * The same directory is used for writing records and for the upload started here, so files
     * from an earlier crash are sent on the next install.
     */
    public static void install(String dir, String key, String url, ExceptionFormatter formatter) {
        // Skip setup exception handler if save dir is invalid.
        if (!ensureDir(dir)) {
            return;
        }
        // Intercept default uncaught exception handler to log the exception message.
        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionInterceptor(dir, key, formatter,
                        Thread.getDefaultUncaughtExceptionHandler()));
        // Upload pending exception message.
        new ExceptionUploadTask().execute(dir, url);
    }

    private String exceptionFilePath(long timestamp) {
        return exceptionDir + File.separator + timestamp + ".exception";
    }

    @NonNull
    @Override
    public String toString() {
        return "ExceptionInterceptor{" +
                "mExceptionDir='" + exceptionDir + '\'' +
                ", mExceptionFormatter=" + exceptionFormatter +
                ", mExceptionKey='" + exceptionKey + '\'' +
                '}';
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Record the exception info to a file.
        String exceptionMsg = stackTraceOf(ex);
        if (shouldHandle(exceptionMsg)) {
            try {
                long timestamp = System.currentTimeMillis();
                // The millisecond timestamp names the file; false overwrites any file with the
                // same name.
                try (FileWriter fileWriter = new FileWriter(exceptionFilePath(timestamp), false)) {
                    fileWriter.write(exceptionFormatter.format(exceptionMsg, timestamp));
                }
            } catch (IOException e) {
                Logger.logError("Write trace message failed, %s", e.getMessage());
            }
        }

        // Passing the crash on lets the previous handler do its own handling after the record is
        // saved.
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Captures the printStackTrace output, causes included, as a string in the platform default
     * charset.
     */
    private String stackTraceOf(Throwable ex) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ex.printStackTrace(new PrintStream(baos));
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                Logger.logError("Close stream failed: %s", e.getMessage());
            }
        }
        return baos.toString();
    }
}
