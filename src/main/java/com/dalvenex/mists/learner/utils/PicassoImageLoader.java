/*
 * Adapts Picasso to the banner's ImageLoader callback: each image path is loaded by Picasso
 * straight into the given ImageView.
 */
package com.dalvenex.mists.learner.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dalvenex.mists.learner.view.banner.BannerLayout;
import com.squareup.picasso.Picasso;

public class PicassoImageLoader implements BannerLayout.ImageLoader {
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Picasso.with(context).load(path).into(imageView);
    }
}
