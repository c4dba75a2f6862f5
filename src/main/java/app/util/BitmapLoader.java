/*
 * Wraps BitmapFactory decoding so that callers get a Bitmap or null and never an exception; any
 * Throwable, OutOfMemoryError included, is printed and swallowed.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Decodes images from files and from the app's assets; null on failure. */
public class BitmapLoader {

	public static Bitmap loadFromFile(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap loadFromAssets(Context context, String assetName) {
		try {
			InputStream is = context.getAssets().open(assetName);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// Closing in finally releases the asset stream whether decoding returns or throws;
				// an error from close itself lands in the outer handler and also gives null.
				is.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
}
