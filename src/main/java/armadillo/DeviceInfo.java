/*
 * Reads the device's ANDROID_ID from secure settings through the given context's content resolver.
 */
package armadillo;

import android.content.Context;
import android.provider.Settings;

/** Facts of the device. */
public class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
