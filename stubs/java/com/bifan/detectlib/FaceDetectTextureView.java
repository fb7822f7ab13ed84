// Stand-in for the face-detection library's camera preview view (no registry serves the
// library; the camera device is not rebuilt). It holds the frame listener; see FaceDetectView.
package com.bifan.detectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.TextureView;

public class FaceDetectTextureView extends TextureView {

    public interface IFramePreViewListener {
        /** Every preview frame; return true to keep it from face detection. */
        boolean onFrame(Bitmap frame);

        /** A frame in which faces were found. */
        boolean onFaceFrame(Bitmap frame, FaceDetector.Face[] faces);
    }

    IFramePreViewListener framePreViewListener;

    public FaceDetectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFramePreViewListener(IFramePreViewListener listener) {
        framePreViewListener = listener;
    }
}
