/*
 * Wraps logging behind static methods that each forward a priority, tag, message and optional
 * throwable to the private log method, whose body is empty, so no call produces output. The
 * priority constants copy the android.util.Log levels.
 */
package jp.welrano.app.livechatapp.util;

import android.util.Log;

/**
 * Log util class.
 */
public class RkLog {

    public static final int VERBOSE = Log.VERBOSE;

    public static final int DEBUG = Log.DEBUG;

    public static final int INFO = Log.INFO;

    public static final int WARN = Log.WARN;

    public static final int ERROR = Log.ERROR;

    public static final int ASSERT = Log.ASSERT;

    private static final String DOT = ".";
    public static void i(String subTag, String msg) {
        log(Log.INFO, subTag, msg, null);
    }
    public static void d(String subTag, String msg) {
        log(Log.DEBUG, subTag, msg, null);
    }
    public static void w(String subTag, String msg) {
        log(Log.WARN, subTag, msg, null);
    }
    public static void w(String subTag, String msg, Throwable tr) {
        log(Log.WARN, subTag, msg, tr);
    }
    public static void v(String subTag, String msg) {
        log(Log.VERBOSE, subTag, msg, null);
    }
    public static void e(String subTag, String msg) {
        e(subTag, msg, null);
    }
    public static void e(String subTag, String msg, Throwable tr) {
        log(Log.ERROR, subTag, msg, tr);
    }
    /**
     * Concatenating with an empty string turns the number into its decimal text, e.g. 42 becomes
     * "42".
     */
    public static void e(String subTag, int value) {
        log(Log.ERROR, subTag, "" + value, null);
    }
    public static void e(int value) {
        log(Log.ERROR, "", "" + value, null);
    }
    /**
     * Concatenating with an empty string makes a null msg come through as the text "null".
     */
    public static void e(String msg) {
        log(Log.ERROR, "", "" + msg, null);
    }
    public static void wtf(String subTag, String msg) {
        log(Log.ASSERT, subTag, msg, null);
    }

    /**
     * Ignores all four arguments, so every public method above is a no-op.
     */
    private static void log(int priority, String subTag, String msg, Throwable tr) {
        // do nothing
    }
}
