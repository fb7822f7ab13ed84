/*
 * Shows a paged, searchable list of cases whose category comes from the launching intent's "type"
 * extra, 1 to 4, with two tabs that switch the sub-category sent as hospitalcaseType. A change of
 * tab or search text, a refresh or a resume sets page to 1 and starts a new HttpTask; load-more
 * raises page by one. Each task captures its page when created and builds its query through
 * getData from the shared fields. On the main thread it replaces the list for page 1 or appends
 * otherwise, then updates the count, the no-more flag and the empty view.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CaseListLearnerRecyclerAdapter;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCaseDXXActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private SharedPreferences tSharedPreferences;//SharedPreferences
    private String token;
    /**
     * The default "0" is replaced in initView by the intent extra.
     */
    private String type = "0";
    private DatePicker dp_date;
    private ImageButton btn_back;
    private LinearLayout lin, lin_1, lin_2, rel, rel1;
    private EditText edt_search;
    private ImageView img_1, img_2;
    private CaseListLearnerRecyclerAdapter keChengListRecyclerAdapter;
    private XRecyclerView recyclerView;//RecyclerView
    private LinearLayout linnodata;//无数据
    private TextView txt_1, txt_2, txt_k, txt_t, txt_title;
    private TextView txt_kechengchoose;
    private long startTimeN, endTimeN;
    private long startTime, endTime;
    private TextView text_time;
    /**
     * The same list object is given to the adapter, so onPostExecute changes it in place and then
     * notifies the adapter.
     */
    private List<XCaseLabel> kechengBeanList = new ArrayList<XCaseLabel>();
    /**
     * One-based page of the next or current request; raised by load-more and lowered again when a
     * response fails.
     */
    private int page = 1;
    private Intent intent = new Intent();


    private String curriculumTitle = ""; //课程名称
    private String hospitalcaseType = ""; //病例类型
    private String hospitalcaseTitle = ""; //病例名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_mycasedxx);
        initView();
        // This request starts before the type branches below run, and onResume is called right
        // after onCreate and starts another page-1 request, so the first display issues two.
        new HttpTask().execute();

        // Each branch sets the title and shows rel1; types 3 and 4 set hospitalcaseType to "1"
        // here, the same value initView already gave the adapter. Any other type, including a
        // missing extra, keeps the layout's default title and rel1 state.
        if ("1".equals(type)) {
            txt_title.setText("待学习的案例");
            rel1.setVisibility(View.VISIBLE);
            hospitalcaseType = "0";
        }

        if ("2".equals(type)) {
            txt_title.setText("待考核的案例");
            rel1.setVisibility(View.VISIBLE);
        }
        if ("3".equals(type)) {
            txt_title.setText("全部已评价的案例");
            rel1.setVisibility(View.VISIBLE);
            hospitalcaseType = "1";
        }
        if ("4".equals(type)) {
            txt_title.setText("含待评价的案例");
            rel1.setVisibility(View.VISIBLE);
            hospitalcaseType = "1";
        }
    }

    private void initView() {
        intent = new Intent();
        intent = getIntent();
        // If the extra is missing, type is null: no type branch matches and getData sends
        // "type=null".
        type = intent.getStringExtra("type");
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Empty when no token is stored under "loginUser"; onResume reads it again.
        token = tSharedPreferences.getString("token", "");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        rel1 = (LinearLayout) findViewById(R.id.rel1);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_kechengchoose = (TextView) findViewById(R.id.txt_kechengchoose);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        lin = (LinearLayout) findViewById(R.id.lin);
        txt_t = (TextView) findViewById(R.id.txt_t);
        text_time = (TextView) findViewById(R.id.text_time);
        lin_1 = (LinearLayout) findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) findViewById(R.id.lin_2);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        rel = (LinearLayout) findViewById(R.id.rel);
        edt_search = (EditText) findViewById(R.id.edt_search);

        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_k = (TextView) findViewById(R.id.txt_k);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyCaseDXXActivity.this));
        keChengListRecyclerAdapter = new CaseListLearnerRecyclerAdapter(MyCaseDXXActivity.this, kechengBeanList);
        // hospitalcaseType is still empty here; the type branches below give the adapter the value
        // each type needs.
        keChengListRecyclerAdapter.setType(hospitalcaseType);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        if ("1".equals(type)) {
            txt_1.setText("观摩");
            txt_2.setText("实践");
            hospitalcaseType = "0";
            keChengListRecyclerAdapter.setType("0");

        }
        // Type 2 hides lin and fixes both the query and adapter type to "2"; the tab handlers
        // below leave it unchanged for this type.
        if ("2".equals(type)) {
            lin.setVisibility(View.GONE);
            hospitalcaseType = "2";
            keChengListRecyclerAdapter.setType("2");
            txt_t.setText("尚未进行过考核的考核案例");
        }

        if ("3".equals(type)) {
            txt_1.setText("实践");
            txt_2.setText("考核");
            txt_t.setText("提交的所有考核单评价老师均已完成评价");
            keChengListRecyclerAdapter.setType("1");
        }
        if ("4".equals(type)) {
            txt_1.setText("实践");
            txt_2.setText("考核");
            txt_t.setText("实践案例中存在评价老师尚未完成评价的订单");
            keChengListRecyclerAdapter.setType("1");

        }

        // Second tab: type 1 maps to "1", types 3 and 4 to "2", type 2 keeps "2". The adapter gets
        // the same value, so its rows match the query.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_kechengchoose.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                page = 1;
                if ("1".equals(type)) {
                    hospitalcaseType = "1";
                }
                if ("3".equals(type)) {
                    hospitalcaseType = "2";
                }
                if ("4".equals(type)) {
                    hospitalcaseType = "2";
                }
                keChengListRecyclerAdapter.setType(hospitalcaseType);
                // setText("") goes through the TextWatcher added below, which empties
                // hospitalcaseTitle and starts its own page-1 request before the explicit one on
                // the next line.
                edt_search.setText("");
                new HttpTask().execute();
            }
        });

        // First tab, the counterpart of lin_2: type 1 maps to "0", types 3 and 4 to "1", type 2
        // keeps "2".
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                page = 1;
                if ("1".equals(type)) {
                    hospitalcaseType = "0";
                }
                if ("3".equals(type)) {
                    hospitalcaseType = "1";
                }
                if ("4".equals(type)) {
                    hospitalcaseType = "1";
                }
                keChengListRecyclerAdapter.setType(hospitalcaseType);
                edt_search.setText("");
                new HttpTask().execute();
            }
        });


        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only non-empty trimmed text starts a request, but the search action is consumed,
                // returning true, even when the box is blank.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    hideKeyBoard(MyCaseDXXActivity.this, edt_search);
                    if (edt_search.getText().toString().trim().length() > 0) {
                        hospitalcaseTitle = edt_search.getText().toString().trim();
                        page = 1;
                        new HttpTask().execute();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        TextWatcher watcher = new TextWatcher() {
            // Runs after every edit, so each keystroke resets page to 1 and fetches again;
            // whitespace-only text such as "  " counts as empty and sends hospitalcaseTitle as "".
            public void afterTextChanged(Editable s) {
                if (edt_search.getText().toString().trim().length() > 0) {
                    hospitalcaseTitle = edt_search.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    hospitalcaseTitle = "";
                    page = 1;
                    new HttpTask().execute();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        };
        edt_search.addTextChangedListener(watcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        // Reading the token again here means a token saved after this screen was created is used,
        // and the list reloads from page 1 on each return.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the task captures it, so from page 2 the new task requests page 3.
        page = page + 1;
        new HttpTask().execute();
    }

    /**
     * Builds the query string from the shared fields. For example, type "1", hospitalcaseType "0",
     * title "a b", page "2" and limit "10" give
     * type=1&hospitalcaseType=0&hospitalcaseTitle=a%20b&page=2&limit=10&token=…&curriculumTitle=.
     */
    private String getData(String page, String limit) {

        String data = "" +
                "type=" + type +
                "&hospitalcaseType=" + hospitalcaseType +
                "&hospitalcaseTitle=" + Uri.encode(hospitalcaseTitle) + //用户输入，需编码
                "&page=" + page +
                "&limit=" + limit +
                "&token=" + token +
                "&curriculumTitle=" + curriculumTitle;

        return data;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        /**
         * Captured on the main thread when the task is created, so later changes to page do not
         * alter which page this task asks for or how onPostExecute treats its result.
         */
        private final int requestPage = page;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result;
            // Fetches one page of at most 10 items; the response string is parsed in
            // onPostExecute.
            result = OkHttpClientRequest.get().GetRequest("xieheHospitalcaseList?" + getData(requestPage + "", "10"));
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject myResult = new JSONObject(result);
                // A missing "code" or "msg" throws JSONException, which is shown as a toast below.
                // A code other than "2000" leaves the list unchanged and ends the refresh state.
                String code = myResult.getString("code");
                String msg = myResult.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = myResult.getJSONObject("data");

                    JSONArray list = data.getJSONArray("list");
                    // The total is shown as the server returns it, before any item is parsed.
                    txt_k.setText("案例数量：" + data.getString("total"));
                    List<XCaseLabel> keChengBeanListN = new ArrayList<XCaseLabel>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject course = list.getJSONObject(i);
                        XCaseLabel xCaseLabel = new XCaseLabel();
                        /**
                         * id	病例ID	string
                         */
                        if (course.has("id")) {
                            xCaseLabel.setId(course.getString("id"));
                        }
                        /**
                         * hospitalCaseTitle	病例标题	string
                         */
                        if (course.has("hospitalCaseTitle")) {
                            xCaseLabel.setHospitalCaseTitle(course.getString("hospitalCaseTitle"));
                        }
                        /**
                         * hospitalCaseImg	病例封面	string
                         */
                        if (course.has("hospitalCaseImg")) {
                            xCaseLabel.setHospitalCaseImg(course.getString("hospitalCaseImg"));
                        }
                        /**
                         * studyNum	实践次数	int
                         */
                        if (course.has("studyNum")) {
                            xCaseLabel.setStudyNum(course.getInt("studyNum"));
                        }
                        /**
                         * examNum	考核次数	int
                         */
                        if (course.has("examNum")) {
                            xCaseLabel.setExamNum(course.getInt("examNum"));
                        }
                        /**
                         * hospitalCaseRol	病例所属角色	string
                         */
                        if (course.has("hospitalCaseRol")) {
                            xCaseLabel.setHospitalCaseRol(course.getString("hospitalCaseRol"));
                        }
                        keChengBeanListN.add(xCaseLabel);
                    }
                    // Page 1 replaces the rows and later pages append; clearing happens only after
                    // every item has parsed, so a parse error keeps the old rows.
                    if (requestPage == 1) {
                        kechengBeanList.clear();
                    }
                    String last_page = data.getString("last_page");
                    kechengBeanList.addAll(keChengBeanListN);
                    // last_page is compared as a string: with last_page "3", request page 3 turns
                    // load-more off and page 2 leaves it on.
                    recyclerView.setNoMore(last_page.equals(requestPage + ""));
                    recyclerView.refreshComplete();
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // An empty list after a merge, for example a search with no matches on page 1,
                    // swaps the list for the no-data view.
                    if (kechengBeanList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Undoes the load-more increment on a non-2000 code, so the next load-more
                    // asks for the same page again: page 3 failing sets page back to 2, and the
                    // next load-more requests 3.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // The error toast sits one fifth of the display height above the bottom, e.g. 384
                // px on a 1920 px tall display.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast textToast = Toast.makeText(MyCaseDXXActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                textToast.setGravity(Gravity.BOTTOM, 0, height / 5);
                textToast.show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

}
