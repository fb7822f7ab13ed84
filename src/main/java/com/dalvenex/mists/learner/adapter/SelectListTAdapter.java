package com.dalvenex.mists.learner.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the maps' "TITLE" values with a check box each; a tap sets "CHOOSE" to "1" or "0".
 */
public class SelectListTAdapter extends SelectLabelFullQCAdapter {

    public SelectListTAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list, "CHOOSE", "1", "0");
    }
}
