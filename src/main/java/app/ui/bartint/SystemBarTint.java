/*
 * Puts colored background views under a translucent status bar and navigation bar of an Activity
 * by adding them to the window's decor view. The constructor decides translucency from theme
 * attributes and window flags. It then builds a Config that measures the status bar and detects
 * and sizes a navigation bar, and adds a view only for each bar still marked translucent. The
 * views start hidden with a semi-transparent black background. The public setters change color or
 * visibility only when the matching flag is set, because otherwise the view was never created. A
 * class-wide value read once by reflection can override navigation bar detection in Config.
 */
package app.ui.bartint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

import security.strings.cipher.StringDecryptor;

/**
 * 在透明状态栏/导航栏下方添加可设置颜色和可见性的背景视图
 */
public class SystemBarTint {

    /**
     * 反射读取到的值，用于覆盖导航栏检测结果
     */
    private static String romType = null;

    /**
     * Measured once in the constructor; the placement and sizes of both tint views come from it.
     */
    private final Config config;

    /** 显示状态栏是否透明 */
    private boolean translucentStatus;

    /** 显示导航栏是否透明 */
    private boolean translucentNav;

    /** 状态栏的tint view */
    private View statusBarView;

    /** 导航按钮的tint view */
    private View navBarView;

    static {
        // 通过反射读取一个字符串值，用于判断导航栏是否显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The class name, method name and argument come from the decrypting getters; the
            // method is looked up with a single String parameter and invoked with a null receiver,
            // so it must be static.
            try {
                Class c = Class.forName(reflectClassName());
                Method m = c.getDeclaredMethod(reflectMethodName(), String.class);
                m.setAccessible(true);
                romType = (String) m.invoke(null, reflectArgument());

            } catch (Throwable e) {
                // Any failure, including a result that is not a String, leaves romType null, and
                // checkHasNavigationBar then applies no override because String.equals returns
                // false for null.
                romType = null;
            }
        }
    }

    /**
     * 构造方法
     *
     * @param activity activity
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        // Below KitKat neither flag is set, so no tint view is added and every setter does
        // nothing.
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // 从主题和窗口标志中读取状态栏/导航栏是否透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Indexes 0 and 1 in getBoolean follow the order of this attribute array, and the
            // TypedArray is recycled in finally even if reading throws.
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                translucentStatus = a.getBoolean(0, false);
                translucentNav    = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A window flag can switch translucency on when the theme leaves it off, but never
            // switches it off.
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }

            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNav = true;
            }
        }

        config = new Config(activity, translucentStatus, translucentNav);
        // This must run before addStatusBarView, which reads translucentNav to decide the right
        // margin; it also makes the navigation setters ignore calls when no bar was detected.
        if (!config.hasNavigationBar()) {
            translucentNav = false;
        }

        if (translucentStatus) {
            // 添加statusBarView
            addStatusBarView(activity, decorViewGroup);
        }

        if (translucentNav) {
            // 添加navigationBar
            addNavigationBarView(activity, decorViewGroup);
        }
    }

    private void addNavigationBarView(Context context, ViewGroup decorViewGroup) {
        // Only reached when translucentNav is true, so navBarView is non-null exactly when that
        // flag is set.
        navBarView = new View(context);

        FrameLayout.LayoutParams params;
        int gravity;
        // Placement comes from isNavigationAtBottom(). A 360dp-wide phone in landscape gets a
        // right-side bar sized by width; in portrait it gets a bottom bar sized by height.
        if (config.isNavigationAtBottom()) {
            // 导航栏在底部
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            gravity = Gravity.BOTTOM;
        } else {
            // 导航栏在右侧
            params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
            gravity = Gravity.RIGHT;
        }

        // 应用gravity
        params.gravity = gravity;
        navBarView.setLayoutParams(params);
        // 0x99000000 is black at alpha 0x99 (153 of 255), kept until setNavBarColor replaces it.
        navBarView.setBackgroundColor(0x99000000);
        // Starts GONE; setNavBarVisible(true) is needed to show it.
        navBarView.setVisibility(View.GONE);
        // The gravity set on the FrameLayout.LayoutParams places the view at the bottom or right
        // edge of the decor view.
        decorViewGroup.addView(navBarView);
    }


    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        // Created only when translucentStatus is true; the height is config.getStatusBarHeight(),
        // which is 0 if the dimension resource is not found.
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;

        // 导航栏在右侧时，状态栏让出导航栏的宽度
        if (translucentNav && !config.isNavigationAtBottom()) {
            params.rightMargin = config.getNavigationBarWidth();
        }

        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0x99000000);
        // Hidden until setStatusBarVisible(true), like the navigation view.
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    /** 设置导航栏的颜色 */
    public void setNavBarColor(int color) {
        // The flag check keeps a null navBarView from being touched, since the view exists only
        // when translucentNav stayed true through the constructor.
        if (translucentNav) {
            navBarView.setBackgroundColor(color);
        }
    }

    /** 设置导航栏可见性 */
    public void setNavBarVisible(boolean visible) {
        if (translucentNav) {
            navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 设置状态栏颜色 */
    public void setStatusBarColor(int color) {
        // Same guard for statusBarView, which exists only when translucentStatus is true.
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    /** 设置状态栏可见性 */
    public void setStatusBarVisible(boolean visible) {
        if (translucentStatus) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 同时设置导航栏和状态栏颜色 */
    public void setColor(int color) {
        // Each half is guarded separately, so a window with only a translucent status bar gets
        // only that view recolored.
        setStatusBarColor(color);
        setNavBarColor(color);
    }

    /**
     * Snapshot of orientation, smallest screen width and bar sizes in pixels, taken from the
     * Activity's resources at construction; the fields are final and never recomputed.
     */
    public static class Config {

        /** 是否是竖屏 */
        private final boolean portrait;
        /** 屏幕的最小宽度，单位dp */
        private final float smallestWidthDp;
        /** StatusBar高度，单位px */
        private final int statusBarHeight;
        /** 是否显示navigation bar */
        private final boolean hasNavigationBar;
        /** 当显示下面的navigation bar时，它的高度，单位px */
        private final int navigationBarHeight;
        /** 当显示右侧的navigation bar时，它的宽度，单位px */
        private final int navigationBarWidth;

        private Config(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
            final Resources res = activity.getResources();
            // portrait is set first because computeNavigationBarHeight reads it to choose between
            // the portrait and landscape resource names.
            portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // 计算屏幕的最小宽度(dp)
            smallestWidthDp = computeSmallestWidthDp(activity);

            // 计算StatusBar的高度
            statusBarHeight = getDimensionByName(res, statusBarHeightResName());
            getActionBarSize(activity);
            // 计算Navigation Bar高度
            navigationBarHeight = computeNavigationBarHeight(activity);
            navigationBarWidth = computeNavigationBarWidth(activity);
            // A navigation bar counts as present only when its height resolved to a positive size,
            // so a detected bar with no height resource is treated as absent.
            hasNavigationBar = (navigationBarHeight > 0);
        }

        @TargetApi(14)
        private int getActionBarSize(Context context) {
            // Resolves the theme's actionBarSize and converts it to pixels with the display
            // metrics; the result is 0 below API 14.
            int result = 0;
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }

            return result;
        }

        /** 获取屏幕宽高中较小的一个，单位dp */
        @SuppressLint("NewApi")
        private float computeSmallestWidthDp(Activity activity) {

            // From JELLY_BEAN on, real metrics give the full display size including system bars;
            // older releases fall back to getMetrics. Example: 1080 by 1920 px at density 3.0 is
            // 360 by 640 dp, so 360 is returned.
            DisplayMetrics realSize = new DisplayMetrics();
            int sdk = android.os.Build.VERSION.SDK_INT;
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                display.getRealMetrics(realSize);
            } else {
                display.getMetrics(realSize);
            }

            float widthDp = realSize.widthPixels / realSize.density;
            float heightDp = realSize.heightPixels / realSize.density;

            return Math.min(widthDp, heightDp);
        }

        /** 获取由某个名称指定的尺寸 */
        private int getDimensionByName(Resources res, String key) {
            int result = 0;
            // getIdentifier returns 0 when no resource matches, and the check below then leaves
            // the result at 0.
            int resourceId = res.getIdentifier(key, dimenResourceType(), dimenPackageName());
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }

            return result;
        }

        /** 计算底部navigation bar的高度 */
        @TargetApi(14)
        private int computeNavigationBarHeight(Context context) {

            Resources res = context.getResources();
            int         navBarHeight = 0;
            // Returns 0 below API 14 or when checkHasNavigationBar reports no bar; otherwise the
            // resource name depends on portrait.
            if (android.os.Build.VERSION.SDK_INT >= 14 && checkHasNavigationBar(context)) {
                String key;
                if (portrait) {
                    key = portraitNavBarHeightResName();
                } else {
                    key = landscapeNavBarHeightResName();
                }
                navBarHeight = getDimensionByName(res, key);
            }
            return navBarHeight;
        }

        /** 计算右侧navigation bar的宽度 */
        @TargetApi(14)
        private int computeNavigationBarWidth(Context context) {
            Resources res = context.getResources();
            int navBarWidth = 0;

            // Unlike the height, the width uses one resource name for both orientations; it is 0
            // when the API level is too low or no bar is detected.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkHasNavigationBar(context)) {
                    navBarWidth = getDimensionByName(res, navBarWidthResName());
                }
            }
            return navBarWidth;
        }


        /** 是否显示navigation bar */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean checkHasNavigationBar(Context context) {
            Resources res = context.getResources();
            // This initial true is always overwritten by one of the two branches below.
            boolean result = true;
            int resourceId = res.getIdentifier(showNavBarResName(), boolResourceType(), boolPackageName());
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);
                // 反射读取到的值可覆盖系统配置
                if (romHideNavValue().equals(romType)) {
                    hasNav = false;
                } else if (romShowNavValue().equals(romType)) {
                    hasNav = true;
                }
                result = hasNav;
            } else {
                // 找不到该资源时，以是否有实体菜单键判断
                result = !ViewConfiguration.get(context).hasPermanentMenuKey();
            }

            return result;

        }

        /** navigation bar是否在底部<br/>
         *  最小宽度不小于600dp或竖屏时为true */
        public boolean isNavigationAtBottom() {
            // Example: a tablet at 1600 by 2560 px and density 2.0 has a smallest width of 800 dp,
            // so the bar counts as bottom even in landscape; at 360 dp only portrait decides.
            return smallestWidthDp >= 600.f || portrait;
        }

        /** 显示navigation bar的情况下
         *  bottom的navigation bar的高度 */
        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }

        /** 显示navigation bar的情况下，
         *  right的navigation bar宽度 */
        public int getNavigationBarWidth() {
            return navigationBarWidth;
        }

        /** 状态栏的高度，单位px */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Equals navigationBarHeight > 0 for the orientation captured at construction.
         */
        public boolean hasNavigationBar() {
            return hasNavigationBar;
        }

        public static String statusBarHeightResName() {
            // Each resource-name getter decrypts its string on every call; getDimensionByName and
            // checkHasNavigationBar pass the results to Resources.getIdentifier as name, type and
            // package.
            return StringDecryptor.decrypt("5163cffd9b3585f83bdd7c81e2f2555173112ab5858beb1c83455a3752bb6f09", "1c959f1568c49bee");
        }

        public static String portraitNavBarHeightResName() {
            return StringDecryptor.decrypt("4857979fe708e5aa9ddafca7a6b5f73a63e6740d9811b97863e0fe11a88c365e", "1c959f1568c49bee");
        }

        public static String landscapeNavBarHeightResName() {
            return StringDecryptor.decrypt("4857979fe708e5aa9ddafca7a6b5f73a66658bf75aa7adfa890159afe4ea64dc", "1c959f1568c49bee");
        }

        public static String navBarWidthResName() {
            return StringDecryptor.decrypt("3a88d488c86d8a71151324e62e10e746e400de0bd745c3619030aa8bad48234c", "1c959f1568c49bee");
        }

        public static String showNavBarResName() {
            return StringDecryptor.decrypt("39ab1c50e352d946ebf878f5f41e2eb2775b388537d4526ced9444f4cdafbac7", "1c959f1568c49bee");
        }

        public static String dimenResourceType() {
            return StringDecryptor.decrypt("605a0738f3ea4b6e91bf55d64d5f6529", "1c959f1568c49bee");
        }

        public static String boolPackageName() {
            return StringDecryptor.decrypt("4eb0a68675d4cf15dfd899ef77d759c1", "1c959f1568c49bee");
        }

        public static String dimenPackageName() {
            return StringDecryptor.decrypt("4eb0a68675d4cf15dfd899ef77d759c1", "1c959f1568c49bee");
        }

        public static String boolResourceType() {
            return StringDecryptor.decrypt("1eed6e0c4317c6bfae63e69559549e64", "1c959f1568c49bee");
        }

        public static String romShowNavValue() {
            return StringDecryptor.decrypt("cb8b958a69d015b3e4d262190e81b9dc", "1c959f1568c49bee");
        }

        public static String romHideNavValue() {
            return StringDecryptor.decrypt("ff884e9cf35bb13fbfef5b65bc911e9e", "1c959f1568c49bee");
        }

    }

    public static String reflectClassName() {
        // Read only by the static initializer, together with reflectMethodName() and
        // reflectArgument(), to obtain romType.
        return StringDecryptor.decrypt("69d8946102caf9f4b3e884182b1fd75e8a14c683dbb0b312c188fd8c37535629", "a7150972311e1347");
    }

    public static String reflectMethodName() {
        return StringDecryptor.decrypt("a45379eae3a32e3c7b399ab05a601942", "a7150972311e1347");
    }

    public static String reflectArgument() {
        return StringDecryptor.decrypt("2525ad179059a1e88733bf1ba70d8e1a8f0434f39464b511cfefb9bc99570bb3", "a7150972311e1347");
    }
}
