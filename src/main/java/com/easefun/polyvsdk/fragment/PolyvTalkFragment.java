package com.easefun.polyvsdk.fragment;

import android.support.v4.app.Fragment;

/**
 * The discussion page of the player screens. No screen adds it to its pager, so the pagers'
 * getTalkFragment answers null.
 */
public class PolyvTalkFragment extends Fragment {
}
