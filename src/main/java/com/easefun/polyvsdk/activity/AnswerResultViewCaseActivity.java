/*
 * Pages through the question beans passed in the "list" extra with a ViewPager and
 * AnswerViewCaseAdapter, starting at the "p" index and showing a 1-based "n/total" counter. Before
 * the adapter is built, init marks the first bean with setFrom(true) and drops the last entry, so
 * the pages and counter cover one fewer item than the list received. Tapping lin opens the lin_d
 * overlay with a grid of the same list, and picking a cell jumps the pager to that question.
 * btn_back1 closes the overlay and restores the back button.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.AnswerViewCaseAdapter;
import com.easefun.polyvsdk.adapter.AssessmentGVCaseAdapter;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;

import java.util.List;

public class AnswerResultViewCaseActivity extends Activity {
    private ViewPager viewPager;
    private Intent intent;
    private TextView txt_mulu, txt_mulu_all, txt_title;
    private AnswerViewCaseAdapter adater;
    private ImageButton btn_back, btn_back1;
    private int p;
    private SharedPreferences tSharedPreferences;
    private String token = "", examId = "";
    private String title;
    private List<AnswerViewItemTiMuBean> answerViewItemTiMuBeanList;
    private LinearLayout lin_d;
    private LinearLayout lin;
    private GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_answerresultviewcase);
        init();
    }

    private void init() {
        intent = new Intent();
        intent = this.getIntent();
        title = intent.getStringExtra("title");
        answerViewItemTiMuBeanList = (List<AnswerViewItemTiMuBean>) intent.getSerializableExtra("list");
        // The list must be non-empty, or get(0) throws. With 11 entries received, 10 pages remain
        // after the removal.
        answerViewItemTiMuBeanList.get(0).setFrom(true);
        answerViewItemTiMuBeanList.remove(answerViewItemTiMuBeanList.size() - 1);
        p = intent.getIntExtra("p", 0);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        // The token comes from the "loginUser" preferences and is an empty string when absent.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_mulu = (TextView) findViewById(R.id.txt_mulu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_back1 = (ImageButton) findViewById(R.id.btn_back1);
        gridview = (GridView) findViewById(R.id.gridview);
        txt_title.setText(title);
        lin_d = (LinearLayout) findViewById(R.id.lin_d);
        txt_mulu_all = (TextView) findViewById(R.id.txt_mulu_all);
        lin = (LinearLayout) findViewById(R.id.lin);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_back.setVisibility(View.GONE);
                lin_d.setVisibility(View.VISIBLE);
                // A fresh grid adapter and click listener are set on each tap, over the already
                // shortened list.
                AssessmentGVCaseAdapter assessmentGVAdapter = new AssessmentGVCaseAdapter(AnswerResultViewCaseActivity.this, answerViewItemTiMuBeanList, true);
                gridview.setAdapter(assessmentGVAdapter);
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        viewPager.setCurrentItem(i);
                        lin_d.setVisibility(View.GONE);
                    }
                });
            }
        });

        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        adater = new AnswerViewCaseAdapter(this, answerViewItemTiMuBeanList);
        viewPager.setAdapter(adater);
        adater.setSelceted(new AnswerViewCaseAdapter.onSelectNext() {
            @Override
            public void onSelect(int i) {
                // The adapter reports index i, and the pager moves on to the next question.
                viewPager.setCurrentItem(i + 1);
            }
        });
        adater.isVeiw(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Runs on every scroll frame and keeps the total up to date.
                txt_mulu_all.setText("/" + answerViewItemTiMuBeanList.size());
                answerViewItemTiMuBeanList.size();
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are 0-based, so page 0 shows "1".
                txt_mulu.setText("" + (i + 1));
                txt_mulu_all.setText("/" + answerViewItemTiMuBeanList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the question chosen on the result screen, after the page listener above is
        // registered.
        viewPager.setCurrentItem(p);
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the overlay and brings back the top back button that was hidden when the
                // overlay opened.
                lin_d.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
            }
        });
    }
}
