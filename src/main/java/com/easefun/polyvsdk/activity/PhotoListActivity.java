/*
 * Shows a list of picture addresses in a ViewPager whose pages are built on demand: each page is a
 * new ImageView that Glide fills from its address, and a tap on any page closes the screen. A
 * counter tracks the page shown as its position + 1 over the total.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;

import java.util.List;

/**
 * A question's pictures full screen (extra "imgs", a list of addresses), swiped one by one from
 * "position"; a tap closes it.
 */
public class PhotoListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        @SuppressWarnings("unchecked")
        final List<String> imgs = (List<String>) getIntent().getSerializableExtra("imgs");
        final TextView txt_num = findViewById(R.id.txt_num);
        ViewPager vp_photo = findViewById(R.id.vp_photo);
        vp_photo.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Without an "imgs" extra there are zero pages, so instantiateItem is never asked
                // for one.
                return imgs == null ? 0 : imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the ImageView itself, since instantiateItem returns it and
                // destroyItem removes that same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoListActivity.this);
                // FIT_CENTER keeps the whole picture visible, scaled to fit without cropping.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(PhotoListActivity.this).load(imgs.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                txt_num.setText((position + 1) + "/" + imgs.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        vp_photo.setCurrentItem(position);
        // Sets the counter for the opening picture directly, so position 2 of 5 pictures reads
        // 3/5; with no pictures it stays empty.
        txt_num.setText(imgs == null || imgs.isEmpty() ? "" : (position + 1) + "/" + imgs.size());
    }
}
