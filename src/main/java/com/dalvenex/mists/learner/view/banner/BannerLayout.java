/*
 * Declares only ImageLoader, which callers implement to draw a picture at a path into an
 * ImageView.
 */
package com.dalvenex.mists.learner.view.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图：图片由 ImageLoader 加载
 */

public class BannerLayout {

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }
}
