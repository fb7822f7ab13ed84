/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves. Written from the
 * app's callers: they use it as a plain ImageView from layouts (images set on it, clicks on it), so it
 * is one.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
