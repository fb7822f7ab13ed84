package com.dalvenex.mists.learner.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the maps' "TITLE" values with a check box each; a tap sets "choose" to "1" or "0" and tells the listener.
 */
public class SelectListsAdapter extends SelectLabelFullQCAdapter {
    private SelectInterface selectInterface;

    /**
     * Told after each tap that changes a row's choice.
     */
    public interface SelectInterface {
        void select();
    }

    public void setSelectListener(SelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }

    public SelectListsAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list, "choose", "1", "0");
    }

    @Override
    protected void changed() {
        if (selectInterface != null) {
            selectInterface.select();
        }
    }
}
