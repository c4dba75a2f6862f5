/*
 * Runs the scan loop on the main thread. The constructor starts a DecoderThread limited to 1D, QR
 * and Data Matrix formats and asks the camera for a first frame, which goes to the decoder
 * thread's handler. A failed decode comes back here and triggers the next frame request; a success
 * goes to the activity's handleDecode and ends the loop. CaptureActivity calls quitSynchronously
 * in onPause, before the camera closes.
 */
package cn.galnenor.android.scanner.decode;

import android.os.Handler;
import android.os.Message;

import com.belrenex.texiaoqidon.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.galnenor.android.scanner.camera.CameraManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Runs the scan of CaptureActivity: starts DecoderThread, feeds it preview frames, takes its
 * answers on the main thread and stops it.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecoderThread decoderThread;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        formats.addAll(BarcodeFormats.ONE_D_FORMATS);
        formats.addAll(BarcodeFormats.QR_CODE_FORMATS);
        formats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        decoderThread = new DecoderThread(activity, formats, null, null, null);
        decoderThread.start();
        // Without this first request no frame would ever reach the decoder, and the loop would
        // never start.
        requestFrame();
    }

    private void requestFrame() {
        cameraManager.requestPreviewFrame(decoderThread.getHandler(), R.id.decode);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
        }
    }

    /** Stops the decoder thread and drops its answers still queued. */
    public void quitSynchronously() {
        Message.obtain(decoderThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most 500 ms; if the thread is still running after that, the method goes on
            // anyway.
            decoderThread.join(500);
        } catch (InterruptedException ignored) {
        }
        // Answers already posted by the decoder are dropped, so none reaches an activity that is
        // pausing.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
