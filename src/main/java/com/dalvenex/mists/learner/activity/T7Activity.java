/*
 * Builds a list screen for one of twelve entries chosen by the integer extra "ppp". onCreate reads
 * that index, and initView connects an XRecyclerView to a T6ListRecyclerViewAdapter over the
 * shared t6BeanList. The matching initDataN method then appends fixed rows and notifies the
 * adapter. Every list is an image header row (item type 2), a type 0 row with setIskao(true), one
 * or more type 1 text rows, another type 0 row and one last type 1 row. A row click reported by
 * the adapter either starts EPlayerActivity with the video id at the same index in arg, or starts
 * T8Activity with the index and the row's allId.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.T6ListRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.T6Bean;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class T7Activity extends BaseActivity {

    /**
     * Holds the most recently created activity for other code to reach; it is set in onCreate and
     * cleared in onDestroy.
     */
    public static T7Activity instance = null;
    /**
     * Replaced by getIntent() in onCreate, so the Intent built here is never read.
     */
    private Intent intent = new Intent();
    private XRecyclerView recyclerView;
    /**
     * Row data handed to the adapter when it is built; the initDataN methods only append to it and
     * then notify the adapter, so the list must exist before initView runs.
     */
    private List<T6Bean> t6BeanList = new ArrayList<T6Bean>();
    private T6ListRecyclerViewAdapter adapter;
    /**
     * Index from the "ppp" extra, default 0. It picks the initDataN method and the entries of
     * imgData and arg, and it is forwarded to T8Activity as pos1. A value outside 0..11 matches no
     * initDataN and leaves the list empty.
     */
    private int positonALL;

    private ImageButton btn_back;

    /**
     * Header images indexed by positonALL; initData0 to initData7 use them directly, while
     * initData8 to initData11 set another resource first and switch to this entry only when
     * isTabletDevice returns true.
     */
    private int[] imgData = {R.mipmap.b100, R.mipmap.b101, R.mipmap.b102, R.mipmap.b103,
            R.mipmap.b104, R.mipmap.b105, R.mipmap.b106, R.mipmap.b107,
            R.mipmap.b108, R.mipmap.b109, R.mipmap.b110, R.mipmap.b111};

    // 录播播放video的id
    private int[] arg = {1098, 1260, 1101, 1106,
            1495, 1314, 1311, 1312, 1401, 1400,
            1343, 1015};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate so the static field never points at an activity whose base
        // setup has not run.
        instance = this;
        setAndroidNativeLightStatusBar(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.t7);

        intent = getIntent();
        // A missing extra falls back to 0, so the screen then shows the initData0 list.
        positonALL = intent.getIntExtra("ppp", 0);

        // initView must come before any initDataN, because each of them calls
        // adapter.notifyDataSetChanged and adapter is only created inside initView.
        initView();

        // The checks are not chained with else, but they test distinct values, so at most one
        // initDataN runs per onCreate.
        if (positonALL == 0) {
            initData0();
        }
        if (positonALL == 1)
        {
            initData1();
        }
        if (positonALL == 2) {
            initData2();
        }
        if (positonALL == 3) {
            initData3();
        }
        if (positonALL == 4) {
            initData4();
        }
        if (positonALL == 5) {
            initData5();
        }
        if (positonALL == 6) {
            initData6();
        }
        if (positonALL == 7) {
            initData7();
        }
        if (positonALL == 8) {
            initData8();
        }
        if (positonALL == 9) {
            initData9();
        }
        if (positonALL == 10) {
            initData10();
        }
        if (positonALL == 11) {
            initData11();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so destroying an older activity cannot
        // wipe out a newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Five rows: header, flagged type 0 row, a type 1 row with allId 0, a type 0 row and a type 1
     * row with allId 2, both text rows labelled "1"; no row gets allId 1, so T8Activity receives
     * pos2 0 or 2 only.
     */
    private void initData11() {

        T6Bean t6Bean0 = new T6Bean();
        t6Bean0.setId(111);
        t6Bean0.setIMGid(R.mipmap.b111);
        // On large or xlarge screens the header uses the imgData entry for this index instead of
        // the resource set just above.
        if (isTabletDevice(this)) {
            t6Bean0.setIMGid(imgData[11]);
        }
        t6Bean0.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("1");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(2);
        t6Bean11.setStr1("1");

        t6BeanList.add(t6Bean0);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);
        // The rows were added to the list the adapter was built with; this call makes the view
        // rebind them.
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the same five-row layout as initData11, differing only in the header image.
     */
    private void initData10() {

        T6Bean t6Bean0 = new T6Bean();
        t6Bean0.setId(111);
        t6Bean0.setIMGid(R.mipmap.b110);
        if (isTabletDevice(this)) {
            t6Bean0.setIMGid(imgData[10]);
        }
        t6Bean0.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("1");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(2);
        t6Bean11.setStr1("1");

        t6BeanList.add(t6Bean0);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);
        adapter.notifyDataSetChanged();
    }

    private void initView() {

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);

        // A vertical LinearLayoutManager is needed before items can be laid out.
        recyclerView.setLayoutManager(new LinearLayoutManager(T7Activity.this));
        adapter = new T6ListRecyclerViewAdapter(T7Activity.this, t6BeanList);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is turned off because the rows are fixed and nothing reloads them.
        recyclerView.setPullRefreshEnabled(false);
        //设置上拉加载更多
        recyclerView.setLoadingMoreEnabled(false);

        btn_back = (ImageButton) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });


        //列表
        adapter.setReOnClickLListener(new T6ListRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position, boolean isVideo) {

                // isVideo comes from the adapter; in the video branch the clicked position is
                // ignored and only positonALL chooses the id.
                if (isVideo) {
                    Intent intent1 = new Intent(T7Activity.this, EPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // EPlayerActivity receives the boolean isVlmsOnline as true alongside the id.
                    bundle.putBoolean("isVlmsOnline", true);

                    // String concatenation turns the int into its decimal text, for example arg[0]
                    // = 1098 is sent as "1098".
                    intent1.putExtra("CourseVideoId", "" + arg[positonALL]);
                    // putExtras merges the bundle's flag into the same extras that already hold
                    // CourseVideoId.
                    intent1.putExtras(bundle);
                    startActivity(intent1);

                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(T7Activity.this, T8Activity.class);
                    // pos1 tells T8Activity which image array to use.
                    intent2.putExtra("pos1", positonALL);
                    // pos2 is the allId of the clicked row, so the reported position must index
                    // t6BeanList. For example, with ppp 2, tapping the row with allId 1 sends pos1
                    // 2 and pos2 1, and T8Activity shows the second entry of imgData2.
                    intent2.putExtra("pos2", t6BeanList.get(position).getAllId());
                    startActivity(intent2);
                }
            }
        });

    }


    /**
     * Seven rows: header from imgData[0], flagged type 0 row, three type 1 rows with allId 0 to 2,
     * a type 0 row, then a type 1 row with allId 3. The allIds 0 to 3 line up with the four images
     * in T8Activity's first array.
     */
    private void initData0() {

        T6Bean t6Bean0 = new T6Bean();
        t6Bean0.setId(111);
        t6Bean0.setIMGid(imgData[0]);
        t6Bean0.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setStr1("2020.8.22 第一次（0.5小时）");
        t6Bean1.setAllId(0);

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setStr1("2020.8.24 第二次 (0.5小时）");
        t6Bean2.setAllId(1);

        T6Bean t6Bean3 = new T6Bean();
        t6Bean3.setItemType(1);
        t6Bean3.setStr1("2020.8.26 第三次（1小时）");
        t6Bean3.setAllId(2);

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setStr1("2020.8.25 第一次（良好）");
        t6Bean11.setAllId(3);

        t6BeanList.add(t6Bean0);

        t6BeanList.add(t6Bean00);

        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean3);

        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();

    }

    /**
     * Same seven-row shape and labels as initData0, with header imgData[1]; the allIds 0 to 3 fit
     * the four entries of T8Activity's imgData1.
     */
    private void initData1() {

        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[1]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.8.22 第一次（0.5小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.8.24 第二次 (0.5小时）");

        T6Bean t6Bean3 = new T6Bean();
        t6Bean3.setItemType(1);
        t6Bean3.setAllId(2);
        t6Bean3.setStr1("2020.8.26 第三次（1小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(3);
        t6Bean11.setStr1("2020.8.25 第一次（良好）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean3);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();

    }

    /**
     * Six rows: the first group holds only two type 1 rows (allId 0 and 1) and the last row takes
     * allId 2, which matches the three entries of T8Activity's imgData2.
     */
    private void initData2() {

        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[2]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.8.22 第一次（0.5小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.8.24 第二次 (0.5小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(2);
        t6Bean11.setStr1("2020.8.26 第一次（良好）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();
    }

    /**
     * Same six-row shape as initData2, with allIds 0 to 2 matching the three entries of
     * T8Activity's imgData3.
     */
    private void initData3() {

        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[3]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.8.27 第一次（1小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.8.28 第二次 (1小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(2);
        t6Bean11.setStr1("2020.9.3 第一次（优秀）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();
    }

    /**
     * Seven-row shape with allIds 0 to 3, matching the four entries of T8Activity's imgData4.
     */
    private void initData4() {

        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[4]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.9.4 第一次（1小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.9.5 第二次 (2小时）");

        T6Bean t6Bean3 = new T6Bean();
        t6Bean3.setItemType(1);
        t6Bean3.setAllId(2);
        t6Bean3.setStr1("2020.9.6 第三次 (0.5小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(3);
        t6Bean11.setStr1("2020.9.7 第一次（优秀）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean3);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();
    }

    /**
     * Seven-row shape with allIds 0 to 3, matching the four entries of T8Activity's imgData5.
     */
    private void initData5() {
        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[5]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.9.8 第一次（2小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.9.9 第二次 (1小时）");

        T6Bean t6Bean3 = new T6Bean();
        t6Bean3.setItemType(1);
        t6Bean3.setAllId(2);
        t6Bean3.setStr1("2020.9.11 第三次 (1小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(3);
        t6Bean11.setStr1("2020.9.12 第一次（优秀）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean3);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();
    }

    /**
     * Seven-row shape with allIds 0 to 3, matching the four entries of T8Activity's imgData6.
     */
    private void initData6() {
        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[6]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.9.9 第一次（1小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.9.10 第二次 (2小时）");

        T6Bean t6Bean3 = new T6Bean();
        t6Bean3.setItemType(1);
        t6Bean3.setAllId(2);
        t6Bean3.setStr1("2020.9.15 第三次 (1小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(3);
        t6Bean11.setStr1("2020.9.14 第一次（优秀）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean3);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();
    }

    /**
     * Six-row shape with allIds 0 to 2, matching the three entries of T8Activity's imgData7.
     */
    private void initData7() {

        T6Bean t6Bean = new T6Bean();
        t6Bean.setId(111);
        t6Bean.setIMGid(imgData[7]);
        t6Bean.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.9.16 第一次（1小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.9.17 第二次 (2小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(2);
        t6Bean11.setStr1("2020.9.19 第一次（优秀）");

        t6BeanList.add(t6Bean);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();

    }

    /**
     * Five-row shape like initData10, with text rows labelled "1" and allIds 0 and 2.
     */
    private void initData8() {

        T6Bean t6Bean0 = new T6Bean();
        t6Bean0.setId(111);

        // Smaller screens get b108s; large screens switch to imgData[8] just below.
        t6Bean0.setIMGid(R.mipmap.b108s);
        if (isTabletDevice(this)) {
            t6Bean0.setIMGid(imgData[8]);
        }
        t6Bean0.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("1");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(2);
        t6Bean11.setStr1("1");

        t6BeanList.add(t6Bean0);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);

        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();

    }

    /**
     * Seven-row shape with allIds 0 to 3, matching the four entries of T8Activity's imgData9; the
     * header is b109s unless the screen is large.
     */
    private void initData9() {

        T6Bean t6Bean0 = new T6Bean();
        t6Bean0.setId(111);
        t6Bean0.setIMGid(R.mipmap.b109s);
        if (isTabletDevice(this)) {
            t6Bean0.setIMGid(imgData[9]);
        }
        t6Bean0.setItemType(2);

        T6Bean t6Bean00 = new T6Bean();
        t6Bean00.setItemType(0);
        t6Bean00.setIskao(true);

        T6Bean t6Bean1 = new T6Bean();
        t6Bean1.setItemType(1);
        t6Bean1.setAllId(0);
        t6Bean1.setStr1("2020.9.24 第一次（2小时）");

        T6Bean t6Bean2 = new T6Bean();
        t6Bean2.setItemType(1);
        t6Bean2.setAllId(1);
        t6Bean2.setStr1("2020.9.25 第二次 (1.5小时）");

        T6Bean t6Bean3 = new T6Bean();
        t6Bean3.setItemType(1);
        t6Bean3.setAllId(2);
        t6Bean3.setStr1("2020.9.26 第三次(2小时）");

        T6Bean t6Bean10 = new T6Bean();
        t6Bean10.setItemType(0);

        T6Bean t6Bean11 = new T6Bean();
        t6Bean11.setItemType(1);
        t6Bean11.setAllId(3);
        t6Bean11.setStr1("2020.9.27 第一次（良好）");

        t6BeanList.add(t6Bean0);
        t6BeanList.add(t6Bean00);
        t6BeanList.add(t6Bean1);
        t6BeanList.add(t6Bean2);
        t6BeanList.add(t6Bean3);
        t6BeanList.add(t6Bean10);
        t6BeanList.add(t6Bean11);

        adapter.notifyDataSetChanged();
    }


    // 判断是否是平板
    private boolean isTabletDevice(Context context) {
        // Masks screenLayout down to its size class and counts large and xlarge as tablets. For
        // example, a normal-size phone gives SCREENLAYOUT_SIZE_NORMAL (2), which is below
        // SCREENLAYOUT_SIZE_LARGE (3), so the result is false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
