/*
 * Adapts an Android Bitmap for ZXing: its ARGB pixels are copied once into an RGBLuminanceSource,
 * and row and matrix reads are passed on to that source.
 */
package cn.galnenor.android.scanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/** The luminance of a bitmap's pixels, for the barcode reader. */
public class BitmapLuminanceSource extends LuminanceSource {

    private final LuminanceSource pixels;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel holds the whole bitmap; a 640x480 image needs 307200 of them.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        pixels = new RGBLuminanceSource(width, height, argb);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return pixels.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return pixels.getMatrix();
    }
}
