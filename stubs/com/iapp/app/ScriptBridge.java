// Stand-in for the app's script runtime (not held by this project): it keeps and gives back values
// by key, and logs the script calls that it is asked to run.
package com.iapp.app;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ScriptBridge {
    private static final Map<String, Object> values = new HashMap<>();

    public static void invoke(Context context, String method, Object[] args) {
        Log.i("ScriptBridge", method + Arrays.toString(args));
    }

    public static String resolve(Context context, String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String resolveName(Context context, String key) {
        return resolve(context, key);
    }

    public static void store(Context context, String key, Object value) {
        values.put(key, value);
    }
}
