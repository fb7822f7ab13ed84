// Stand-in for the face-detection library's camera view (no registry serves the library; the
// camera device is not rebuilt). There is no camera behind it, so the preview shows nothing and
// it sees no face by itself. A frame handed to onPreviewFrame (as a camera would) goes to the
// listener's onFrame; unless that keeps it, and while detection is on, Android's FaceDetector
// looks for faces in it and a frame with faces goes to onFaceFrame.
package com.bifan.detectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.util.Log;

public class FaceDetectView extends FaceDetectTextureView {

    private static final int MAX_FACES = 5;

    private final DetectConfig detectConfig = new DetectConfig();
    private boolean hasInit;
    private boolean previewing;

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHasInit() {
        return hasInit;
    }

    public void initView() {
        hasInit = true;
    }

    public void initCamera() {
        hasInit = true;
    }

    public DetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void startCameraPreview() {
        previewing = true;
    }

    public void release() {
        previewing = false;
        framePreViewListener = null;
    }

    /** Hands one camera frame to the view while its preview runs. */
    public void onPreviewFrame(Bitmap frame) {
        IFramePreViewListener listener = framePreViewListener;
        if (!previewing || listener == null || listener.onFrame(frame) || !detectConfig.EnableFaceDetect) {
            return;
        }
        FaceDetector.Face[] faces = findFaces(frame);
        if (faces.length > 0) {
            listener.onFaceFrame(frame, faces);
        }
    }

    private static FaceDetector.Face[] findFaces(Bitmap frame) {
        try {
            // The detector takes an RGB_565 bitmap of even width.
            int width = frame.getWidth() - frame.getWidth() % 2;
            Bitmap copy = Bitmap.createBitmap(frame, 0, 0, width, frame.getHeight()).copy(Bitmap.Config.RGB_565, false);
            FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
            int count = new FaceDetector(width, frame.getHeight(), MAX_FACES).findFaces(copy, found);
            FaceDetector.Face[] faces = new FaceDetector.Face[count];
            System.arraycopy(found, 0, faces, 0, count);
            return faces;
        } catch (RuntimeException | LinkageError e) {
            Log.e("FaceDetectView", "face detection failed", e);
            return new FaceDetector.Face[0];
        }
    }
}
