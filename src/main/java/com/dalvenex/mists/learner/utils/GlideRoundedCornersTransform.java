/*
 * Rounds the corners of each picture Glide loads through it, by handing the bitmap and its pool to
 * Glide's TransformationUtils with the given radius in pixels. equals, hashCode and
 * updateDiskCacheKey all depend on the same radius and corner type, so Glide treats two transforms
 * with equal settings as one for its memory and disk caches.
 */
package com.dalvenex.mists.learner.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a picture by a radius in pixels.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    /**
     * The class name in the cache key keeps these keys apart from other transformations that use
     * the same radius.
     */
    private static final String ID = "com.dalvenex.mists.learner.utils.GlideRoundedCornersTransform";

    public enum CornerType {
        ALL
    }

    private final int radius;
    private final CornerType cornerType;

    public GlideRoundedCornersTransform(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform
                && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 10 and ALL the digest gets the ID's bytes followed by "10ALL"; a change to
        // this format leaves earlier disk-cache entries unreachable.
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
