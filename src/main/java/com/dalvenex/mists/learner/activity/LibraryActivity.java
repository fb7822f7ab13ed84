/*
 * Lets the user pick exam subjects from two trees fetched with the login token, TY (groups holding
 * items) and GR (top entries holding second-level groups holding items), filter them by search
 * text, review the picks in a third tab, and return the picked items to the caller. The fetched
 * beans live in static lists that the adapters wrap directly, and selection and visibility are
 * kept as flags on the beans (isXuanZe, isSearchShow, isCheck). A tab tap sets where, and where
 * decides which tree searchby filters. refreshTY and refreshGR rebuild the right-hand adapter for
 * the chosen left position and then recompute the select-all box and the counts. Saving copies the
 * selected items into sourceNewBeanList and returns it as the "rList" result extra.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.GLibraryExpandableListALLMAdapter;
import com.dalvenex.mists.learner.adapter.GLibraryExpandableListALLTAdapter;
import com.dalvenex.mists.learner.adapter.GLibraryExpandableListAdapter;
import com.dalvenex.mists.learner.adapter.GLibraryExpandableListTAdapter;
import com.dalvenex.mists.learner.adapter.LibraryLeftAdapter;
import com.dalvenex.mists.learner.adapter.LibraryLeftTAdapter;
import com.dalvenex.mists.learner.bean.GLibraryBean;
import com.dalvenex.mists.learner.bean.SourceNewBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GethospitalExamSubjectExamTypeLinkListRunnable;
import com.dalvenex.mists.learner.runnable.GethospitalExamSubjectTypeLinkListRunnable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Most state is static so that the static helpers (countnumTY, isALlTongY, countNUM, isALlGeR,
 * showTitle) can reach the views, lists and positions without an instance; onDestroy resets part
 * of it because it outlives the activity.
 */
public class LibraryActivity extends BaseActivity{

