/*
 * Robolectric tests that feed hand-made NV21 preview frames into ZXingView and read what it
 * reports through a recording delegate. A frame is a flat grey image with a ZXing-encoded QR code
 * painted into its luma plane. After each frame, settle lets the decoding finish and runs what it
 * posted to the main looper. The tests cover frames ignored before spotting starts, a frame with
 * no code, a decoded code, and the camera error raised when no camera is registered.
 */
package com.dalvenex.mists.learner.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import com.dalvenex.mists.learner.zxing.code.QRCodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZXingViewTest {
    /**
     * The frame size, which must match the preview size set on the camera handed to
     * onPreviewFrame.
     */
    private static final int W = 320, H = 240;

    /**
     * Keeps the last decoded text and whether a camera error was reported, so the tests can assert
     * on them after settling.
     */
    static class Recorder implements QRCodeView.Delegate {
        String text;
        boolean cameraError;

        public void onScanQRCodeSuccess(String result) { text = result; }
        public void onCameraAmbientBrightnessChanged(boolean isDark) { }
        public void onScanQRCodeOpenCameraError() { cameraError = true; }
    }

    /** A grey NV21 preview frame with a QR code of text drawn in the middle. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds W*H luma bytes followed by W*H/2 interleaved chroma bytes, so 320*240*3/2 =
        // 115200. Only the luma plane is drawn into; the chroma stays at 200.
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 200);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
        // Centres the code: for a 180×180 matrix, ox = (320-180)/2 = 70 and oy = (240-180)/2 = 30.
        int ox = (W - m.getWidth()) / 2, oy = (H - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) nv21[(oy + y) * W + ox + x] = 10;
        return nv21;
    }

    /**
     * Gives roughly one second in 50 steps of 20 ms. Each step also runs the main looper, so
     * results posted back to it reach the delegate before the asserts.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanningFrameHandsTheCodeTextToTheDelegate() throws Exception {
        // Registers a back-facing camera 0 in Robolectric's camera shadow so startCamera has a
        // camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ZXingView view = new ZXingView(RuntimeEnvironment.getApplication(), null);
        Recorder delegate = new Recorder();
        view.setDelegate(delegate);
        view.startCamera();
        // Opens the same shadow camera and sets its preview size to W×H, so frames passed with it
        // are read at the right dimensions.
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);

        // Until startSpotAndShowRect is called, even a frame holding a valid code must produce no
        // result.
        view.onPreviewFrame(frame("type=2&frigId=7"), camera);
        settle();
        assertNull("not spotting yet: frames are ignored", delegate.text);

        view.startSpotAndShowRect();
        // An all-zero frame carries no code, so the delegate must still hold null.
        view.onPreviewFrame(new byte[W * H * 3 / 2], camera);
        settle();
        assertNull("a frame without a code gives nothing", delegate.text);
        view.onPreviewFrame(frame("type=2&frigId=7"), camera);
        settle();
        assertEquals("type=2&frigId=7", delegate.text);
        view.onDestroy();
    }

    @Test
    public void withoutCameraTheDelegateHearsOfTheError() {
        // No camera info is registered here, so startCamera has no camera to open, and startSpot
        // is expected to end in onScanQRCodeOpenCameraError with no result.
        ZXingView view = new ZXingView(RuntimeEnvironment.getApplication(), null);
        Recorder delegate = new Recorder();
        view.setDelegate(delegate);
        view.startCamera();
        view.startSpot();
        assertTrue(delegate.cameraError);
        assertNull(delegate.text);
    }
}
