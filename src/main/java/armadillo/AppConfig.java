/*
 * Builds one process-wide snapshot of app and device facts. The constructor and the field
 * initializers read most of them once, while the getters read memory, storage, ROM, CPU and locale
 * afresh on each call. from must run before getInstance, and EventDatabase.getInstance relies on
 * it to reach the application context. Mutable fields such as userId, channel, deviceId and
 * gpuInfo are left for other code to fill.
 */
package armadillo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Facts of the app and the device that reports carry, read from the Context and Build. */
public class AppConfig {
    /**
     * Set only by from, and never cleared afterwards.
     */
    private static AppConfig instance;

    public final Context context;
    public boolean enabled = true;
    public final String appId;
    public String appVersion;
    public String channel;
    public final String processName;
    /**
     * Field initializers run when the configuration is made, so startTime marks the first call of
     * from, not the start of the process.
     */
    public final long startTime = System.currentTimeMillis();
    public String userId;
    public String deviceId;
    public final List<String> recentLogs = new ArrayList<>();
    public String gpuInfo;
    public final String deviceName = Build.MODEL;
    public final String deviceBrand = Build.BRAND;
    public final String deviceCountry = Locale.getDefault().getCountry();
    /**
     * Build.SKU exists only from API 31, so older devices report Build.UNKNOWN.
     */
    public final String deviceSku = Build.VERSION.SDK_INT >= 31 ? Build.SKU : Build.UNKNOWN;
    /**
     * True when the build tags contain test-keys; tags "release-keys" give false, and null tags
     * give false.
     */
    public final boolean rootState = Build.TAGS != null && Build.TAGS.contains("test-keys");
    /**
     * True when the fingerprint starts with generic or the hardware name contains ranchu.
     */
    public final boolean emulatorState = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("ranchu");
    /**
     * True when the named class can be loaded; isLoadable turns any Throwable into false.
     */
    public final boolean hookState = isLoadable("de.robv.android.xposed.XposedBridge");
    /**
     * Read once, so a debugger attached later is not seen here.
     */
    public final boolean debuggerState = Debug.isDebuggerConnected();
    /**
     * A fresh random UUID for each configuration, and therefore one per process while from is the
     * only way to make one.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private String buildId;

    private AppConfig(Context context) {
        this.context = context;
        appId = context.getPackageName();
        processName = context.getApplicationInfo().processName;
        // If the package lookup fails, appVersion and buildId stay null and only a warning is
        // logged.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(appId, 0);
            appVersion = info.versionName;
            buildId = String.valueOf(info.versionCode);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    private static boolean isLoadable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    /** The app's configuration, made from context on first use. */
    public static synchronized AppConfig from(Context context) {
        // synchronized makes sure only one instance is built across threads. Only the first
        // caller's context is kept, and later contexts are ignored.
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    /** The configuration that from made, or null before. */
    public static AppConfig getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getRomVersion() {
        return Build.DISPLAY;
    }

    /**
     * Total device RAM in bytes, as reported by ActivityManager.
     */
    public long getTotalMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    public long getTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * Total bytes of the primary external storage volume.
     */
    public long getTotalSdCard() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public String getCpuName() {
        return Build.HARDWARE;
    }

    public String getLocaleName() {
        return Locale.getDefault().toString();
    }

    /**
     * False for a secondary process; for example, package com.x running in process com.x:remote.
     * The boxed result is never null.
     */
    public Boolean isMainProcess() {
        return appId.equals(processName);
    }

    /** Whether the app's process runs in the foreground. */
    public boolean getForegroundState() {
        // getMyMemoryState fills info for the calling process. Only IMPORTANCE_FOREGROUND counts,
        // so any lower importance gives false.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
