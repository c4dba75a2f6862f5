/*
 * Shows a full-screen camera preview, scans it for barcodes and returns the first decoded text as
 * the activity result. onResume registers for surface callbacks. Once the surface exists,
 * surfaceCreated opens the camera and starts a CaptureActivityHandler, whose loop later calls
 * handleDecode. onPause undoes this in reverse order: it stops the handler, closes the camera,
 * then unregisters, so each resume starts from nothing.
 */
package cn.galnenor.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

import cn.galnenor.android.scanner.camera.CameraManager;
import cn.galnenor.android.scanner.decode.CaptureActivityHandler;

import java.io.IOException;

/** The camera scan screen: shows the camera's preview and returns the first code it reads. */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /** The result intent's extra that holds the decoded text. */
    public static final String RESULT_TEXT = "result";

    private final CameraManager cameraManager = new CameraManager();
    private CaptureActivityHandler handler;
    private SurfaceView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera can only show its preview on a surface that exists, so opening waits for
        // surfaceCreated.
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onPause() {
        // The decode loop is stopped before the camera closes, so it can't keep asking a closing
        // camera for frames.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        preview.getHolder().removeCallback(this);
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The null check keeps a second surfaceCreated from starting a second decode loop.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, cameraManager);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Returns the decoded text to the caller and closes the scan. */
    public void handleDecode(Result result) {
        setResult(RESULT_OK, new Intent().putExtra(RESULT_TEXT, result.getText()));
        finish();
    }
}
