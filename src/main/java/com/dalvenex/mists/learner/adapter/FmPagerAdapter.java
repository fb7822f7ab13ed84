/*
 * Backs a view pager with a fragment list held by reference; the page count and each page are read
 * from that list on every call, so the adapter must be notified after the list changes.
 */
package com.dalvenex.mists.learner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the given fragments in list order.
 */
public class FmPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public FmPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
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
