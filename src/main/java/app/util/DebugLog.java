/*
 * Keeps process-wide debug state in static fields that every caller shares. Separately, an
 * instance binds named values into one Aid_YuCodeX object and passes that object to
 * ScriptBridge.invoke. Call dim for each name before run, because run hands over the same coder
 * that the dim calls filled.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iapp.app.Aid_YuCodeX;
import com.iapp.app.ScriptBridge;

import java.util.HashMap;
import java.util.Map;

/** The app's debug log: its mode, its text (newest entry first) and the values it replaces. */
public class DebugLog {
	/** 0 off, 1 on; in mode 2 ResourceHelper.appendLog also writes the log to a file. */
	public static int debugMode = 0;
	/**
	 * Newest first: reportError prepends each entry, so errors "a" then "b" turn an empty log into
	 * "b\na\n".
	 */
	public static String logText = "";
	public static Object globalData;
	public static Map<String, String> replacements = new HashMap<String, String>();

	private final Context context;
	private final Aid_YuCodeX coder;

	/** A script run in the runtime's "sh" mode. */
	public DebugLog(Context context, Activity activity) {
		this.context = context;
		coder = new Aid_YuCodeX(context, activity);
	}

	/** Binds a name for the script. */
	public void dim(String name, Object value) {
		coder.dim(name, value);
	}

	/** Hands the method and the bound names to the script runtime. */
	public void run(String method) {
		ScriptBridge.invoke(context, method, new Object[]{coder});
	}

	/** Logs a failed call and puts it at the head of the log text. */
	public static void reportError(String msg) {
		// The Logcat tag is the class's simple name, DebugLog.
		Log.e(DebugLog.class.getSimpleName(), msg);
		logText = msg + '\n' + logText;
	}
}
