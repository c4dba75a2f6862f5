// Stand-in for the app runtime's paths (the script runtime that this project does not hold),
// with the app's own values.
package com.iapp.app;

import android.content.Context;

public class AppPaths {
    /** The app's folder name. */
    public static String appDirName = "texiaoqidon";

    /** The app's private data folder. */
    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /** The root of the app's script package, ending with a separator. */
    public static String getPackageRoot(Context context) {
        return context.getFilesDir().getPath() + "/";
    }
}
