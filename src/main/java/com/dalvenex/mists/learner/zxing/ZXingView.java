/*
 * Decodes QR codes from camera frames for QRCodeView. The constructor fixes the reader's hints
 * once: QR codes only, try harder, and UTF-8 text. processData runs the whole frame through a
 * hybrid binarizer and that reader, and returns the text, or null when no code is found.
 */
package com.dalvenex.mists.learner.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvenex.mists.learner.zxing.code.QRCodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scan view: decodes QR codes in the camera frames with zxing.
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        // Uses the luminance bytes of the whole frame, with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        // Synchronized because one reader object serves every decode task.
        synchronized (reader) {
            try {
                // decodeWithState keeps the hints set in the constructor, where decode would
                // replace them.
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (NotFoundException e) {
                return null;
            } finally {
                // Clears the reader's state after every frame, whether or not a code was found.
                reader.reset();
            }
        }
    }
}
