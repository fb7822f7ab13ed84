package com.dalvenex.mists.learner.adapter;

import android.content.Context;

import com.dalvenex.mists.learner.bean.LabelOrderBean;

import java.util.List;

/**
 * Lists filter labels by title and marks the chosen one; the list view's item click picks a label.
 */
public class SelectLabelSmallAdapter extends SelectCountryAdapter {

    public SelectLabelSmallAdapter(Context context, List<LabelOrderBean> list, int select) {
        super(context, list, select);
    }

    @Override
    protected String title(Object item) {
        return ((LabelOrderBean) item).getTitle();
    }
}
