package cn.galnenor.android.scanner.utils;

import android.graphics.Bitmap;

import app.util.BitmapLoader;

/** Bitmap helpers of the scanner. */
public class BitmapUtils {

    /** The image file as a Bitmap, null on failure. */
    public static Bitmap loadBitmap(String path) {
        return BitmapLoader.loadFromFile(path);
    }
}
