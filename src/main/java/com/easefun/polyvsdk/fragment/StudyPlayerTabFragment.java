package com.easefun.polyvsdk.fragment;

/**
 * The tab strip of the StudyPlayer player screen: the same as ETabFragment.
 */
public class StudyPlayerTabFragment extends ETabFragment {
}
