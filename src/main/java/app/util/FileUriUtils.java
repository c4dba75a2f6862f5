/*
 * Turns local files into URIs for intents and requests runtime permissions, choosing behavior by
 * API level. From API 24, setFileIntentData, getFileUri and parseUri go through FileProvider with
 * an authority made by formatting a decoded pattern with the package name; below 24 they use file
 * URIs instead. Each decoded string comes from StringCipher.decrypt on every call, with nothing
 * cached between calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import secure.strings.cipher.StringCipher;

public class FileUriUtils {

    public static String getSchemePrefixA() {
        return StringCipher.decrypt("d06700f8e4f2efe106562509ba9b4973", "6fad5d247573fe13");
    }

    public static String getSchemePrefixB() {
        return StringCipher.decrypt("8d183aa677b5ba180e2d648c555e5f8b", "6fad5d247573fe13");
    }

    /**
     * Formats A, B and C pass identical arguments to decrypt; the package name lands wherever the
     * decoded pattern has a format specifier.
     */
    public static String getPackageAuthorityFormatA() {
        return StringCipher.decrypt("2ffb5ed68a87c4c8ef53c8ede6e90be5ddc4aac6cbcbe945e828c91d068421c2",
                "6fad5d247573fe13");
    }

    public static String getPackageAuthorityFormatB() {
        return StringCipher.decrypt("2ffb5ed68a87c4c8ef53c8ede6e90be5ddc4aac6cbcbe945e828c91d068421c2",
                "6fad5d247573fe13");
    }

    public static String getPackageAuthorityFormatC() {
        return StringCipher.decrypt("2ffb5ed68a87c4c8ef53c8ede6e90be5ddc4aac6cbcbe945e828c91d068421c2",
                "6fad5d247573fe13");
    }

    /**
     * On API 24+ setFlags replaces any flags already on the intent with only the read grant; below
     * 24 addFlags keeps them and adds NEW_TASK. FileProvider throws IllegalArgumentException for
     * files outside its configured paths, and nothing here catches it.
     */
    public static void setFileIntentData(Context context, Intent intent, File file, String mimetype) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            uri = FileProvider.getUriForFile(context, String.format(getPackageAuthorityFormatB(), context.getPackageName()), file);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimetype);
    }

    /**
     * Same URI choice as setFileIntentData but grants nothing, so whoever shares the returned
     * content URI must grant read access.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri result;
        if (Build.VERSION.SDK_INT >= 24) {
            result = FileProvider.getUriForFile(context, String.format(getPackageAuthorityFormatA(), context.getPackageName()), file);
        } else {
            result = Uri.fromFile(file);
        }
        return result;
    }

    /**
     * Only a lowercased copy is tested against the prefixes; the original path keeps its case for
     * File and parse. On API 24+ a prefixed path goes through FileProvider, falling back to
     * Uri.parse on any exception.
     */
    public static Uri parseUri(Context context, String path) {
        Uri result;
        String schemePath = path.toLowerCase();
        if (schemePath.startsWith(getSchemePrefixA()) || schemePath.startsWith(getSchemePrefixB())) {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    result = FileProvider.getUriForFile(context, String.format(getPackageAuthorityFormatC(), context.getPackageName()), new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = Uri.parse(path);
                }
            } else {
                result = Uri.parse(path);
            }
        } else {
            result = Uri.parse(path);
        }
        return result;
    }

    /**
     * True only when a request was launched; an empty array or API below 23 gives false. A
     * permission is requested if not granted or if a rationale should be shown, and results arrive
     * with request code 60542.
     */
    public static boolean requestMissingPermissions(Activity activity, String[] permissions) {
        boolean result = false;

        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        final int REQUEST_CODE_PERMISSIONS = 60542;

        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                missingPermissions.add(permission);
            }
        }

        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE_PERMISSIONS);
            result = true;
        }

        return result;
    }
}
