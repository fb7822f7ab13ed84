/*
 * Pages through a list of image URLs in a ViewPager, with one zoomable PhotoView per page loaded
 * by Glide. instantiateItem inflates a page, adds it to the container and returns that same view
 * as the page key. That is why isViewFromObject compares by identity and destroyItem removes the
 * key as a view.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class PageCaseAdapter extends PagerAdapter {
    Context mContext;
    List<String> imgs;

    public PageCaseAdapter(Context mContext, List<String> imgs) {
        this.mContext = mContext;
        this.imgs = imgs;

    }
    @Override
    public int getCount () {
        // The list must be non-null; its size is the page count.
        return imgs.size();
    }
    @Override
    public boolean isViewFromObject (View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String strUrl = imgs.get(position);
        // Inflated without a parent, so the root's layout_width and layout_height are dropped and
        // the pager's own params apply when it is added.
        LinearLayout linLay = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
        PhotoView photoView = (PhotoView) linLay.findViewById(R.id.photo_view);
        Glide.with(mContext).load(strUrl).into(photoView);

        ((ViewPager) container).addView(linLay);
        return linLay;
    }
}
