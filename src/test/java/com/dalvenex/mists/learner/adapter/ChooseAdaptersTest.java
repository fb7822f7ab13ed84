/*
 * Drives two list widgets without their screens: a popup that lets rows be ticked and hands the
 * list to a callback on confirm, and a recycler adapter whose plus and minus buttons change a
 * count on its bean. Each test reads the result back from the very maps or bean it handed in.
 */
package com.dalvenex.mists.learner.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ModuleSetListBean;
import com.dalvenex.mists.learner.view.PopSelectListsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The choices the multi-select popup and the module put-back list write back for their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseAdaptersTest {
    /**
     * The application context is enough to inflate the recycler rows; the popup test builds its
     * own activity and passes it in.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one row map with a TITLE and one extra key, e.g. entry("A", "choose", "0") gives
     * {TITLE=A, choose=0}, the unticked state the popup starts from.
     */
    private static HashMap<String, String> entry(String title, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("TITLE", title);
        map.put(key, value);
        return map;
    }

    @Test
    public void multiSelectPopupConfirmsOnlyOnceARowIsTappedChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is shown over this activity, so the activity's content is given a root
        // carrying the lin1 id first.
        LinearLayout lin1 = new LinearLayout(activity);
        lin1.setId(R.id.lin1);
        activity.setContentView(lin1);
        // Arrays.asList fixes the list's size, but its maps stay mutable, which the popup needs in
        // order to write ticks into them.
        final List<HashMap<String, String>> list = Arrays.asList(entry("A", "choose", "0"), entry("B", "choose", "0"));
        // Collects every list the confirm callback receives; its size counts the confirmations.
        final List<List<HashMap<String, String>>> confirmed = new ArrayList<>();
        PopupWindow popup = new PopSelectListsView(activity, activity, list, "T").showMenuWindow(new PopSelectListsView.PopwindowInterface() {
            @Override
            public void conchoose(List<HashMap<String, String>> listchoose) {
                confirmed.add(listchoose);
            }
        });
        View content = popup.getContentView();
        ListView lv = (ListView) content.findViewById(R.id.lv);
        // Confirming with no row ticked must not call the callback at all.
        content.findViewById(R.id.txt_ok).performClick();
        assertEquals(0, confirmed.size());

        // Position 1 is row B, taken straight from the adapter, so no layout pass is needed.
        View row = lv.getAdapter().getView(1, null, lv);
        row.performClick();
        assertEquals("1", list.get(1).get("choose"));
        // Rebinding with the same row as the recycled view shows the checkbox ticked, so the check
        // follows the "1" in the map.
        assertTrue(((CheckBox) lv.getAdapter().getView(1, row, lv).findViewById(R.id.cx_1)).isChecked());
        content.findViewById(R.id.txt_ok).performClick();
        assertEquals(1, confirmed.size());
        // The callback gets every row, in order, not just the ticked ones: A still "0", B now "1".
        assertEquals("0", confirmed.get(0).get(0).get("choose"));
        assertEquals("1", confirmed.get(0).get(1).get("choose"));
    }

    @Test
    public void moduleCountGoesUpAndStopsAtZero() {
        ModuleSetListBean bean = new ModuleSetListBean();
        bean.setModuleTitle("M1");
        List<ModuleSetListBean> list = new ArrayList<>();
        list.add(bean);
        ModuleSetListRecyclerAdapter adapter = new ModuleSetListRecyclerAdapter(context, list);
        // The row is bound to bean 0 before its buttons are clicked, so the clicks change that
        // bean.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.img_jian).performClick();
        // Minus at a count of 0 leaves 0, so the count never goes negative.
        assertEquals(0, bean.getModuleSosNum());
        holder.itemView.findViewById(R.id.img_jia).performClick();
        holder.itemView.findViewById(R.id.img_jia).performClick();
        holder.itemView.findViewById(R.id.img_jian).performClick();
        // Two pluses and one minus trace 0 → 1 → 2 → 1.
        assertEquals(1, bean.getModuleSosNum());
    }
}
