/*
 * Decodes camera preview frames one message at a time on the looper of the thread that owns this
 * handler. A decode message carries the luminance bytes, with the width in arg1 and the height in
 * arg2. decodeFrame rotates the frame, gets a luminance source from the activity's camera manager
 * and tries the shared reader. It then posts decode_succeeded, with the Result plus a bundle
 * holding a JPEG thumbnail and a scale ratio, or decode_failed to the activity's handler. A quit
 * message stops all further handling and ends the looper.
 */
package cn.galnenor.android.scanner.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.galnenor.android.scanner.CaptureActivity;

import com.belrenex.texiaoqidon.R;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import security.strings.cipher.StringCipher;

final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private boolean running = true;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        reader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Once a quit message has been handled, any messages still queued are dropped here.
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                // Looper.myLooper() is the looper of the thread running this handler, so this ends
                // the Looper.loop() call that started it.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * putPreview stores the thumbnail and the ratio under the strings decrypted by these two key
     * methods, so whatever reads the bundle needs the same strings.
     */
    public static String jpegBytesKey() {
        return StringCipher.decrypt("a93835baf2f7887551899606d7f5e539", "fa01ea2e038d13d7");
    }

    public static String scaleFactorKey() {
        return StringCipher.decrypt("184ebfb11f96292d9e5aa583a96056c361a399bb39c41c19fe9d4c87b7bca4ae",
                "fa01ea2e038d13d7");
    }

    public static String millisSuffix() {
        return StringCipher.decrypt("b8ad84ba75dfa286cf1a40af24785f67", "fa01ea2e038d13d7");
    }

    public static String timingLogPrefix() {
        return StringCipher.decrypt("e59ba27725ab5cceeebd1ca8e204fd0d400b1b94391321f4e1f922550730e122",
                "fa01ea2e038d13d7");
    }

    /**
     * Stores a JPEG (quality 50) of the source pixels and the ratio width / source.getWidth(). For
     * example, a width of 240 against a getWidth() of 480 stores 0.5.
     */
    private static void putPreview(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        // The stride passed equals the thumbnail width, so each row of rendered pixels is read
        // back to back.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArray = baos.toByteArray();

        bundle.putByteArray(jpegBytesKey(), byteArray);
        // The float cast avoids integer division, which would give 0 whenever the thumbnail is
        // narrower than the source.
        float scaleFactor = width / (float) source.getWidth();
        bundle.putFloat(scaleFactorKey(), scaleFactor);

    }

    private void decodeFrame(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();

        // Rotate the frame 90 degrees clockwise
        byte[] tempData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height - 1 - y of a frame that is height
                // pixels wide. With width 4 and height 3, (0,0) lands at index 2 and (3,2) at
                // index 9. Only the first width * height bytes of tempData are written, and any
                // bytes beyond them stay zero.
                tempData[x * height + height - y - 1] = data[x + y * width];
            }
        }

        // Width and height are passed swapped because the rotated frame is height pixels wide and
        // width pixels tall.
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(tempData, height, width);

        Result result = null;
        // A null source skips decoding, so the frame is reported as decode_failed.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // nothing decoded, result stays null
            } finally {
                // The same reader serves every frame, so reset() runs after each attempt, whether it
                // succeeded or failed.
                reader.reset();
            }
        }

        // If the activity has no handler, the outcome is dropped and no message is sent.
        Handler handler = activity.getHandler();
        if (result != null) {
            long end = System.currentTimeMillis();
            // The elapsed time covers the rotation as well as the decode attempt.
            Log.d(TAG, timingLogPrefix() + (end - start) + millisSuffix());
            if (handler != null) {

                Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                Bundle bundle = new Bundle();
                // Here source is non-null, because a result can only be set inside the source !=
                // null branch.
                putPreview(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    private static final String TAG = DecodeHandler.class.getSimpleName();

}
