/*
 * Small static helpers: local midnight of today, a round trip of Parcelable values to and from raw
 * bytes through a pooled Parcel, and a test for a null or empty string.
 */
package armadillo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/** Helpers of the report store. */
public class StringUtils {

    /** The start of today, local time, in milliseconds. */
    public static long today() {
        // Calendar.getInstance uses the default time zone, so the result moves with the device's
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The finally block recycles the pooled Parcel even when writeToParcel throws, so no Parcel
     * leaks.
     */
    public static byte[] marshall(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            // Unmarshalling leaves the read position at the end, so it is reset to 0 before the
            // creator reads.
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
