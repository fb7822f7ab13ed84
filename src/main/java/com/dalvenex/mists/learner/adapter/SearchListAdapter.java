package com.dalvenex.mists.learner.adapter;

import android.content.Context;

import java.util.List;

/**
 * Lists the saved search words; the list view's item click runs the search.
 */
public class SearchListAdapter extends SelectCountryAdapter {

    public SearchListAdapter(Context context, List<String> list) {
        super(context, list, -1);
    }

    @Override
    protected String title(Object item) {
        return (String) item;
    }
}
