/*
 * Runs a camera preview and scans its frames for a code, one frame at a time. The preview starts
 * once both the camera (startCamera) and the surface (surfaceCreated) exist, whichever comes
 * second. While spotting, each frame requested with a one-shot callback has its brightness
 * reported and goes to processData on an AsyncTask. A result with text ends spotting and goes to
 * the delegate; anything else requests the next frame. stopCamera ends everything and releases the
 * camera, and onDestroy does the same and also drops the delegate.
 */
package com.dalvenex.mists.learner.zxing.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dalvenex.mists.learner.log.Logs;

/**
 * A camera preview that looks for a code in the preview frames. startCamera opens the back
 * camera (a device without one gets onScanQRCodeOpenCameraError), startSpot decodes frames until
 * one holds a code, whose text goes to the delegate; the subclass does the decoding.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** Average luminance below which the scene counts as dark. */
    private static final int DARK_LUMINANCE = 60;

    protected Camera mCamera;
    protected Delegate mDelegate;
    private final SurfaceView surfaceView;
    /**
     * Set by the surface callbacks; startCamera starts the preview only while this is true.
     */
    private boolean surfaceReady;
    /**
     * True while a code is wanted; it is checked when a frame arrives and again when its decode
     * ends, so results that arrive after stopCamera are dropped.
     */
    private boolean spotting;
    private boolean showRect;
    /**
     * Null until the first frame, so the first frame always reports brightness; after that it
     * holds the last reported state.
     */
    private Boolean dark;
    private final Paint rectPaint = new Paint();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.GREEN);
        // A 4 dp stroke, which is 12 px on a density-3 screen.
        rectPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the back camera (or the first one) and shows its preview; nothing is decoded yet.
     */
    public void startCamera() {
        // Returns at once when a camera is already open, so repeated calls don't open it twice.
        if (mCamera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            openCameraError(null);
            return;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            // The first back-facing camera wins; with none, id stays 0, the first camera.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        try {
            mCamera = Camera.open(id);
            // This rotates only the displayed preview for portrait; frame data keeps the sensor's
            // orientation.
            mCamera.setDisplayOrientation(90);
            if (surfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            // Cleared so that a later startCamera tries again.
            mCamera = null;
            openCameraError(e);
        }
    }

    /**
     * Decodes the coming preview frames until one holds a code.
     */
    public void startSpot() {
        // Must be set before requestFrame, which requests a frame only while spotting.
        spotting = true;
        requestFrame();
    }

    public void startSpotAndShowRect() {
        showRect = true;
        invalidate();
        startSpot();
    }

    /**
     * Stops decoding, hides the scan frame and releases the camera.
     */
    public void stopCamera() {
        spotting = false;
        showRect = false;
        invalidate();
        if (mCamera != null) {
            // The callback is cleared before release, so no frame is delivered for a released
            // camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * A preview frame (NV21, the camera's preview size): decoded in the background while spotting.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!spotting || data == null || camera == null) {
            return;
        }
        // The size is read from the camera for every frame, because processData needs the frame's
        // width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        reportBrightness(data, width, height);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return processData(data, width, height);
                } catch (RuntimeException e) {
                    Logs.logE("QRCodeView", "decode " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // stopCamera may have cleared spotting while this frame was decoding.
                if (!spotting) {
                    return;
                }
                if (result != null && result.length() > 0) {
                    // Cleared before the delegate is told, so no further frames are requested
                    // after a success.
                    spotting = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                } else {
                    // Each failed decode requests exactly one more frame, so this chain never has
                    // two decodes running at once.
                    requestFrame();
                }
            }
        }.execute();
    }

    /**
     * The text of the code in the frame, or null when it holds none.
     */
    protected abstract String processData(byte[] data, int width, int height);

    private void requestFrame() {
        if (spotting && mCamera != null) {
            // A one-shot callback delivers one frame to onPreviewFrame and then stays silent until
            // it is set again.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    private void reportBrightness(byte[] data, int width, int height) {
        long sum = 0;
        int n = 0;
        // The first width*height bytes of an NV21 frame are its luminance, and every tenth one is
        // sampled. A 640x480 frame gives 30720 samples, and an average below 60 counts as dark.
        int pixels = Math.min(width * height, data.length);
        for (int i = 0; i < pixels; i += 10) {
            sum += data[i] & 0xff;
            n++;
        }
        if (n == 0) {
            return;
        }
        boolean isDark = sum / n < DARK_LUMINANCE;
        // The delegate is told only when the state changes, not on every frame.
        if ((dark == null || dark != isDark) && mDelegate != null) {
            mDelegate.onCameraAmbientBrightnessChanged(isDark);
        }
        dark = isDark;
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
            // Requests the first frame here, in case startSpot ran before the camera was open.
            requestFrame();
        } catch (Exception e) {
            // Covers a failure to attach the surface as well as a failure to start the preview.
            openCameraError(e);
        }
    }

    private void openCameraError(Exception e) {
        Logs.logE("QRCodeView", "camera " + e);
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open while the surface is gone, and surfaceCreated restarts its
        // preview.
        surfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showRect) {
            // the scan frame: a centred square of two thirds of the narrower side
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            // On a 1080x1920 view the side is 720, so the square runs from (180, 600) to (900,
            // 1320).
            canvas.drawRect(left, top, left + side, top + side, rectPaint);
        }
    }

    public interface Delegate {
        /**
         * Called only with non-empty text, after which spotting has stopped until startSpot is
         * called again.
         */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
