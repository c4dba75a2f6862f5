/*
 * Tests barcode reading through ScannerHelper and CaptureActivity. QR codes are drawn into
 * bitmaps, decoded from bitmaps and PNG files, and read live from a faked camera preview whose
 * frame bytes are filled from a zxing BitMatrix; the file also pins the BarcodeFormats groups.
 * Native graphics mode makes pixel colours and PNG round trips real. In the camera flow, the
 * surface-created callbacks must be fired by hand on the fake holder before the camera opens;
 * frames are then pushed through the shadow camera while the main looper is idled, until the
 * activity finishes with a result.
 */
package cn.galnenor.android.scanner.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.util.ScannerHelper;
import cn.galnenor.android.scanner.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iapp.app.logoActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The barcode scanner: reading codes from images and from the camera's preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    /**
     * Holds the PNG written by readsCodesFromImages; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** QR modules of text, as zxing writes them. */
    private static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    @Test
    public void readsCodesFromImages() throws Exception {
        Activity activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        ScannerHelper helper = new ScannerHelper(activity, activity);
        // The bitmap may be larger than the requested 200, hence the ≥ checks.
        Bitmap code = helper.createQrBitmap("HELLO 123", 200);
        assertTrue(code.getWidth() >= 200 && code.getHeight() >= 200);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        // The middle row must hold only pure black and pure white, with no blended colours between
        // modules.
        for (int x = 0; x < code.getWidth(); x++) colours.add(code.getPixel(x, code.getHeight() / 2));
        assertEquals(java.util.Set.of(0xff000000, 0xffffffff), colours);
        assertEquals("HELLO 123", helper.decodeBitmap(code).getText());
        assertEquals(BarcodeFormat.QR_CODE, helper.decodeBitmap(code).getBarcodeFormat());

        File png = tmp.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("HELLO 123", helper.decodeImagePath(png.getPath()).getText());
        // A missing file gives null, and so does a blank white image in which no code is found;
        // neither throws.
        assertNull(helper.decodeImagePath(tmp.getRoot() + "/missing.png"));
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        assertNull(helper.decodeBitmap(blank));
    }

    @Test
    public void scansWithTheCamera() throws Exception {
        Activity caller = Robolectric.buildActivity(logoActivity.class).setup().get();
        // Without an explicit code, startCapture launches CaptureActivity with request code 1102;
        // startCaptureForResult uses the code given, here 7.
        new ScannerHelper(caller, caller).startCapture();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1102, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        new ScannerHelper(caller, caller).startCaptureForResult(7);
        assertEquals(7, shadowOf(caller).getNextStartedActivityForResult().requestCode);

        // Starts the capture activity with the intent the helper sent, as the system would.
        ActivityController<CaptureActivity> controller =
                Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
        CaptureActivity capture = controller.get();
        SurfaceView preview = (SurfaceView) ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        // Robolectric's fake holder does not create a surface on its own; firing surfaceCreated
        // makes the activity open the camera and create its decode handler.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertNotNull(capture.getHandler());
        // The Camera is read from the private field camera of the camera manager by reflection.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code's side is the shorter preview side, so the QR matrix fits in the frame from its
        // top-left corner.
        int side = Math.min(size.width, size.height);
        BitMatrix code = qr("SCAN 42", side);
        // One luminance byte per pixel: 0xff is white background and 0 marks a dark module, at
        // index y×width+x.
        byte[] frame = new byte[size.width * size.height];
        java.util.Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[y * size.width + x] = 0;
            }
        }
        byte[] empty = new byte[size.width * size.height];
        java.util.Arrays.fill(empty, (byte) 0xff);
        shadowOf(camera).invokePreviewCallback(empty); // nothing to read: the next frame is asked for
        // Polls for up to about 2 s; the frame holding the code is pushed on the sixth round,
        // after the empty frame has been dealt with and the next frame requested.
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 5) shadowOf(camera).invokePreviewCallback(frame);
        }
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("SCAN 42", result.getStringExtra(CaptureActivity.RESULT_TEXT));
        // Pausing the activity must release the camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void formatGroups() {
        assertEquals(java.util.EnumSet.of(BarcodeFormat.QR_CODE), BarcodeFormats.QR_CODE_FORMATS);
        assertEquals(java.util.EnumSet.of(BarcodeFormat.DATA_MATRIX), BarcodeFormats.DATA_MATRIX_FORMATS);
        assertEquals(java.util.EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED), BarcodeFormats.PRODUCT_FORMATS);
        // The one-dimensional group holds 11 formats, including every product format and CODABAR.
        assertEquals(11, BarcodeFormats.ONE_D_FORMATS.size());
        assertTrue(BarcodeFormats.ONE_D_FORMATS.containsAll(BarcodeFormats.PRODUCT_FORMATS));
        assertTrue(BarcodeFormats.ONE_D_FORMATS.contains(BarcodeFormat.CODABAR));
    }
}
