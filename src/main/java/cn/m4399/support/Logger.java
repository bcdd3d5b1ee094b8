/*
 * Wraps android.util.Log with one shared tag and two switches set by init: a debug flag read from
 * the platform's per-tag loggable setting, and a level derived from that flag and the
 * reporting-disabled flag. Debug methods print only while the flag is on, info methods print while
 * the level is DEBUG or lower, and the error, wtf and forced-info methods print regardless. Every
 * message passes through buildMessage, which formats the arguments and prefixes the thread id and
 * the calling class and method. init must run first, otherwise the tag is null.
 */
package cn.m4399.support;

import android.util.Log;

import java.util.Locale;

public class Logger {

    private static boolean DEBUG = false;
    private static String TAG = null;
    private static int logLevel;

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Sets the log tag and reads the debug flag for it.
     */
    static void init(String tag, boolean disabled) {
        TAG = tag;
        // Log.isLoggable with VERBOSE is true only when the tag's configured level is VERBOSE.
        DEBUG = Log.isLoggable(Logger.TAG, Log.VERBOSE);

        // keep consistent with the level of 'log.tag'
        updateLogLevel(disabled);
    }

    private static String buildMessage(String format, Object... args) {
        if (args != null) {
            // Formats even with an empty argument array, so a stray percent sign in a format
            // string can throw; the print methods pass text through "%s" so its own percent signs
            // stay literal.
            format = String.format(Locale.US, format, args);
        }

        // Frame 0 is buildMessage and frame 1 is the public log method, so frame 2 is the code
        // that called the logger.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

        String caller = "<unknown>";
        // Walk up the stack looking for the first caller outside of this class.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(Logger.class)) {
                String callingClass = trace[i].getClassName();
                // Both the package prefix and any outer-class prefix are cut, so "a.b.Outer$Inner"
                // with method run gives a caller of "Inner.run".
                callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

                caller = callingClass + "." + trace[i].getMethodName();
                break;
            }
        }
        // Produces lines such as "[12] Inner.run: message", where 12 is the current thread id.
        return String.format(Locale.US,
                "[%d] %s: %s",
                Thread.currentThread().getId(), caller, format);
    }

    /**
     * Update log level.
     *
     * @param disabled whether error reporting is disabled
     */
    private static void updateLogLevel(boolean disabled) {
        // With Log.VERBOSE = 2, DEBUG = 3 and INFO = 4, the info methods' test DEBUG >= logLevel
        // passes for 3 and 2 but fails for 4, so info logging is suppressed only when reporting is
        // enabled and the debug flag is off.
        if (disabled) {
            logLevel = Log.DEBUG;
        } else {
            logLevel = DEBUG ? Log.VERBOSE : Log.INFO;
        }
    }

    public static void printDebug(final Object object) {
        if (DEBUG) {
            // A null object is logged as the text "null" instead of throwing.
            final String msg = object == null ? "null" : object.toString();
            Log.i(TAG, buildMessage("%s", msg));
        }
    }

    public static void logDebug(String format, Object... args) {
        if (DEBUG) {
            Log.i(TAG, buildMessage(format, args));
        }
    }

    public static void wtf(String format, Object... args) {
        // Unlike the debug and info methods, this is not gated by any flag or level.
        Log.wtf(TAG, buildMessage(format, args));
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, buildMessage(format, args));
    }

    public static void printInfo(final Object object) {
        if (Log.DEBUG >= logLevel) {
            final String msg = object == null ? "null" : object.toString();
            Log.i(TAG, buildMessage("%s", msg));
        }
    }

    public static void logInfo(String format, Object... args) {
        if (Log.DEBUG >= logLevel) {
            Log.i(TAG, buildMessage(format, args));
        }
    }

    /**
     * Prints at info priority regardless of the debug flag and the log level.
     */
    public static void logInfoForce(String format, Object... args) {
        Log.i(TAG, buildMessage(format, args));
    }
}
