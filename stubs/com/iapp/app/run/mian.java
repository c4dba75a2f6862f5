// Stand-in for the app's script runtime (not held by this project): its entry that runs a script
// method; sh selects the runtime's "sh" mode. It logs the calls that it is asked to run.
package com.iapp.app.run;

import android.util.Log;

import com.iapp.app.Aid_YuCodeX;

public class mian {
    public static boolean sh;

    public static void call(String className, String method, Aid_YuCodeX coder) {
        Log.i("mian", className + "." + method + " " + coder);
    }
}
