package app.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** The app's debug log: its mode, its text (newest entry first) and the values it replaces. */
public class DebugLog {
	/** 0 off, 1 on; in mode 2 ResourceHelper.appendLog also writes the log to a file. */
	public static int debugMode = 0;
	public static String logText = "";
	public static Object globalData;
	public static Map<String, String> replacements = new HashMap<String, String>();

	/** Logs a failed call and puts it at the head of the log text. */
	public static void reportError(String msg) {
		Log.e(DebugLog.class.getSimpleName(), msg);
		logText = msg + '\n' + logText;
	}
}
