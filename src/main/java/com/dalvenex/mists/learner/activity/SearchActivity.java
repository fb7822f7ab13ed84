/*
 * Drives a course search screen whose input switches between a saved-history list and a single-tab
 * results pager. Submitting text through the keyboard's search action saves it to history,
 * publishes it in LearnerApplication.SEARCH_CONTENT and asks SearchCourseFragment to refresh.
 * History is a JSON array string kept in the "searchlist" preferences. saveSearchList writes the
 * newest term first, and getSearchList reads at most eight terms back into both the adapter and
 * listAll. Clearing the text box restores the history view. Two particular keywords instead
 * overwrite the static HttpConfig endpoints and restart at LoginActivity.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.FmPagerAdapter;
import com.dalvenex.mists.learner.adapter.SearchListAdapter;
import com.dalvenex.mists.learner.fragment.SearchCourseFragment;
import com.dalvenex.mists.learner.utils.DensityUtil;
import com.easefun.polyvsdk.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseActivity {

    private TextView btn_back;
    /**
     * Tab titles for the indicator; its length is the tab count, and it has one entry to match the
     * one fragment added to fragments.
     */
    private String[] topics = {"课件"};
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager viewPager;
    private SearchCourseFragment searchCourseFragment;
    private ListView lv;
    /**
     * Mirrors the rows shown in lv. getSearchList refills it whenever the adapter is rebuilt, so a
     * click position always indexes the same term that was drawn.
     */
    private List<String> listAll = new ArrayList<>();
    private EditText edt_search;
    private SearchListAdapter searchListAdapter;
    private ImageButton img_del;
    private ImageButton img_x;
    /**
     * History panel, shown while the box is empty; lin_search_select is the results panel and the
     * two are always toggled opposite each other.
     */
    private LinearLayout view_history;
    private LinearLayout lin_search_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        searchCourseFragment = new SearchCourseFragment();
        img_x = (ImageButton) findViewById(R.id.img_x);
        lv = (ListView) findViewById(R.id.lv);
        lin_search_select = (LinearLayout) findViewById(R.id.lin_search_select);
        view_history = (LinearLayout) findViewById(R.id.view_history);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // The keyboard is raised at once because the screen opens for typing.
        showKeyBoard(this, edt_search);

        btn_back = (TextView) findViewById(R.id.txt_quxiao);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyBoard(SearchActivity.this, edt_search);
                finish();
            }
        });

        lv = (ListView) findViewById(R.id.lv);

        edt_search = (EditText) findViewById(R.id.edt_search);
        img_del = (ImageButton) findViewById(R.id.img_del);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a history row runs the same search as typing it: fill the box, move the
                // cursor to the end, swap panels, then refresh. Unlike a typed search it does not
                // re-save the term, so its history position is unchanged.
                edt_search.setText(listAll.get(position).toString());
                edt_search.setSelection(listAll.get(position).length());
                view_history.setVisibility(View.GONE);
                lin_search_select.setVisibility(View.VISIBLE);

                hideKeyBoard(SearchActivity.this, edt_search);
                // refresh() takes no arguments, so the query must be stored in this shared static
                // before the call.
                LearnerApplication.SEARCH_CONTENT = listAll.get(position);
                searchCourseFragment.refresh();
            }
        });

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires the TextWatcher below, which reloads history and swaps
                // the panels back.
                edt_search.setText("");
            }
        });


        searchListAdapter = new SearchListAdapter(this, getSearchList());
        lv.setAdapter(searchListAdapter);


        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能

                    // Blank or whitespace-only input is swallowed, with no search and no history
                    // entry.
                    if (!"".equals(edt_search.getText().toString().trim())) {

                        // 输入特定口令时切换服务器环境并返回登录页
                        if ("test2023".equals(edt_search.getText().toString().trim())
                                && (SearchActivity.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                            HttpConfig.HTTPURL = "http://staging.example/";
                            HttpConfig.WS = "ws://203.0.113.10:9501";

                            Toast.makeText(SearchActivity.this,"测试环境",Toast.LENGTH_LONG).show();

                            hideKeyBoard(SearchActivity.this, edt_search);

                            Intent intent = new Intent();
                            intent.setClass(SearchActivity.this, LoginActivity.class);
                            SearchActivity.this.startActivity(intent);
                            // Finishing here means the user logs in again against the newly chosen
                            // endpoints.
                            SearchActivity.this.finish();

                            return true;
                        }
                        // Same endpoint switch as above, but for the other environment and without
                        // the debuggable-flag condition.
                        if ("pro2023".equals(edt_search.getText().toString().trim())){
                            HttpConfig.HTTPURL = "https://service.example/";
                            HttpConfig.WS = "ws://203.0.113.20:9501";

                            Toast.makeText(SearchActivity.this,"正式环境",Toast.LENGTH_LONG).show();

                            hideKeyBoard(SearchActivity.this, edt_search);

                            Intent intent = new Intent();
                            intent.setClass(SearchActivity.this, LoginActivity.class);
                            SearchActivity.this.startActivity(intent);
                            SearchActivity.this.finish();

                            return true;
                        }





                        // Saved before the panels switch, so the next time history is shown this
                        // term is at the top.
                        saveSearchList(edt_search.getText().toString().trim());
                        view_history.setVisibility(View.GONE);
                        lin_search_select.setVisibility(View.VISIBLE);

                        hideKeyBoard(SearchActivity.this, edt_search);
                        LearnerApplication.SEARCH_CONTENT = edt_search.getText().toString().trim();
                        searchCourseFragment.refresh();
                    }
                    return true;
                }
                return false;
            }
        });

        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing an empty string is what getSearchList treats as no history.
                SharedPreferences tSharedPre = getSharedPreferences("searchlist", MODE_PRIVATE);
                SharedPreferences.Editor tEditor = tSharedPre.edit();
                tEditor.putString("list", "");
                tEditor.commit();

                // A fresh adapter is built rather than mutating the old one, and getSearchList
                // also clears listAll as a side effect.
                searchListAdapter = new SearchListAdapter(SearchActivity.this, getSearchList());
                lv.setAdapter(searchListAdapter);
            }
        });


        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty box only shows the clear button and does not search. Only the search
                // key or a history tap starts a search.
                if (edt_search.getText().toString().trim().length() > 0) {
                    img_x.setVisibility(View.VISIBLE);
                } else {
                    img_x.setVisibility(View.GONE);
                    // Returning to empty reloads history from preferences, so terms saved during
                    // this visit appear.
                    searchListAdapter = new SearchListAdapter(SearchActivity.this, getSearchList());
                    lv.setAdapter(searchListAdapter);
                    view_history.setVisibility(View.VISIBLE);
                    lin_search_select.setVisibility(View.GONE);
                }
            }
        };
        edt_search.addTextChangedListener(textWatcher);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With a single page the limit has little effect, but it keeps one neighbour alive if more
        // topics are added.
        viewPager.setOffscreenPageLimit(1);

        fragments.add(searchCourseFragment);

        FmPagerAdapter fmPagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(fmPagerAdapter);

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return topics == null ? 0 : topics.length;

            }


            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                //正常时字体的颜色
                colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color.tab_unselect_color_black));
                //选中时字体的颜色
                colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.tab_select_color_black));
                //显示的内容
                colorTransitionPagerTitleView.setText(topics[index]);
                //显示的字号
                colorTransitionPagerTitleView.setTextSize(16);
                //是否加粗
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                //点击的监听，可以让ViewPager和MagicIndicator产生联动
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below makes the
                        // indicator follow pager swipes in turn.
                        viewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;


            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //指示器使用固定宽度
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                //下标的颜色
                indicator.setColors(context.getResources().getColor(R.color.tab_select_color));
                //指示器的宽度
                indicator.setLineWidth(DensityUtil.dip2px(context, 24));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures the keyboard does not stay up after the screen is gone, whichever path closed
        // it.
        hideKeyBoard(this, edt_search);
    }


    /**
     * Parses the stored JSON array and keeps only the first eight entries, which are the newest
     * because saveSearchList prepends. If the stored text is not valid JSON the constructor
     * throws, and the result is an empty list. listAll is replaced on every call, including the
     * empty case.
     */
    private List<String> getSearchList() {
        List<String> list = new ArrayList<>();
        SharedPreferences tSharedPre = getSharedPreferences("searchlist", MODE_PRIVATE);
        String strList = tSharedPre.getString("list", "");
        if (!"".equals(strList)) {
            try {
                JSONArray array = new JSONArray(strList);
                int len = array.length();
                if (len > 8) {
                    len = 8;
                }
                for (int i = 0; i < len; i++) {
                    list.add(array.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listAll.clear();
        listAll.addAll(list);
        return list;
    }


    /**
     * Moves a keyword to the front of the full stored history. The loop does not break, so index
     * ends at the last matching entry. For example, stored ["a","b","c"] with keyword "b" becomes
     * ["b","a","c"], and a new keyword "d" gives ["d","a","b","c"]. The stored list has no length
     * cap; only reading trims it to eight.
     */
    private List<String> saveSearchList(String keyword) {
        SharedPreferences tSharedPre = getSharedPreferences("searchlist", MODE_PRIVATE);
        String strList = tSharedPre.getString("list", "");
        List<String> list = new ArrayList<>();
        if (!"".equals(strList)) {
            try {
                JSONArray array = new JSONArray(strList);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (keyword.equals(list.get(i).toString())) {
                index = i;
            }
        }
        if (index != -1) {
            list.remove(index);
        }

        list.add(0, keyword);

        JSONArray historyArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            historyArray.put(list.get(i));
        }
        SharedPreferences.Editor tEditor = tSharedPre.edit();
        tEditor.putString("list", historyArray.toString());
        // commit writes synchronously, so an immediate getSearchList call sees the new order.
        tEditor.commit();

        return list;
    }
}
