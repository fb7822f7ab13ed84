/*
 * When run, switches to the activity's UI thread and opens a PopOrderbyView menu window there,
 * passing the same activity as both of its first two arguments.
 */
package com.dalvenex.mists.learner.activity;

import com.dalvenex.mists.learner.view.PopOrderbyView;

class MenuRunnable implements Runnable {
    final SourceIncreaseActivity outer;

    MenuRunnable(SourceIncreaseActivity activity) {
        outer = activity;
    }

    @Override
    public void run() {
        outer.runOnUiThread(() -> new PopOrderbyView(outer, outer, "0", -1, "aaa").showMenuWindow(new PopOrderbyView.PopwindowInterface() {
            @Override
            public void conchoose(String seq) {
            }
        }));
    }
}
