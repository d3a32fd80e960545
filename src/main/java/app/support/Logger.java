/*
 * Forwards each call to android.util.Log at the matching level (debug, info or error), keeping the
 * tag and message unchanged.
 */
package app.support;

import android.util.Log;

/**
 * Static logging facade over android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Passing the throwable makes Log add its stack trace after the message.
     */
    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
