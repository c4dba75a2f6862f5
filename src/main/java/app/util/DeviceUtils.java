/*
 * Static Android helpers that save an activity's window as a JPEG, post a notification, tint the
 * status and navigation bars, add a floating view through the window manager, and switch a back
 * camera's flash on or off as a torch. Service names, icon path prefixes, a resource-id pattern
 * and the notification channel strings all come from StringCipher.decrypt calls with fixed
 * arguments, so the helpers depend on what those calls return. Only the torch helper keeps state:
 * a camera manager and a camera id held in static fields across calls. The other methods work only
 * on their arguments.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iapp.app.R;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.bartint.SystemBarTint;
import app.strings.cipher.StringCipher;

public class DeviceUtils {

    /**
     * Camera id found by the first setTorchEnabled call that finds a back camera with a flash. It
     * stays null while none is found, so the search runs again on each later call.
     */
    private static String s_torchCameraId;
    /**
     * Camera service taken from the first context passed to setTorchEnabled and reused for every
     * later call, whatever context those calls pass.
     */
    private static CameraManager s_cameraManager;

    /**
     * Each of these getters runs StringCipher.decrypt again on every call and caches nothing, so
     * showNotification decrypts the channel id twice and the prefixes up to three times per call.
     */
    public static String getNotificationServiceName() {
        return StringCipher.decrypt("a3efedc525100d7eda9b0ca7a94c562e", "f759370e27b9edf3");
    }

    public static String getWindowServiceName() {
        return StringCipher.decrypt("afd1729dacee0feb93357097fba3e79d", "f759370e27b9edf3");
    }

    public static String getCameraServiceName() {
        return StringCipher.decrypt("1919aee624118450c5b8845e6ba66ee6", "f759370e27b9edf3");
    }

    public static String getPrefixOne() {
        return StringCipher.decrypt("cb7c93c878825c2bacc075acef660592", "f759370e27b9edf3");
    }

    public static String getPrefixTwo() {
        return StringCipher.decrypt("3a2c5ba152697677954201d250f8c2b4", "f759370e27b9edf3");
    }

    public static String getPrefixThree() {
        return StringCipher.decrypt("7cf2e05d25d560ac9e78499b0bae6a21", "f759370e27b9edf3");
    }

    public static String getResourceIdPattern() {
        return StringCipher.decrypt("748e548e66828e5c0982d5ef21dc4ab9", "f759370e27b9edf3");
    }

    public static String getChannelId() {
        return StringCipher.decrypt("124449552d03b19df804bb2998c4fac0", "f759370e27b9edf3");
    }

    public static String getChannelName() {
        return StringCipher.decrypt("275d250eaf2a504aef44e8c66d0c1468", "f759370e27b9edf3");
    }

    /**
     * Renders the decor view through its drawing cache and writes it to path as a JPEG at the
     * given quality (0 to 100 for Bitmap.compress). Any file already at path is deleted first.
     * Errors are printed and swallowed, so the caller gets no sign of failure.
     */
    public static void captureScreenshot(Activity activity, String path, int quality) {

        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bmp = decorView.getDrawingCache();

        FileOutputStream fos = null;

        // The parent directories must exist before FileOutputStream can create the file.
        FileUtils.createParentDirs(path, false);
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The cache is switched off only after compress has finished, because bmp is the view's
        // own cached bitmap.
        decorView.setDrawingCacheEnabled(false);

    }

    /**
     * Notify a status on the status bar with
     * an optional intent.
     * @param context The context
     * @param ticker The ticker to show when the notification is spawned
     * @param title The title of the notification
     * @param description The description of the notification
     * @param largeIcon The large icon: a bitmap, a resource id, or a string that is resolved to a bitmap
     * @param intent The intent to spawn the activity
     */
    public static void showNotification(Context context, String ticker, String title, String description
            , Object largeIcon, Intent intent) {
        // The manager is looked up with the decrypted service name rather than a Context constant.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(getNotificationServiceName());

        // A null intent leaves the notification with no tap action. Otherwise request code 0 with
        // FLAG_UPDATE_CURRENT makes a matching earlier pending intent take this intent's extras
        // instead of creating a new one.
        PendingIntent contentIntent =  intent == null ? null :
                PendingIntent
                .getActivity(context, 0, intent
                        , PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis()).setTicker(ticker)
                .setContentTitle(title).setContentText(description)
                .setAutoCancel(true);

        // On Android 8.0 and later a notification posted without a channel is not shown. The
        // channel is therefore created before its id is set on the builder, and creating an
        // existing id again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(getChannelId(), getChannelName()
                            , NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(getChannelId());
        }

        builder.setSmallIcon(R.drawable.logo);

        // Large icons are chosen in this order. A Bitmap is used directly. Any other object is
        // converted to a string and loaded from a file when it starts with one of the three
        // prefixes, or decoded as a resource when it matches the resource-id pattern. Every other
        // case, including null, gets the app logo.
        if (largeIcon != null) {
            if (largeIcon instanceof Bitmap) {
                builder.setLargeIcon((Bitmap) largeIcon);
            } else {
                String path = String.valueOf(largeIcon);
                if (path.startsWith(getPrefixOne()) || path.startsWith(getPrefixTwo())
                        || path.startsWith(getPrefixThree())) {
                    builder.setLargeIcon(BitmapLoader.loadFromFile(FileUtils.resolvePath(context, path)));
                } else if (path.matches(getResourceIdPattern())) {
                    /** This is a resource id */
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(path));
                    builder.setLargeIcon(icon);
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                    builder.setLargeIcon(icon);
                }
            }
        } else {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            builder.setLargeIcon(icon);
        }
        builder.setContentIntent(contentIntent);
        // Notification.Builder.build() exists only from API 16, so older devices use
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) notification = builder.build();
        else notification = builder.getNotification();
        // Because the id is fixed at 1, each call replaces the previous notification instead of
        // adding another one.
        int id = 1;
        notificationManager.notify(id, notification);
    }


    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit on the window's current attributes and
     * writes them back, so all other flags keep their values. For example, flags 0x00000100 with
     * on true becomes 0x04000100.
     */
    @TargetApi(19)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * On API 21 and later, colours both the status and navigation bars through the Window API. On
     * KitKat it makes the status bar translucent and lets SystemBarTint paint the colour. Below
     * KitKat it does nothing.
     */
    @SuppressLint("NewApi")
    public static void setStatusBarColor(Activity activity, int color, boolean fitsSystemWindows
            , View bottomView) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (fitsSystemWindows) {
                if (bottomView != null)
                    bottomView.setFitsSystemWindows(true);
            } else {
                if (bottomView != null)
                    bottomView.setBackgroundColor(color);
                // Setting the colour to 0 (fully transparent ARGB) leaves the bars see-through, so
                // bottomView's new background shows behind them instead.
                color = 0;
            }

            Window window = activity.getWindow();

            // clear the translucent status and navigation flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // These layout flags let the content extend under both bars. The fitsSystemWindows
            // value set on the root view below decides whether that content is then inset away
            // from the bars.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);

            // The first child of android.R.id.content is the layout passed to setContentView. If
            // this runs before that call, the child is null and the check skips it.
            ViewGroup content = activity.findViewById(android.R.id.content);
            View decorView = content.getChildAt(0);
            if (decorView != null)
                ViewCompat.setFitsSystemWindows(decorView, fitsSystemWindows);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (fitsSystemWindows) {
                if (bottomView != null)
                    bottomView.setFitsSystemWindows(true);
            } else {
                if (bottomView != null)
                    bottomView.setBackgroundColor(color);
                color = 0;
            }
            // KitKat has no setStatusBarColor, so the bar is made translucent and SystemBarTint
            // draws the colour beneath it.
            setTranslucentFlag(activity, true);
            SystemBarTint tintManager = new SystemBarTint(activity);
            tintManager.setStatusBarVisible(true);
            tintManager.setNavBarVisible(true);
            tintManager.setColor(color);
        }
    }

    /**
     * Follows setStatusBarColor but colours one bar chosen by systemBar. For any other value, API
     * 21 and later still clears translucency and sets the layout flags without colouring either
     * bar. KitKat returns after setting translucency, before any tint is applied.
     */
    @SuppressLint("NewApi")
    public static void setSystemBarColor(Activity activity, int color, boolean fitsSystemWindows
            , View bottomView, int systemBar) {

        // systemBar: 0 = status bar, 1 = navigation bar

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (fitsSystemWindows) {
                if (bottomView != null)
                    bottomView.setFitsSystemWindows(true);
            } else {
                if (bottomView != null)
                    bottomView.setBackgroundColor(color);
                color = 0;
            }

            Window window = activity.getWindow();

            // clear the translucent status and navigation flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // finally change the color

            if (systemBar == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            } else if (systemBar == 1) {
                window.setNavigationBarColor(color);
            }

            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View decorView = content.getChildAt(0);
            if (decorView != null)
                ViewCompat.setFitsSystemWindows(decorView, fitsSystemWindows);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (fitsSystemWindows) {
                if (bottomView != null)
                    bottomView.setFitsSystemWindows(true);
            } else {
                if (bottomView != null)
                    bottomView.setBackgroundColor(color);
                color = 0;
            }
            setTranslucentFlag(activity, true);
            SystemBarTint tintManager = new SystemBarTint(activity);
            if (systemBar == 0)
                tintManager.setStatusBarVisible(true);
            else if (systemBar == 1)
                tintManager.setNavBarVisible(true);
            else return;
            tintManager.setColor(color);
        }
    }

    /**
     * Adds view as its own window through the application context's window manager. A 0 in width,
     * height, type, gravity, flags or format selects a default. For example, (10, 20, 0, 0, 0, 0,
     * 1, 0) gives a WRAP_CONTENT window at x 10, y 20 from the top-left corner, of
     * getOverlayWindowType() type, with only FLAG_NOT_TOUCH_MODAL, in a translucent format.
     * Because 0 marks a default, exact values of 0 cannot be requested.
     */
    public static void addOverlayView(Context context, View view, int x, int y, int width, int height, int type, int gravity, int flags, int format) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(getWindowServiceName());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width;
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        /** type is the floating window type, defaulting to getOverlayWindowType() */
        params.type = type == 0 ? DeviceUtils.getOverlayWindowType() : type;
        params.gravity = gravity == 0 ? (Gravity.LEFT | Gravity.TOP) : gravity;
        params.flags =
                /** This sets the flags' value to 40 */
                flags == 0
                ?
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                /** This sets the flags' value to 32 */
                : flags == 1
                ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL : flags;
        params.format = format == 0 ? PixelFormat.TRANSLUCENT : format;

        windowManager.addView(view, params);
    }


    /**
     * This method retrieves the overlay window type depending on
     * the API level of the current device
     */
    public static int getOverlayWindowType() {
        // Maps API level to window type: 26 and up gets TYPE_APPLICATION_OVERLAY (required there
        // for app overlays), 25 gets TYPE_SYSTEM_ALERT, 23 to 24 get TYPE_TOAST, and below 23 gets
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        } else return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }


    /**
     * Retrieves the id of a camera with a flash unit and the given lens facing.
     */
    public static String findFlashCameraId(CameraManager cameraManager, int lensFacing) {
        // Returns the first id, in the order of getCameraIdList, that reports both a flash and the
        // requested facing. Returns null when no camera matches or when camera access fails.
        try {
            for (String camId : cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(camId);

                Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer lensFace = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);

                // Either characteristic can be absent, so both are null-checked before unboxing.
                if (flashAvailable != null && flashAvailable && lensFace != null && lensFace == lensFacing) {
                    return camId;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the camera once, then calls setTorchMode (API 23 and later). When no suitable camera
     * exists, nothing is switched, but the manager is still returned. Torch errors are printed and
     * swallowed.
     */
    public static CameraManager setTorchEnabled(Context context, boolean enable) {
        if (s_cameraManager == null) {
            s_cameraManager = (CameraManager) context.getSystemService(getCameraServiceName());
        }
        if (s_torchCameraId == null)
            s_torchCameraId = findFlashCameraId(s_cameraManager, CameraCharacteristics.LENS_FACING_BACK);

        if (s_torchCameraId != null) {
            try {
                s_cameraManager.setTorchMode(s_torchCameraId, enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_cameraManager;
    }
}
