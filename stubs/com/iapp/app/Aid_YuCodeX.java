// Stand-in for the app's script runtime (not held by this project): a script context that keeps
// the names bound for a script run.
package com.iapp.app;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Aid_YuCodeX {
    public final Context context;
    public final Activity activity;
    public final Map<String, Object> names = new LinkedHashMap<>();

    public Aid_YuCodeX(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void dim(String name, Object value) {
        names.put(name, value);
    }

    @Override
    public String toString() {
        return "Aid_YuCodeX" + names;
    }
}
