package com.dalvenex.mists.learner.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the maps' "TITLE" values and marks the chosen one; the list view's item click picks one.
 */
public class SelectLabelFullAdapter extends SelectCountryAdapter {

    public SelectLabelFullAdapter(Context context, List<HashMap<String, String>> list, int select) {
        super(context, list, select);
    }

    @Override
    protected String title(Object item) {
        return (String) ((HashMap<?, ?>) item).get("TITLE");
    }
}