    private ImageButton btn_back,img_x;
    private ListView left_lvgr,left_lvt;
    /**
     * expandableListView shows the GR second-level groups of POSGR, expandableListViewt shows the
     * TY items of POSTY, and the two All lists show the selected TY groups and the selected GR
     * groups in the third tab.
     */
    private static ExpandableListView expandableListView, expandableListViewt, expandableListViewAll, expandableListViewAll2;
    public static LibraryLeftAdapter libraryLeftAdapter;
    public static LibraryLeftTAdapter libraryLeftTAdapter;
    public static GLibraryExpandableListAdapter gLibraryExpandableListAdapter;
    public static GLibraryExpandableListTAdapter gLibraryExpandableListTAdapter;
    public static GLibraryExpandableListALLMAdapter geRenLibraryExpandableListYIXUANTAdapter;
    public static GLibraryExpandableListALLTAdapter gLibraryExpandableListALLTAdapter;
    public static ImageView img_allt, img_allGR;
    /**
     * These mirror the state of the select-all boxes img_allt and img_allGR; the box click
     * handlers read them to decide whether a tap selects or clears.
     */
    public static boolean isAll, isAllGR;
    public static List<GLibraryBean> TYLibraryBeanList = new ArrayList<>();//通用临床
    /**
     * This list and GRLibraryBeanListAllYIXUAN are cleared and refilled from the current selection
     * flags each time lin_3 is tapped, and both are emptied by txt_q.
     */
    public static List<GLibraryBean> TYLibraryBeanListYIXUAN = new ArrayList<>();//通用临床已选定
    public static List<GLibraryBean> GRLibraryBeanListAll = new ArrayList<>();//个人临床所有
    public static List<GLibraryBean.GLibraryBean2> GRLibraryBeanListAllYIXUAN = new ArrayList<>();//个人临床已选定
    /**
     * Index into TYLibraryBeanList and GRLibraryBeanListAll; the helpers call get() with them
     * unguarded once a list is non-empty, so they must stay inside the list bounds.
     */
    public static int POSTY = 0;//通用临床的position
    public static int POSGR = 0;//个人临床的position
    /**
     * An empty value means no search is active; a non-empty value makes counting, select-all and
     * the checkbox state work on searchShow items only.
     */
    public static String hospitalcaseTitle = "";//查询框的字符
    public static ImageView img_1, img_2, img_3;
    private static LinearLayout lin_1, lin_2, lin_3, lin_sc, lin_t, lin_g, lin_all;
    private static TextView txt_q, txt_x, txt_xx, txt_n, txt_baocun;
    private SharedPreferences tSharedPreferences;
    private String token;
    private EditText txt_kechengchoose;
    private static RelativeLayout li_null;
    private List<SourceNewBean> sourceNewBeanList = new ArrayList<>();
    int lastTab = 0;
    private int where = 0;//0就是通用病例1是个人病例2是已选定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_library);
        // The token is read from the "loginUser" preferences and passed to both fetch runnables;
        // when none is stored it is an empty string.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        // initView has to run first, because the success callback of loadTYData uses
        // libraryLeftTAdapter and expandableListViewt, which initView creates.
        initView();
        loadTYData();
        // Returning true for an expanded group consumes the tap so the list's default handling
        // does not collapse it; a collapsed group is expanded here and false is returned.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    return true;
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
                return false;
            }
        });
        // Same tap rule for the TY item list: expanded groups stay open and collapsed ones are
        // opened.
        expandableListViewt.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListViewt.isGroupExpanded(groupPosition)) {
                    return true;
                } else {
                    expandableListViewt.expandGroup(groupPosition);
                }
                return false;
            }
        });

        // Same tap rule for the selected-TY list in the third tab.
        expandableListViewAll.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListViewAll.isGroupExpanded(groupPosition)) {
                    return true;
                } else {
                    expandableListViewAll.expandGroup(groupPosition);
                }
                return false;
            }
        });

        // Same tap rule for the selected-GR list in the third tab.
        expandableListViewAll2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListViewAll2.isGroupExpanded(groupPosition)) {
                    return true;
                } else {
                    expandableListViewAll2.expandGroup(groupPosition);
                }
                return false;
            }
        });
    }

    /**
     * Shows how many TY items of group POSTY are shown: the full item count with no search, or the
     * number of searchShow items with a search; an empty TY list shows zero.
     */
    public static void countnumTY() {
        int jjj = 0;
        if (TYLibraryBeanList.size() > 0) {
            if ("".equals(hospitalcaseTitle)) {
                // With no search the flags are not consulted, e.g. a group of 7 items shows "共7项"
                // even if some items were hidden by an earlier search.
                jjj = TYLibraryBeanList.get(POSTY).getLibraryBean3List().size();
            } else {
                for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
                    if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isSearchShow()) {
                        jjj++;
                    }
                }
            }
        }

        txt_x.setText("共" + jjj + "项");
    }

    /**
     * Counts searchShow items across every second-level group of top entry POSGR, reading the flag
     * even with no search, so it depends on isALlGeR or searchby having set the flags; when GR is
     * empty txt_xx is left unchanged.
     */
    public static void countnumGR() {
        int visibleCount = 0;
        if (GRLibraryBeanListAll.size() > 0) {
            for (int i = 0; i < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); i++) {

                for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(i).getLibraryBean3List().size(); j++) {
                    if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(i).getLibraryBean3List().get(j).isSearchShow()) {
                        visibleCount++;
                    }
                }
            }

            txt_xx.setText("共" + visibleCount + "项");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are static and the fetch callbacks append with addAll, so without clearing
        // them a reopened activity would show the old entries followed by a second copy.
        TYLibraryBeanList.clear();
        TYLibraryBeanListYIXUAN.clear();
        GRLibraryBeanListAll.clear();
        // Reset so a new instance starts with no search; POSTY and POSGR are not reset here, but
        // the fetch callbacks set them back to 0.
        hospitalcaseTitle = "";
    }

    /**
     * Recomputes the TY select-all box for the selected group and rebinds its click handler.
     * TYLibraryBeanList must be non-empty, since get(POSTY) is unguarded; every caller checks this
     * first. candidateCount counts the candidates (all items with no search, only visible ones with
     * a search), and selectedCount counts the selected visible ones. Each is filled by exactly one
     * of the two loops.
     */
    public static void isALlTongY() {
        int candidateCount = 0;
        int selectedCount = 0;

        for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
            if (!"".equals(hospitalcaseTitle)) {
                //在有查询条件的情况下
                if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isSearchShow()) {
                    candidateCount++;
                }
            } else {
                if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isXuanZe() &&
                        TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isSearchShow()
                ) {
                    selectedCount++;
                    // Marks the group as holding a selection; the save handler and the third tab
                    // take TY items only from groups with this flag. This method sets it but does
                    // not clear it, which only the select-all box and txt_q do.
                    TYLibraryBeanList.get(POSTY).setCheck(true);
                }
            }
        }
        if ("".equals(hospitalcaseTitle)) {
            candidateCount = TYLibraryBeanList.get(POSTY).getLibraryBean3List().size();
        } else {
            for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
                if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isXuanZe() &&
                        TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isSearchShow()
                ) {
                    selectedCount++;
                    TYLibraryBeanList.get(POSTY).setCheck(true);
                }
            }
        }
        // Example: 3 candidates with 3 selected gives a checked box; 3 with 2 selected gives
        // unchecked; a group with no candidates is unchecked whatever its selections.
        if (selectedCount >= candidateCount && candidateCount != 0) {
            isAll = true;
            img_allt.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
        } else {
            isAll = false;
            img_allt.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
        }
        // The handler reads POSTY and hospitalcaseTitle when tapped, so it acts on whatever group
        // and search are current then.
        img_allt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No search: the tap selects or clears every item of the group and sets the
                // group's check flag to match.
                if (hospitalcaseTitle.equals("")) {
                    //在无查询条件的情况下
                    if (isAll) {
                        for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
                            TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).setXuanZe(false);
                        }
                        gLibraryExpandableListTAdapter.notifyDataSetChanged();
                        isAll = false;
                        img_allt.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
                        TYLibraryBeanList.get(POSTY).setCheck(false);
                    } else {
                        for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
                            TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).setXuanZe(true);
                        }
                        gLibraryExpandableListTAdapter.notifyDataSetChanged();
                        isAll = true;
                        img_allt.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
                        TYLibraryBeanList.get(POSTY).setCheck(true);
                    }
                } else {
                    //在有查询条件的情况下
                    if (isAll) {
                        // With a search, clearing touches only visible items; kept records whether
                        // a hidden item is still selected so the group's check flag stays true in
                        // that case.
                        boolean kept = false;
                        for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
                            if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isSearchShow()) {
                                TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).setXuanZe(false);
                            } else if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isXuanZe()) {
                                kept = true;
                            }
                        }
                        gLibraryExpandableListTAdapter.notifyDataSetChanged();
                        isAll = false;
                        img_allt.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
                        TYLibraryBeanList.get(POSTY).setCheck(kept);
                    } else {
                        // Selecting under a search marks only the visible items; hidden items keep
                        // their previous state.
                        for (int j = 0; j < TYLibraryBeanList.get(POSTY).getLibraryBean3List().size(); j++) {
                            if (TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).isSearchShow()) {
                                TYLibraryBeanList.get(POSTY).getLibraryBean3List().get(j).setXuanZe(true);
                            }
                        }
                        gLibraryExpandableListTAdapter.notifyDataSetChanged();
                        isAll = true;
                        img_allt.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
                        TYLibraryBeanList.get(POSTY).setCheck(true);
                    }

                }
            }
        });
        // Refreshes the "共N项" label after the box state has been worked out.
        countnumTY();
    }


    /**
     * Registers the result callback, then calls GetRes; the fail callback does nothing, which
     * leaves the list empty so the next lin_1 tap fetches again.
     */
    private void loadTYData() {
        //通用临床
        GethospitalExamSubjectTypeLinkListRunnable runnable = new GethospitalExamSubjectTypeLinkListRunnable(token);
        runnable.setListener(new GethospitalExamSubjectTypeLinkListRunnable.OnListener() {
            @Override
            public void success(List<GLibraryBean> rList) {
                // Appends to the static list, which relies on it being empty beforehand (onDestroy
                // clears it, and lin_1 fetches only when it is empty).
                TYLibraryBeanList.addAll(rList);
                libraryLeftTAdapter.notifyDataSetChanged();
                if (TYLibraryBeanList.size() > 0) {
                    // The first group becomes the current one, and a fresh item adapter is bound
                    // to its item list.
                    libraryLeftTAdapter.setSelectedPosition(0);
                    POSTY = 0;
                    gLibraryExpandableListTAdapter = new GLibraryExpandableListTAdapter(LibraryActivity.this, TYLibraryBeanList.get(POSTY).getLibraryBean3List());
                    expandableListViewt.setAdapter(gLibraryExpandableListTAdapter);
                    gLibraryExpandableListTAdapter.setLabelListener(new GLibraryExpandableListTAdapter.LabelListener() {
                        @Override
                        public void click(int parentPos, int itemPos) {


                        }
                    });
                    // isALlTongY calls countnumTY again at its end, so the label is set twice with
                    // the same value.
                    countnumTY();
                    isALlTongY();
                }
            }

            @Override
            public void fail(String msg) {
            }
        });
        runnable.GetRes();
    }

    /**
     * Fetches the GR tree; it is called only from the lin_2 handler and only while
     * GRLibraryBeanListAll is empty, so the addAll below starts from an empty list.
     */
    private void loadGRData() {
        //个人临床
        GethospitalExamSubjectExamTypeLinkListRunnable runnable = new GethospitalExamSubjectExamTypeLinkListRunnable(token);
        runnable.setListener(new GethospitalExamSubjectExamTypeLinkListRunnable.OnListener() {
            @Override
            public void success(List<GLibraryBean> rList) {
                GRLibraryBeanListAll.addAll(rList);

                libraryLeftAdapter.notifyDataSetChanged();
                if (GRLibraryBeanListAll.size() > 0) {
                    libraryLeftAdapter.setSelectedPosition(0);

                }
                // POSGR is reset even when nothing came back; refreshGR does nothing on an empty
                // list, so that case is harmless.
                POSGR = 0;
                refreshGR(POSGR);
                countnumGR();
                // countNUM totals the selections of both trees and updates the empty view and the
                // third-tab lists.
                countNUM();

            }

            @Override
            public void fail(String msg) {
            }
        });
        runnable.GetRes();
    }


    /**
     * Binds the views and installs every listener; it is called once from onCreate, before any
     * data is loaded.
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        left_lvgr = (ListView) findViewById(R.id.left_lv);//个人临床
        left_lvt = (ListView) findViewById(R.id.left_lvt);//通用临床
        img_allt = (ImageView) findViewById(R.id.img_allt);//全选通用
        img_allGR = (ImageView) findViewById(R.id.img_all);//全选个人
        li_null = (RelativeLayout) findViewById(R.id.li_null);//空页面
        lin_sc = (LinearLayout) findViewById(R.id.lin_sc);//有已选定内容

        lin_1 = (LinearLayout) findViewById(R.id.lin_1);//通用
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);//个人
        lin_3 = (LinearLayout) findViewById(R.id.lin_3);//已选定

        txt_q = (TextView) findViewById(R.id.txt_q);//清空搜索
        txt_x = (TextView) findViewById(R.id.txt_x);//数量
        txt_xx = (TextView) findViewById(R.id.txt_xx);//数量
        img_x = (ImageButton) findViewById(R.id.img_x);//清空图标
        txt_n = (TextView) findViewById(R.id.txt_n);//已选定数量
        txt_kechengchoose = (EditText) findViewById(R.id.txt_kechengchoose);

        lin_all = (LinearLayout) findViewById(R.id.lin_all);//已选定
        expandableListViewAll = (ExpandableListView) findViewById(R.id.left_right_all);
        expandableListViewAll2 = (ExpandableListView) findViewById(R.id.left_right_all2);

        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);

        lin_t = (LinearLayout) findViewById(R.id.lin_t);
        lin_g = (LinearLayout) findViewById(R.id.lin_g);
        txt_baocun = (TextView) findViewById(R.id.txt_baocun);//保存
        expandableListView = (ExpandableListView) findViewById(R.id.left_right);
        expandableListViewt = (ExpandableListView) findViewById(R.id.left_rightt);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        // Clears the search and every selection in both trees, then resets both views to their
        // first group and empties the selected lists.
        txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setText fires the TextWatcher, so searchby already runs once with an empty title
                // before the loops below reset the flags.
                txt_kechengchoose.setText("");

                hospitalcaseTitle = "";

                for (int i = 0; i < TYLibraryBeanList.size(); i++) {
                    TYLibraryBeanList.get(i).setSearchShow(true);
                    // Clearing the check flag of every TY group means the save handler and the
                    // third tab will ignore TY items until new selections set it again.
                    TYLibraryBeanList.get(i).setCheck(false);
                    for (int j = 0; j < TYLibraryBeanList.get(i).getLibraryBean3List().size(); j++) {
                        TYLibraryBeanList.get(i).getLibraryBean3List().get(j).setSearchShow(true);
                        TYLibraryBeanList.get(i).getLibraryBean3List().get(j).setXuanZe(false);
                        TYLibraryBeanList.get(i).setSearchShow(true);

                    }
                }

                // refreshTY and refreshGR do nothing on an empty list, so this handler works
                // before either tree has been fetched.
                refreshTY(0);


                for (int i = 0; i < GRLibraryBeanListAll.size(); i++) {
                    GRLibraryBeanListAll.get(i).setSearchShow(true);
                    for (int j = 0; j < GRLibraryBeanListAll.get(i).getLibraryBean2List().size(); j++) {
                        GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setSearchShow(true);
                        for (int k = 0; k < GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                            GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setXuanZe(false);
                            GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setSearchShow(true);

                        }
                    }
                }

                refreshGR(0);

                TYLibraryBeanListYIXUAN.clear();

                GRLibraryBeanListAllYIXUAN.clear();

                // The third-tab adapters exist only after lin_3 has been tapped once, hence the
                // null checks.
                if (gLibraryExpandableListALLTAdapter != null) {
                    gLibraryExpandableListALLTAdapter.notifyDataSetChanged();
                }
                if (geRenLibraryExpandableListYIXUANTAdapter != null) {
                    geRenLibraryExpandableListYIXUANTAdapter.notifyDataSetChanged();
                }
                countNUM();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibraryActivity.this.finish();
            }
        });

        txt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("rList", (Serializable) sourceNewBeanList);
                LibraryActivity.this.setResult(RESULT_OK, intent);
                LibraryActivity.this.finish();
            }
        });
        // Both left adapters wrap the static lists themselves, so appending to a list and calling
        // notifyDataSetChanged updates the left column.
        libraryLeftTAdapter = new LibraryLeftTAdapter(LibraryActivity.this, TYLibraryBeanList);
        left_lvt.setAdapter(libraryLeftTAdapter);
        left_lvt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a TY group stores the position, rebinds the item list to it and
                // recomputes the select-all box and the count.
                POSTY = i;
                refreshTY(i);


                countnumTY();

            }
        });
        libraryLeftAdapter = new LibraryLeftAdapter(LibraryActivity.this, GRLibraryBeanListAll);
        left_lvgr.setAdapter(libraryLeftAdapter);
        left_lvgr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same for GR: refreshGR rebinds the second-level groups of this entry and
                // recomputes their flags.
                POSGR = i;
                refreshGR(i);
                countnumGR();


            }
        });

        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard search action applies the trimmed text; the TextWatcher below
                // already filters on each edit, so this mainly closes the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(LibraryActivity.this, txt_kechengchoose);

                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();

                    searchby();

                    return true;
                }
                return false;
            }
        });
        // Runs on every edit, including the setText("") calls in the tab and clear handlers, so
        // filtering follows the text live.
        TextWatcher textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text with only spaces counts as empty, hides the clear icon and clears the
                // search.
                if (txt_kechengchoose.getText().toString().trim().length() > 0) {
                    img_x.setVisibility(View.VISIBLE);

                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();

                    searchby();


                } else {
                    img_x.setVisibility(View.GONE);


                    hospitalcaseTitle = "";

                    searchby();

                }
            }
        };
        txt_kechengchoose.addTextChangedListener(textWatcher1);

        // The title is cleared before setText, so the searchby fired by the watcher and the
        // explicit call both see no search.
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_x.setVisibility(View.GONE);

                hospitalcaseTitle = "";

                txt_kechengchoose.setText("");

                searchby();


            }
        });
        // Switches to the GR tab and fetches GR data on first use.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // setText fires the TextWatcher, so searchby runs with an empty title while where
                // still holds the previous tab, resetting that tab's visibility flags.
                txt_kechengchoose.setText("");

                hospitalcaseTitle = "";

                where = 1;

                lastTab = 1;

                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);

                // A fetch happens only while the list is empty; otherwise the current GR position
                // is redrawn and its counts refreshed.
                if (GRLibraryBeanListAll.size() == 0) {
                    loadGRData();//如果没有就拿数据
                } else {
                    if (gLibraryExpandableListAdapter != null) {
                        gLibraryExpandableListAdapter.notifyDataSetChanged();
                    }
                    refreshGR(POSGR);
                    countnumGR();
                    countNUM();
                }

                lin_t.setVisibility(View.GONE);
                lin_all.setVisibility(View.GONE);
                lin_g.setVisibility(View.VISIBLE);

            }
        });
        // Switches to the TY tab; as in lin_2, the setText call runs searchby for the previous tab
        // before where is changed.
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_kechengchoose.setText("");

                hospitalcaseTitle = "";

                where = 0;

                lastTab = 0;

                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);

                lin_t.setVisibility(View.VISIBLE);
                lin_g.setVisibility(View.GONE);
                lin_all.setVisibility(View.GONE);

                if (gLibraryExpandableListTAdapter != null) {
                    gLibraryExpandableListTAdapter.notifyDataSetChanged();
                }

                // TY data normally arrives from onCreate, so a fetch here happens only when that
                // load returned nothing.
                if (TYLibraryBeanList.size() == 0) {
                    loadTYData();//如果没有就拿数据
                } else {
                    countnumTY();
                    isALlTongY();
                }
            }
        });
        // Opens the selected tab and rebuilds both selected lists from the current flags, with
        // fresh adapters each time.
        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_kechengchoose.setText("");

                hospitalcaseTitle = "";

                where = 2;

                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                lin_t.setVisibility(View.GONE);
                lin_g.setVisibility(View.GONE);
                lin_all.setVisibility(View.VISIBLE);


                TYLibraryBeanListYIXUAN.clear();
                for (int i = 0; i < TYLibraryBeanList.size(); i++) {
                    // A TY group is included by its check flag, not by inspecting its items, and
                    // the group object itself is added.
                    if (TYLibraryBeanList.get(i).isCheck()) {
                        TYLibraryBeanListYIXUAN.add(TYLibraryBeanList.get(i));
                        TYLibraryBeanListYIXUAN.get(TYLibraryBeanListYIXUAN.size() - 1).setSearchShow(true);
                        for (int j = 0; j < TYLibraryBeanList.get(i).getLibraryBean3List().size(); j++) {
                            // Resets item visibility so the selected tab shows every item of the
                            // group even if an earlier TY search hid some.
                            TYLibraryBeanList.get(i).getLibraryBean3List().get(j).setSearchShow(true);

                        }
                    }
                }
                gLibraryExpandableListALLTAdapter = new GLibraryExpandableListALLTAdapter(LibraryActivity.this, TYLibraryBeanListYIXUAN);
                expandableListViewAll.setAdapter(gLibraryExpandableListALLTAdapter);
                // Every group is expanded right after binding so the selected items are visible
                // without tapping.
                for (int i = 0; i < TYLibraryBeanListYIXUAN.size(); i++) {
                    expandableListViewAll.expandGroup(i);
                }

                GRLibraryBeanListAllYIXUAN.clear();
                for (int i = 0; i < GRLibraryBeanListAll.size(); i++) {

                    for (int j = 0; j < GRLibraryBeanListAll.get(i).getLibraryBean2List().size(); j++) {
                        for (int k = 0; k < GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                            if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isXuanZe()
                            ) {
                                // Adds the second-level group itself once, at its first selected
                                // item, because of the break; changing its flags here also changes
                                // the GR tree, which holds the same object.
                                GRLibraryBeanListAllYIXUAN.add(GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j));
                                GRLibraryBeanListAllYIXUAN.get(GRLibraryBeanListAllYIXUAN.size() - 1).setSearchShow(true);
                                break;

                            }
                        }

                    }
                }
                geRenLibraryExpandableListYIXUANTAdapter = new GLibraryExpandableListALLMAdapter(LibraryActivity.this, GRLibraryBeanListAllYIXUAN);
                expandableListViewAll2.setAdapter(geRenLibraryExpandableListYIXUANTAdapter);
                for (int i = 0; i < GRLibraryBeanListAllYIXUAN.size(); i++) {
                    expandableListViewAll2.expandGroup(i);
                }
                countNUM();
            }
        });

        // Collects the items to return: TY items that are selected and belong to a group whose
        // check flag is set, plus every selected GR item.
        txt_baocun.setOnClickListener(new View.OnClickListener() {//已选定的保存
            @Override
            public void onClick(View v) {
                //通用
                for (int i = 0; i < TYLibraryBeanList.size(); i++) {
                    if (TYLibraryBeanList.get(i).isCheck()) {
                        for (int j = 0; j < TYLibraryBeanList.get(i).getLibraryBean3List().size(); j++) {
                            if (TYLibraryBeanList.get(i).getLibraryBean3List().get(j).isXuanZe()) {
                                sourceNewBeanList.add(TYLibraryBeanList.get(i).getLibraryBean3List().get(j));
                            }
                        }
                    }
                }
                //个人
                for (int i = 0; i < GRLibraryBeanListAll.size(); i++) {

                    for (int j = 0; j < GRLibraryBeanListAll.get(i).getLibraryBean2List().size(); j++) {
                        for (int k = 0; k < GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                            if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isXuanZe()) {
                                sourceNewBeanList.add(GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k));
                            }
                        }
                    }
                }
                // The list is returned under the "rList" key with RESULT_OK and the activity
                // closes.
                Intent intent0 = new Intent();
                intent0.putExtra("rList", (Serializable) sourceNewBeanList);
                LibraryActivity.this.setResult(RESULT_OK, intent0);
                LibraryActivity.this.finish();
            }
        });
    }

    /**
     * Counts selected items in both trees regardless of search flags, e.g. 2 in TY and 3 in GR
     * show "5" in txt_n.
     */
    public static void countNUM() {
        int k = 0, kk = 0;
        for (int i = 0; i < TYLibraryBeanList.size(); i++) {

            for (int j = 0; j < TYLibraryBeanList.get(i).getLibraryBean3List().size(); j++) {
                if (TYLibraryBeanList.get(i).getLibraryBean3List().get(j).isXuanZe()) {
                    k++;
                }
            }
        }

        for (int i = 0; i < GRLibraryBeanListAll.size(); i++) {

            for (int j = 0; j < GRLibraryBeanListAll.get(i).getLibraryBean2List().size(); j++) {
                for (int k1 = 0; k1 < GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().size(); k1++) {
                    if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k1).isXuanZe()
                    ) {
                        kk++;
                    }
                }

            }
        }
        txt_n.setText((k + kk) + "");
        // Recomputes which selected GR groups show a header before the visibility changes below.
        showTitle();
        // No selections at all show the empty page li_null in place of the selected content.
        if ((k + kk) == 0) {
            li_null.setVisibility(View.VISIBLE);
            lin_sc.setVisibility(View.GONE);
        } else {
            li_null.setVisibility(View.GONE);
            lin_sc.setVisibility(View.VISIBLE);
        }
        // Each selected-tab list is hidden when its own tree has no selected items.
        if (k == 0) {
            expandableListViewAll.setVisibility(View.GONE);
        } else {
            expandableListViewAll.setVisibility(View.VISIBLE);
        }
        if (kk == 0) {
            expandableListViewAll2.setVisibility(View.GONE);
        } else {
            expandableListViewAll2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing on an empty GR list; otherwise it moves the left highlight to i, binds a new
     * adapter over that entry's second-level groups and expands them all.
     */
    private void refreshGR(int i) {
        if (GRLibraryBeanListAll.size() > 0) {
            libraryLeftAdapter.setSelectedPosition(i);
            libraryLeftAdapter.notifyDataSetChanged();

            POSGR = i;
            gLibraryExpandableListAdapter = new GLibraryExpandableListAdapter(LibraryActivity.this, GRLibraryBeanListAll.get(POSGR).getLibraryBean2List());
            expandableListView.setAdapter(gLibraryExpandableListAdapter);
            gLibraryExpandableListAdapter.setLabelListener(new GLibraryExpandableListAdapter.LabelListener() {
                @Override
                public void click(int parentPos, int itemPos) {


                }
            });

            for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {
                expandableListView.expandGroup(j);
            }
            // isALlGeR recomputes the search and selection flags and the select-all box for the
            // new POSGR.
            isALlGeR();

        }

    }

    /**
     * Walks the whole GR tree to recompute visibility and the second-level select flags, then
     * works out and rebinds the select-all box for POSGR; it needs a non-empty
     * GRLibraryBeanListAll because get(POSGR) is unguarded.
     */
    public static void isALlGeR() {
        //先把所有的和三级级子查询  是否一致 查询
        for (int i = 0; i < GRLibraryBeanListAll.size(); i++) {

            GRLibraryBeanListAll.get(i).setSearchShow(false);
            for (int j = 0; j < GRLibraryBeanListAll.get(i).getLibraryBean2List().size(); j++) {
                GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setSearchShow(false);
                int jj = 0, ll = 0;
                for (int k = 0; k < GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                    GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setSearchShow(false);
                    // An item is visible when its title contains the search text (case-sensitive);
                    // a match makes its second-level group and top entry visible too.
                    if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).getExamSubjectTitle().contains(hospitalcaseTitle)) {
                        GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setSearchShow(true);
                        GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setSearchShow(true);
                        GRLibraryBeanListAll.get(i).setSearchShow(true);
                        if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isXuanZe()) {
                            jj++;
                        }
                        if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isSearchShow()) {
                            ll++;
                        }
                    }
                }
                // jj counts selected matching items and ll counts matching items, so the group
                // flag is set when all its matches are selected, e.g. 3 matches with 3 selected
                // gives true and 2 selected gives false.
                if (jj == ll) {
                    GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setXuanZe(true);
                } else {
                    GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setXuanZe(false);
                }
                Logs.logE("ssssss", jj + "");
            }
        }
        /**************************个人的是否全选******************************************/
        int visibleCount = 0, selectedCount = 0;
        // visibleCount counts visible second-level groups and selectedCount the selected visible
        // ones. Each branch fills one of them, so both are counted once.
        for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {
            if (!"".equals(hospitalcaseTitle)) {
                if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isSearchShow()) {
                    visibleCount++;
                }
            } else {
                if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isXuanZe() &&
                        GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isSearchShow()
                ) {
                    selectedCount++;
                }
            }

        }
        // With no search every visible second-level group is a candidate; with a search the loop
        // above already counted them.
        if ("".equals(hospitalcaseTitle)) {
            for (int k = 0; k < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); k++) {
                if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(k).isSearchShow()) {
                    visibleCount++;
                }
            }
        } else {
            for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {
                if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isXuanZe() &&
                        GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isSearchShow()
                ) {
                    selectedCount++;
                }
            }
        }

        // Example: 4 visible groups with 4 selected check the box; no visible groups leave it
        // unchecked.
        if (selectedCount >= visibleCount && visibleCount != 0) {
            isAllGR = true;
            img_allGR.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
        } else {
            isAllGR = false;
            img_allGR.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
        }

        img_allGR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No search: a tap clears or sets every second-level group flag and every item
                // under POSGR.
                if (hospitalcaseTitle.equals("")) {
                    //在无查询条件的情况下

                    if (isAllGR) {//全部已选中
                        //遍历所有的让setXuanZe变成false
                        for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {

                            GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).setXuanZe(false);
                            for (int k = 0; k < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                                GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setXuanZe(false);
                            }
                        }

                        gLibraryExpandableListAdapter.notifyDataSetChanged();
                        isAllGR = false;
                        img_allGR.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
                    } else {
                        //遍历所有的让setXuanZe变成true
                        for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {

                            GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).setXuanZe(true);
                            for (int k = 0; k < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                                GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setXuanZe(true);
                            }

                        }
                        gLibraryExpandableListAdapter.notifyDataSetChanged();
                        isAllGR = true;
                        img_allGR.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
                    }
                } else {
                    //在有查询条件的情况下
                    if (isAllGR) {
                        for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {
                            if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isSearchShow()) {
                                GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).setXuanZe(false);
                            }
                            for (int k = 0; k < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                                if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isSearchShow()) {
                                    GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setXuanZe(false);
                                }
                            }
                        }
                        gLibraryExpandableListAdapter.notifyDataSetChanged();
                        isAllGR = false;
                        img_allGR.setBackgroundResource(R.drawable.fuxuankuang_weixuan_icon);
                    } else {
                        for (int j = 0; j < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().size(); j++) {
                            if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).isSearchShow()) {
                                GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).setXuanZe(true);
                            }

                            for (int k = 0; k < GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                                if (GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isSearchShow()) {
                                    GRLibraryBeanListAll.get(POSGR).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setXuanZe(true);
                                }
                            }
                        }
                        gLibraryExpandableListAdapter.notifyDataSetChanged();
                        isAllGR = true;
                        img_allGR.setBackgroundResource(R.drawable.fuxuankuang_yixuan_icon);
                    }
                }
            }
        });

        // Tells the group adapter whether a search is active.
        if ("".equals(hospitalcaseTitle)) {
            gLibraryExpandableListAdapter.isTitleNull(true, "");
        } else {
            gLibraryExpandableListAdapter.isTitleNull(false, "");
        }
    }

    /**
     * Filters the tree of the current tab (where 0 TY, 1 GR, 2 the selected lists) by
     * hospitalcaseTitle and redraws it; exceptions raised inside are caught and dropped, so the
     * method returns normally.
     */
    private void searchby() {
        try {
            if (where == 0) {
                for (int i = 0; i < TYLibraryBeanList.size(); i++) {
                    // Flags are cleared first and set again only on a match, so a group ends
                    // visible only if at least one of its items matched.
                    TYLibraryBeanList.get(i).setSearchShow(false);
                    for (int j = 0; j < TYLibraryBeanList.get(i).getLibraryBean3List().size(); j++) {
                        TYLibraryBeanList.get(i).getLibraryBean3List().get(j).setSearchShow(false);
                        if (TYLibraryBeanList.get(i).getLibraryBean3List().get(j).getExamSubjectTitle().contains(hospitalcaseTitle)) {
                            TYLibraryBeanList.get(i).getLibraryBean3List().get(j).setSearchShow(true);
                            TYLibraryBeanList.get(i).setSearchShow(true);
                        }
                    }
                }
                if (libraryLeftAdapter != null) {
                    libraryLeftTAdapter.notifyDataSetChanged();
                }
                if (gLibraryExpandableListTAdapter != null) {
                    gLibraryExpandableListTAdapter.notifyDataSetChanged();
                }

                // Jumps to the first group with a match and returns early, which skips the final
                // countnumTY.
                if (TYLibraryBeanList.size() > 0) {

                    for (int j = 0; j < TYLibraryBeanList.size(); j++) {
                        if (TYLibraryBeanList.get(j).isSearchShow()) {
                            POSTY = j;
                            refreshTY(j);
                            countnumTY();
                            return;
                        }
                    }
                }
                // No group matched: the count is recomputed for the unchanged POSTY.
                countnumTY();

            }
            // Recomputes GR visibility and the second-level select flags the same way isALlGeR
            // does, over the whole tree.
            if (where == 1) {
                for (int i = 0; i < GRLibraryBeanListAll.size(); i++) {

                    GRLibraryBeanListAll.get(i).setSearchShow(false);
                    for (int j = 0; j < GRLibraryBeanListAll.get(i).getLibraryBean2List().size(); j++) {
                        GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setSearchShow(false);
                        int jj = 0, ll = 0;
                        for (int k = 0; k < GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().size(); k++) {
                            GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setSearchShow(false);
                            if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).getExamSubjectTitle().contains(hospitalcaseTitle)) {
                                GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).setSearchShow(true);
                                GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setSearchShow(true);
                                GRLibraryBeanListAll.get(i).setSearchShow(true);
                                if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isXuanZe()) {
                                    jj++;
                                }
                                if (GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).getLibraryBean3List().get(k).isSearchShow()) {
                                    ll++;
                                }
                            }
                        }
                        if (jj == ll) {
                            GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setXuanZe(true);
                        } else {
                            GRLibraryBeanListAll.get(i).getLibraryBean2List().get(j).setXuanZe(false);
                        }
                        Logs.logE("ssssss", jj + "");
                    }
                }

                // Before the GR tab has built its adapters there is nothing to redraw, so the
                // method stops after updating the flags.
                if (gLibraryExpandableListAdapter == null) {
                    return;
                }
                if (libraryLeftAdapter == null) {
                    return;
                }


                if ("".equals(hospitalcaseTitle)) {
                    if (gLibraryExpandableListAdapter != null) {
                        gLibraryExpandableListAdapter.isTitleNull(true, "");
                    }
                } else {
                    if (gLibraryExpandableListAdapter != null) {
                        gLibraryExpandableListAdapter.isTitleNull(false, "");
                    }
                }
                if (libraryLeftAdapter != null) {
                    libraryLeftAdapter.notifyDataSetChanged();
                }
                if (gLibraryExpandableListAdapter != null) {
                    gLibraryExpandableListAdapter.notifyDataSetChanged();
                }
                // Moves to the first top entry with a match; refreshGR then runs isALlGeR, which
                // recomputes the same flags again for the new position.
                if (GRLibraryBeanListAll.size() > 0) {

                    for (int j = 0; j < GRLibraryBeanListAll.size(); j++) {
                        if (GRLibraryBeanListAll.get(j).isSearchShow()) {
                            POSGR = j;
                            refreshGR(j);
                            countnumGR();
                            return;
                        }
                    }
                }
                countnumGR();
            }
            if (where == 2) {
                // The TY list is shown first so that it stays visible when at least one item
                // matches; the existing check below hides it otherwise.
                expandableListViewAll.setVisibility(View.VISIBLE);
                int matchCount = 0;
                for (int i = 0; i < TYLibraryBeanListYIXUAN.size(); i++) {
                    TYLibraryBeanListYIXUAN.get(i).setSearchShow(false);
                    for (int j = 0; j < TYLibraryBeanListYIXUAN.get(i).getLibraryBean3List().size(); j++) {
                        TYLibraryBeanListYIXUAN.get(i).getLibraryBean3List().get(j).setSearchShow(false);
                        if (TYLibraryBeanListYIXUAN.get(i).getLibraryBean3List().get(j).getExamSubjectTitle().contains(hospitalcaseTitle)) {
                            TYLibraryBeanListYIXUAN.get(i).getLibraryBean3List().get(j).setSearchShow(true);
                            TYLibraryBeanListYIXUAN.get(i).setSearchShow(true);
                            matchCount++;
                        }
                    }
                }
                // matchCount counts matching TY items, and zero hides the TY tree.
                if (matchCount == 0) {
                    expandableListViewAll.setVisibility(View.GONE);
                }

                // where becomes 2 only in the lin_3 handler, after that handler has run searchby
                // once for the previous tab and built both selected adapters, so these are set by
                // the time this branch runs.
                gLibraryExpandableListALLTAdapter.notifyDataSetChanged();
                // The selected GR groups are filtered the same way, but their list stays visible
                // even with no match.
                for (int i = 0; i < GRLibraryBeanListAllYIXUAN.size(); i++) {
                    GRLibraryBeanListAllYIXUAN.get(i).setSearchShow(false);
                    for (int j = 0; j < GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().size(); j++) {
                        GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().get(j).setSearchShow(false);
                        if (GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().get(j).getExamSubjectTitle().contains(hospitalcaseTitle)) {
                            GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().get(j).setSearchShow(true);
                            GRLibraryBeanListAllYIXUAN.get(i).setSearchShow(true);

                        }
                    }
                }

                geRenLibraryExpandableListYIXUANTAdapter.notifyDataSetChanged();
                // showTitle picks the headers again because visibility changed.
                showTitle();
            }
        } catch (Exception e) {
        }
    }

    private static void refreshYIXUANTONGYONG() {//已选定通用临床
        gLibraryExpandableListALLTAdapter.notifyDataSetChanged();

    }

    /**
     * Does nothing on an empty TY list; otherwise it highlights group i, binds a new item adapter
     * over that group's item list and recomputes the select-all box and count through isALlTongY.
     */
    private void refreshTY(int i) {
        if (TYLibraryBeanList.size() > 0) {
            libraryLeftTAdapter.setSelectedPosition(i);
            libraryLeftTAdapter.notifyDataSetChanged();
            POSTY = i;
            gLibraryExpandableListTAdapter = new GLibraryExpandableListTAdapter(LibraryActivity.this, TYLibraryBeanList.get(POSTY).getLibraryBean3List());
            expandableListViewt.setAdapter(gLibraryExpandableListTAdapter);
            gLibraryExpandableListTAdapter.setLabelListener(new GLibraryExpandableListTAdapter.LabelListener() {
                @Override
                public void click(int parentPos, int itemPos) {


                }
            });
            isALlTongY();
        }

    }

    /**
     * Chooses which selected GR groups show their first-level title, so that a title appears once,
     * above the first group in list order that shares it and has a selected visible item.
     */
    public static void showTitle() {
        // Holds the distinct first titles of visible groups that have not yet been given a header.
        List<String> pendingTitles = new ArrayList<>();
        for (int i = 0; i < GRLibraryBeanListAllYIXUAN.size(); i++) {
            if (!pendingTitles.contains(GRLibraryBeanListAllYIXUAN.get(i).getFirstTitle())) {
                if (GRLibraryBeanListAllYIXUAN.get(i).isSearchShow()) {
                    pendingTitles.add(GRLibraryBeanListAllYIXUAN.get(i).getFirstTitle());
                }
            }
        }

        for (int i = 0; i < GRLibraryBeanListAllYIXUAN.size(); i++) {
            for (int j = 0; j < GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().size(); j++) {
                if (GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().get(j).isXuanZe() &&
                        GRLibraryBeanListAllYIXUAN.get(i).getLibraryBean3List().get(j).isSearchShow()
                ) {


                    // A group with a selected visible item is set to no header unless its title is
                    // still pending; groups without one keep their previous setting.
                    GRLibraryBeanListAllYIXUAN.get(i).setShowTitle(false);
                    // Example: groups A and B share title X and both have selected visible items;
                    // A takes the header and removes X, so B is set to no header.
                    if (pendingTitles.contains(GRLibraryBeanListAllYIXUAN.get(i).getFirstTitle())) {
                        pendingTitles.remove(GRLibraryBeanListAllYIXUAN.get(i).getFirstTitle());
                        GRLibraryBeanListAllYIXUAN.get(i).setShowTitle(true);
                        break;
                    }
                }


            }
        }


        // The adapter is null until the selected tab has been opened once.
        if (geRenLibraryExpandableListYIXUANTAdapter != null) {
            geRenLibraryExpandableListYIXUANTAdapter.notifyDataSetChanged();
        }
    }
}
