/*
 * Shows the courseware library as two swipeable pages, disease at index 0 and operation at 1, with
 * two text tabs above them. Tapping a tab moves the pager, and the pager's page listener recolours
 * both tabs, so swiping and tapping end in the same state.
 */
package com.dalvenex.mists.learner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.FmPagerAdapter;
import com.dalvenex.mists.learner.fragment.DiseaseFragment;
import com.dalvenex.mists.learner.fragment.OperativeFragment;

import java.util.ArrayList;

/**
 * 课件库：疾病、手术两个标签页
 */

public class CourseWareActivity extends BaseActivity {
    private ImageButton btn_back;
    private TextView txt_disease, txt_operative;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_courseware);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_disease = (TextView) findViewById(R.id.txt_disease);
        txt_operative = (TextView) findViewById(R.id.txt_operative);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // List order fixes the page indexes that the tab taps and selectTab rely on.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new DiseaseFragment());
        fragments.add(new OperativeFragment());
        viewPager.setAdapter(new FmPagerAdapter(fragments, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        txt_disease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        txt_operative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // ViewPager shows its first page without an onPageSelected call, so the tabs are coloured
        // once here.
        selectTab(0);
    }

    /**
     * Only one tab gets the selected colour: position 0 marks disease, 1 marks operation, and any
     * other value leaves both black.
     */
    private void selectTab(int position) {
        txt_disease.setTextColor(getResources().getColor(position == 0 ? R.color.tab_select_color : R.color.tab_select_color_black));
        txt_operative.setTextColor(getResources().getColor(position == 1 ? R.color.tab_select_color : R.color.tab_select_color_black));
    }
}
