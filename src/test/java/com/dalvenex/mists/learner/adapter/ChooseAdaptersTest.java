package com.dalvenex.mists.learner.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.ModuleSetListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The choices the multi-select lists and the module put-back list write back for their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static HashMap<String, String> entry(String title, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("TITLE", title);
        map.put(key, value);
        return map;
    }

    @Test
    public void tappingARowFlipsItsChoiceAndTellsTheListener() {
        List<HashMap<String, String>> list = Arrays.asList(entry("A", "choose", "0"), entry("B", "choose", "1"));
        SelectListsAdapter adapter = new SelectListsAdapter(context, list);
        final int[] told = {0};
        adapter.setSelectListener(new SelectListsAdapter.SelectInterface() {
            @Override
            public void select() {
                told[0]++;
            }
        });
        ListView parent = new ListView(context);
        View row0 = adapter.getView(0, null, parent);
        row0.performClick();
        adapter.getView(1, null, parent).performClick();
        assertEquals("1", list.get(0).get("choose"));
        assertEquals("0", list.get(1).get("choose"));
        assertEquals(2, told[0]);
        assertEquals(true, ((CheckBox) adapter.getView(0, row0, parent).findViewById(R.id.cx_1)).isChecked());

        List<HashMap<String, String>> periods = new ArrayList<>();
        periods.add(entry("P1", "check", "uncheck"));
        new SelectLabelFullQCAdapter(context, periods).getView(0, null, parent).performClick();
        assertEquals("check", periods.get(0).get("check"));
    }

    @Test
    public void moduleCountGoesUpAndStopsAtZero() {
        ModuleSetListBean bean = new ModuleSetListBean();
        bean.setModuleTitle("M1");
        List<ModuleSetListBean> list = new ArrayList<>();
        list.add(bean);
        ModuleSetListRecyclerAdapter adapter = new ModuleSetListRecyclerAdapter(context, list);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.img_jian).performClick();
        assertEquals(0, bean.getModuleSosNum());
        holder.itemView.findViewById(R.id.img_jia).performClick();
        holder.itemView.findViewById(R.id.img_jia).performClick();
        holder.itemView.findViewById(R.id.img_jian).performClick();
        assertEquals(1, bean.getModuleSosNum());
    }
}
