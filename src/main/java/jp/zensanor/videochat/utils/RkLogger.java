/*
 * Offers Log-style methods that tag each call with a level and send it to one private log method,
 * which discards everything, so no call produces output.
 */
package jp.zensanor.videochat.utils;

import android.util.Log;

public class RkLogger {

    /**
     * Levels reuse the android.util.Log values, so they can be compared with or passed to Log
     * directly.
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    private static final String DOT = ".";

    // Output is discarded.
    private static void log(int level, String tag, String message, Throwable throwable) {
    }

    public static void i(String tag, String message) {
        log(INFO, tag, message, null);
    }

    public static void d(String tag, String message) {
        log(DEBUG, tag, message, null);
    }

    public static void w(String tag, String message) {
        log(WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable throwable) {
        log(WARN, tag, message, throwable);
    }

    public static void v(String tag, String message) {
        log(VERBOSE, tag, message, null);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable throwable) {
        log(ERROR, tag, message, throwable);
    }

    /**
     * Integer overloads turn the number into its decimal text by concatenating an empty string,
     * and the overloads without a tag pass an empty tag.
     */
    public static void e(String tag, int message) {
        log(ERROR, tag, message + "", null);
    }

    public static void e(int message) {
        log(ERROR, "", message + "", null);
    }

    public static void e(String message) {
        log(ERROR, "", message + "", null);
    }


    public static void wtf(String tag, String message) {
        log(ASSERT, tag, message, null);
    }
}
