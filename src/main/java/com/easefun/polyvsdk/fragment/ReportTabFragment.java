package com.easefun.polyvsdk.fragment;

/**
 * The tab strip of the Report player screen: the same as ETabFragment.
 */
public class ReportTabFragment extends ETabFragment {
}
