/*
 * Searches curriculum titles over HTTP and shows the results in an XRecyclerView that loads
 * further pages as the user scrolls. A search-key press, each non-empty text edit, onRefresh and
 * onLoadMore all set the shared page counter and start a new HttpTask. Each task snapshots that
 * counter when it is created. When the response arrives, page 1 replaces the list and later pages
 * append to it. Load-more is switched off at the server's last page, and on failure the counter is
 * rolled back so the same page can be requested again.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SearchLearnerListRecyclerAdapter;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLearnerActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private TextView btn_back;

    /**
     * Login preferences; the token is read once in initView and sent with every request.
     */
    private SharedPreferences tSharedPreferences;
    private String token;

    private EditText edt_search;
    private XRecyclerView recyclerView;
    private SearchLearnerListRecyclerAdapter searchLearnerListRecyclerAdapter;

    /**
     * Next page to request; it is shared with HttpTask, which copies it into taskPage when
     * constructed.
     */
    private int page = 1;
    private List<HashMap<String, String>> hashMapList = new ArrayList<>();

    private String curriculumTitle = "";
    private LinearLayout linnodata;
    private ImageButton img_x;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_learnersearch);
        initView();
    }


    private void initView() {
        img_x = (ImageButton) findViewById(R.id.img_x);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        edt_search = (EditText) findViewById(R.id.edt_search);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        showKeyBoard(this, edt_search);

        btn_back = (TextView) findViewById(R.id.txt_quxiao);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyBoard(SearchLearnerActivity.this, edt_search);
                finish();
            }
        });

        edt_search = (EditText) findViewById(R.id.edt_search);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchLearnerListRecyclerAdapter = new SearchLearnerListRecyclerAdapter(this, hashMapList);
        recyclerView.setAdapter(searchLearnerListRecyclerAdapter);
        // Pull-to-refresh is off, so onRefresh only runs if it is re-enabled; new searches reset
        // page themselves.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_search.setText("");
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 修改回车键功能

                    hideKeyBoard(SearchLearnerActivity.this, edt_search);

                    if (edt_search.getText().toString().trim().length() > 0) {
                        img_x.setVisibility(View.VISIBLE);
                        // Both the search key and typing set curriculumTitle and reset page to 1
                        // before starting a task, because getData reads the title from the field.
                        curriculumTitle = edt_search.getText().toString().trim();
                        page = 1;
                        new HttpTask().execute();
                    }
                    return true;
                }
                return false;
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
                // Every non-empty edit sends a page-1 request, so results follow the text as it is
                // typed.
                if (edt_search.getText().toString().trim().length() > 0) {
                    img_x.setVisibility(View.VISIBLE);
                    curriculumTitle = edt_search.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    // Clearing the box only hides the clear button; the last results stay on
                    // screen.
                    img_x.setVisibility(View.GONE);
                }
            }
        };
        edt_search.addTextChangedListener(textWatcher);


    }


    @Override
    public void onRefresh() {
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before the task is created, so the task captures the new
        // page. restorePage undoes this if the load fails.
        page++;
        new HttpTask().execute();
    }


    /**
     * Builds the query string with the title URL-encoded. For example, title "a b", page "2" and
     * limit "10" give "oneType=0&curriculumTitle=a+b&page=2&limit=10&startTime=0&endTime=0&token="
     * followed by the token. If UTF-8 were unsupported the raw title would be used.
     */
    private String getData(String page, String limit) {
        String title;
        try {
            title = URLEncoder.encode(curriculumTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            title = curriculumTitle;
        }
        return "oneType=0&" + "curriculumTitle=" + title + "&page=" + page + "&limit=" + limit + "&startTime=0&endTime=0&" + "token=" + token;
    }


    private class HttpTask extends AsyncTask<String, Integer, String> {

        /**
         * Captured at construction on the UI thread, so later changes to page do not change what
         * this task requests or how it treats its response.
         */
        private final int taskPage = page;

        private void restorePage() {
            // This rolls back only if no newer search or load-more has moved page since this task
            // started. For example, a failed page 3 with page still 3 sets it to 2, so the next
            // onLoadMore retries page 3. A page-1 failure never decrements.
            if (taskPage > 1 && page == taskPage) {
                page--;
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClientRequest client = OkHttpClientRequest.get();
            return client.GetRequest("xieheCurriculumList?" + getData("" + taskPage, "10"));
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }

        /**
         * 有关UI的处理操作
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", result);
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                // The result is ignored, but a response without "msg" throws and is handled by the
                // catch below.
                jsonObject.getString("msg");
                // Any code other than "2000" leaves the list untouched and just ends the loading
                // state.
                if ("2000".equals(code)) {

                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");

                    List<HashMap<String, String>> cacheList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("id", item.getString("id"));
                        hashMap.put("img", item.getString("img"));
                        hashMap.put("title", item.getString("curriculumTitle"));
                        hashMap.put("curriculumStatus", item.getString("curriculumStatus"));
                        cacheList.add(hashMap);
                    }

                    // A page-1 result replaces the list and re-enables load-more, which an earlier
                    // search may have switched off at its last page.
                    if (taskPage == 1) {
                        hashMapList.clear();
                        recyclerView.setLoadingMoreEnabled(true);
                    }

                    String lastPage = data.getString("last_page");

                    hashMapList.addAll(cacheList);

                    // The comparison is by string, e.g. last_page "3" with taskPage 3 stops
                    // further loading.
                    if (lastPage.equals("" + taskPage)) { //最后一页
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    searchLearnerListRecyclerAdapter.notifyDataSetChanged();

                    // An empty result set shows the no-data panel instead of the list.
                    if (hashMapList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.refreshComplete();
                    restorePage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                restorePage();

                // The toast is lifted by a fifth of the screen height, e.g. 384 px on a 1920 px
                // display.
                int screenheight = getWindowManager().getDefaultDisplay().getHeight();
                Toast mToast = Toast.makeText(SearchLearnerActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.BOTTOM, 0, screenheight / 5);
                mToast.show();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard raised in initView once the screen is destroyed.
        hideKeyBoard(this, edt_search);
    }

}
