/*
 * Shows a paged, searchable list of hospital courseware, filtered by title text and by a
 * courseware type picked from a popup, with a fixed notView=1 flag on every request. Every trigger
 * (resume, pull-to-refresh, load-more, the search key, each text edit, the clear button and a type
 * choice) sets page and starts a new HttpTask. Each task fixes its page and a sequence number when
 * it is created, so only the newest task's response is applied. The parsed HospitalCourseware
 * objects go into kechengBeanList, which is shared with the adapter and changed in place before
 * notifyDataSetChanged. A failed page request rolls page back, and a non-success code is handed to
 * OutOffLogin.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CaseListLearnerLLRecyclerAdapter;
import com.dalvenex.mists.learner.bean.HospitalCourseware;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.HospitalCoursewareTypeListRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelSmallLearnerLLPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUnStudyCaseActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    /**
     * The same list instance is given to the adapter and is never reassigned, only cleared or
     * appended to, so the adapter sees every change after notifyDataSetChanged.
     */
    private List<HospitalCourseware> kechengBeanList = new ArrayList<>();// 列表数据
    /**
     * The page the next HttpTask will request: reset to 1 for new queries, incremented by
     * onLoadMore, and moved back by one when a later page fails.
     */
    private int page = 1;
    /**
     * Incremented by each HttpTask as it is constructed; onPostExecute compares its own copy
     * against this to drop responses from superseded tasks.
     */
    private int requestSeq = 0;
    private SharedPreferences tSharedPreferences;
    private String token;
    private CaseListLearnerLLRecyclerAdapter keChengListRecyclerAdapter;

    private ImageButton btn_back;

    // 添加选择
    private EditText txt_kechengchoose;// 搜索框
    private ImageView img_x;// 搜索框清空按钮
    private TextView txt_1;// 课件类型
    private TextView txt_2;
    private LinearLayout linnodata;// 数据为空时候的样式
    private TextView txt_3;
    /**
     * Type filter sent as hospitalCoursewareType; it stays empty until a popup entry is chosen,
     * and the prepended placeholder entry sets it back to empty.
     */
    private String type = "";
    /**
     * Only passed to the adapter in initView; nothing here changes it.
     */
    private String hospitalcaseType = "0";
    /**
     * Trimmed search text, URL-encoded by getData before it goes into the query.
     */
    private String hospitalcaseTitle = "";

    private TextView txt_k;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_unstudycase);
        initView();
    }

    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        txt_kechengchoose = (EditText) this.findViewById(R.id.txt_kechengchoose);
        img_x = (ImageView) this.findViewById(R.id.img_x);
        txt_1 = (TextView) this.findViewById(R.id.txt_1);
        linnodata = (LinearLayout) this.findViewById(R.id.linnodata);
        txt_2 = (TextView) this.findViewById(R.id.txt_2);
        txt_3 = (TextView) this.findViewById(R.id.txt_3);
        txt_k = (TextView) this.findViewById(R.id.txt_k);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        keChengListRecyclerAdapter = new CaseListLearnerLLRecyclerAdapter(MyUnStudyCaseActivity.this, kechengBeanList);
        // The type is set on the adapter before it is attached to the list.
        keChengListRecyclerAdapter.setType(hospitalcaseType);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for others lets the default
                // editor handling run.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(MyUnStudyCaseActivity.this, txt_kechengchoose);
                    // The watcher has already fetched for this same text, so this starts a second
                    // request; the sequence check keeps only this later one.
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                    return true;
                }
                return false;
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 加载数据执行..
                if (txt_kechengchoose.getText().toString().trim().length() > 0) {
                    img_x.setVisibility(View.VISIBLE);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    img_x.setVisibility(View.GONE);
                    hospitalcaseTitle = "";
                    page = 1;
                    new HttpTask().execute();
                }
            }
        };
        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type list is fetched again on every tap, and the popup opens only when that
                // fetch succeeds; fail() does nothing.
                HospitalCoursewareTypeListRunnable hospitalCoursewareTypeListRunnable = new HospitalCoursewareTypeListRunnable(token);
                hospitalCoursewareTypeListRunnable.setListener(new HospitalCoursewareTypeListRunnable.OnListener() {
                    @Override
                    public void success(List<LabelOrderBean> labelOrderBeanList) {
                        LabelOrderBean labelOrderBean = new LabelOrderBean();
                        labelOrderBean.setTitle("课件类型");
                        labelOrderBean.setId("");
                        // A placeholder entry with an empty id is put first, so choosing it clears
                        // the type filter and restores the label text.
                        labelOrderBeanList.add(0, labelOrderBean);

                        LabelSmallLearnerLLPopupWindow popupWindow = new LabelSmallLearnerLLPopupWindow(MyUnStudyCaseActivity.this, MyUnStudyCaseActivity.this, labelOrderBeanList);
                        popupWindow.showMenuWindow(new LabelSmallLearnerLLPopupWindow.LabelChooseItemInterface() {
                            @Override
                            public void conchoose(LabelOrderBean labelOrderBean) {
                                txt_1.setText(labelOrderBean.getTitle());
                                type = labelOrderBean.getId();
                                page = 1;
                                new HttpTask().execute();
                                hideKeyBoard(MyUnStudyCaseActivity.this, txt_kechengchoose);
                            }
                        }, txt_1);
                    }

                    @Override
                    public void fail() {
                    }
                });
                // The listener is set first because GetRes starts the request that reports through
                // it.
                hospitalCoursewareTypeListRunnable.GetRes();
            }

        });
        // 监听搜索框变化
        txt_kechengchoose.addTextChangedListener(textWatcher);
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_x.setVisibility(View.GONE);
                hospitalcaseTitle = "";
                page = 1;
                // Clearing the text fires afterTextChanged, which starts its own task; the task
                // started next has a higher sequence number, so the watcher's result is discarded.
                txt_kechengchoose.setText("");
                new HttpTask().execute();
                hideKeyBoard(MyUnStudyCaseActivity.this, txt_kechengchoose);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void hideKeyBoard(Context context, View ed) {//ed为输入框
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard unconditionally for the window that holds the given view.
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);//隐藏键盘
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the token picks up a login that happened while paused; onResume also runs on
        // first display, so the initial load happens here rather than in initView.
        token = tSharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // 上拉加载
        page++;
        // The task built next captures this incremented page; if that request fails, onPostExecute
        // moves page back.
        new HttpTask().execute();
    }

    /**
     * 课件列表--异步请求数据
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * Field initializers run in the constructor on the UI thread, so later changes to page or
         * requestSeq do not alter this task's copies.
         */
        private final int seq = ++requestSeq;
        private final int reqPage = page;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Asks for 10 items per page. getData runs here, on the background thread when the
            // task executes, so it reads the title, type and token current at that moment, not
            // when the task was created.
            return OkHttpClientRequest.get().GetRequest("hospitalUserCoursewareList?" + getData(reqPage + "", (10 + "")));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // A newer task was created after this one, so its result would overwrite fresher data
            // and is ignored.
            if (seq != requestSeq) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only "2000" counts as success; any other code goes to the rollback and logout
                // check below.
                if ("2000".equals(code)) {
                    JSONObject jsonObjectDate = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObjectDate.getJSONArray("list");
                    txt_k.setText("理论课件数量："+jsonObjectDate.getString("total"));
                    List<HospitalCourseware> kechengBeanList1 = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        HospitalCourseware kechengBean = new HospitalCourseware();
                        // 检查JSON对象是否包含具体字段,若没有则不设置
                        if (jsonObject1.has("hospitalCoursewareId")) {
                            kechengBean.setHospitalCoursewareId(jsonObject1.getString("hospitalCoursewareId"));
                        }
                        if (jsonObject1.has("hospitalCoursewareTitle")) {
                            kechengBean.setHospitalCoursewareTitle(jsonObject1.getString("hospitalCoursewareTitle"));
                        }
                        if (jsonObject1.has("hospitalCoursewareImg")) {
                            kechengBean.setHospitalCoursewareImg(jsonObject1.getString("hospitalCoursewareImg"));
                        }
                        if (jsonObject1.has("coursewareTypeTitle")) {
                            kechengBean.setCoursewareTypeTitle(jsonObject1.getString("coursewareTypeTitle"));
                        }
                        if (jsonObject1.has("viewNum")) {
                            kechengBean.setViewNum(jsonObject1.getInt("viewNum"));
                        }
                        // These three fields are read without a has() check; a missing one throws
                        // JSONException, which abandons the whole page in the catch block.
                        kechengBean.setStudentSubjectTitle(jsonObject1.getString("studentSubjectTitle"));
                        kechengBean.setHospitalCoursewareContent(jsonObject1.getString("hospitalCoursewareContent"));
                        kechengBean.setHospitalCoursewareNote(jsonObject1.getString("hospitalCoursewareNote"));
                        kechengBeanList1.add(kechengBean);
                    }
                    // The page is fixed when the task is created. The list is cleared when that
                    // page is 1, so a pull-to-refresh or new search resets it, and other pages append.
                    if (reqPage == 1) {
                        kechengBeanList.clear();
                    }
                    String last_page = jsonObjectDate.getString("last_page");
                    kechengBeanList.addAll(kechengBeanList1);
                    recyclerView.refreshComplete();// 完成刷新
                    // last_page is compared as text, for example last_page "3" with reqPage 3
                    // gives setNoMore(true) and stops further load-more calls.
                    recyclerView.setNoMore(last_page.equals((reqPage + "")));
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // The empty view replaces the list when no items remain after a refresh, such
                    // as a search with no matches on page 1.
                    if (kechengBeanList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Undoes onLoadMore's increment so the next load-more retries the same page,
                    // for example reqPage 3 sets page to 2 and the next onLoadMore asks for 3
                    // again.
                    if (reqPage > 1) {
                        page = reqPage - 1;
                    }
                    // Ends the refresh or load-more indicator even though no data was applied.
                    recyclerView.refreshComplete();
                    // 退出登录
                    OutOffLogin.isLoginOut(MyUnStudyCaseActivity.this, code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Same rollback as a non-success code, so a parse error on page 3 leaves page at
                // 2.
                if (reqPage > 1) {
                    page = reqPage - 1;
                }
                recyclerView.refreshComplete();
                Display display = getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                Toast toast = Toast.makeText(MyUnStudyCaseActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                // Lifts the toast above the bottom edge by a fifth of the display height, for
                // example 1920 pixels gives an offset of 384.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * 获取参数
     */
    private String getData(String pageNum, String limit) {
        String ret = "";
        // 搜索词需编码，避免其中的 & 等字符改变请求参数
        String title;
        try {
            // Encodes the search text so characters such as & and = stay inside the title value,
            // for example "a&b" becomes "a%26b".
            title = URLEncoder.encode(hospitalcaseTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw text; UTF-8 support is required on Java platforms, so this
            // branch is not expected to run.
            title = hospitalcaseTitle;
        }
        // type and token are inserted without encoding; notView is always 1 and limit comes from
        // the caller, which passes 10.
        String httpArg = "hospitalCoursewareType=" + type + "&page=" + pageNum + "&limit=" + limit + "&hospitalCoursewareTitle=" + title + "&token=" + token + "&notView=1";
        ret += httpArg;
        return ret;
    }
}
