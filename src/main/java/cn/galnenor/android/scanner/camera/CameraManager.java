/*
 * Wraps the old android.hardware.Camera API. openDriver opens the default camera and starts its
 * preview on a surface, requestPreviewFrame delivers one frame at a time to a Handler, and
 * closeDriver stops and releases the camera. The camera field is the only state, and null means
 * closed, so each method does nothing when the camera is closed.
 */
package cn.galnenor.android.scanner.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/** Opens the camera, shows its preview and hands preview frames to the decoder. */
@SuppressWarnings("deprecation")
public class CameraManager {

    private Camera camera;

    /** Opens the camera and starts its preview on the holder's surface. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second openDriver call keeps the first camera instead of opening another.
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    /** Sends the next preview frame to handler as message what, with its width and height. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null) {
            // The callback is one-shot, so every frame needs a new request; this is how the decode
            // loop paces itself.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The luminance of a whole preview frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop covers the whole frame, from 0,0 through width by height, without horizontal
        // reversal.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
