/*
 * Serves a fixed list of fragments to a ViewPager by index; the list is held as given, so its
 * order is the page order and its size is the page count.
 */
package com.easefun.polyvsdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a player screen's ViewPager, one fragment each.
 */
public class PolyvPlayerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PolyvPlayerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
