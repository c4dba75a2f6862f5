/*
 * Launches CaptureActivity to scan, renders text as a black-and-white QR bitmap through ZXing, and
 * decodes a code from a Bitmap or image file. The constructor stores a Context, used for intents
 * and decoders, and an Activity, used to start the scanner, so both must be set before capture.
 * Scan results return through the Activity's onActivityResult.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.galnenor.android.scanner.decode.BitmapDecoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import secure.strings.cipher.StringCipher;

public class ScannerHelper {

    private Activity activity = null;
    private Context context = null;

    public ScannerHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public static String getHintValue() {
        return StringCipher.decrypt("12132d56e2ee45472e8dc30b5f2fe61a", "205bbea0e6612889");
    }

    /**
     * Uses fixed request code 1102; startCaptureForResult lets callers pick another to tell
     * several scans apart.
     */
    public void startCapture() {
        Intent intent = new Intent(this.context, CaptureActivity.class);
        this.activity.startActivityForResult(intent, 1102);
    }

    public void startCaptureForResult(int requestCode) {
        Intent intent = new Intent(this.context, CaptureActivity.class);
        this.activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null if ZXing cannot encode the contents. Width and height are read back from the
     * matrix rather than assumed equal to size. Pixels are row-major at y*width+x, so at width 200
     * module (3,2) lands at index 403; set bits become opaque black, clear bits opaque white.
     */
    public Bitmap createQrBitmap(String contents, int size) {
        BitMatrix matrix = null;
        Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
        hashtable.put(EncodeHintType.CHARACTER_SET, getHintValue());
        try {
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hashtable);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public Result decodeBitmap(Bitmap bitmap) {
        return new BitmapDecoder(this.context).decode(bitmap);
    }

    /**
     * Builds a new BitmapDecoder per call, as decodeBitmap does, so no decoder state carries
     * between images.
     */
    public Result decodeImagePath(String imagePath) {
        Bitmap bitmap = BitmapLoader.loadFromFile(imagePath);
        return new BitmapDecoder(context).decode(bitmap);
    }
}
