package com.dalvenex.mists.learner.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the maps' "TITLE" values; the list view's item click picks one.
 */
public class SelectListAdapter extends SelectCountryAdapter {

    public SelectListAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list, -1);
    }

    @Override
    protected String title(Object item) {
        return (String) ((HashMap<?, ?>) item).get("TITLE");
    }
}
