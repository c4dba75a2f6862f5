/*
 * Sends the report store's messages to Logcat under one tag, with one level per method; logNotice
 * logs at info, the same as logInfo.
 */
package armadillo;

import android.util.Log;

/** The report store's log. A message is a format only when arguments are given. */
public class DebugLog {
    static final String TAG = "armadillo";

    private static String format(String message, Object... args) {
        // With no arguments the message is used as it is, so a literal % never reaches
        // String.format and a null message logs as "null". With arguments, logWarn("%d over %d",
        // 70000, 64) logs "70000 over 64".
        return args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    public static void logDebug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void logInfo(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void logNotice(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void logWarn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void logError(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    /** Logs th as a warning; true once it is logged. */
    public static boolean logThrowable(Throwable th) {
        // The throwable's stack trace is logged at warning level, and the method always returns
        // true.
        Log.w(TAG, th);
        return true;
    }

    /** Logs th as an error; true once it is logged. */
    public static boolean logErrorThrowable(Throwable th) {
        Log.e(TAG, "", th);
        return true;
    }
}
