/*
 * Supplies one banner page: createView makes a centre-cropped ImageView that fills the page, and
 * onBind loads the page's URL into it with Glide.
 */
package com.dalvenex.mists.learner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.org.bhci.mzbanner.holder.MZViewHolder;

/**
 * One page of the home banners: the picture at the page's URL, filling the page.
 */
public class BannerViewHolder implements MZViewHolder<String> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        // Loads into the view kept by this holder's last createView, so createView must run before
        // onBind.
        Glide.with(context).load(data).into(mImageView);
    }
}
