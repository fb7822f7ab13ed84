/*
 * Runs a paged search of learner cases. A non-blank edit of the search box, or the keyboard search
 * action, stores the trimmed text in curriculumTitle, resets page to 1 and starts an HttpTask, and
 * reaching the end of the list raises page and starts another task. Each task fetches ten rows in
 * the background, then on the main thread merges them into hashMapList, the list the adapter
 * reads, and updates the count label, load-more state and empty view. page, curriculumTitle and
 * hashMapList are shared by the listeners and every task.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SearchLearnerCaseListRecyclerAdapter;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so the list itself can call onRefresh and onLoadMore.
 */
public class SearchCaseLearnerActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    private EditText edt_search;
    private ImageButton img_x;
    private SearchLearnerCaseListRecyclerAdapter searchLearnerListRecyclerAdapter;
    private LinearLayout linnodata;
    private String token;
    private SharedPreferences tSharedPreferences;
    /**
     * 1-based number of the page last requested; it is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * The adapter is given this list, so it is only cleared and refilled in place and never
     * reassigned; each row holds the keys id, img, title and curriculumStatus.
     */
    private List<HashMap<String,String>> hashMapList = new ArrayList<HashMap<String,String>>();
    private TextView btn_back;
    private TextView txt_1;
    /**
     * Starts empty and is replaced only by trimmed, non-blank search text.
     */
    private String curriculumTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(SearchCaseLearnerActivity.this,true);
        setContentView(R.layout.activity_learnersearch);
        initView();
    }

    private void initView() {
        img_x = (ImageButton) findViewById(R.id.img_x);

        tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);
        // Falls back to an empty string when no token was saved; getData appends it to the query
        // without encoding.
        token = tSharedPreferences.getString("token", "");

        edt_search = (EditText) findViewById(R.id.edt_search);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        showKeyBoard(SearchCaseLearnerActivity.this,edt_search);

        btn_back = (TextView) findViewById(R.id.txt_quxiao);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(SearchCaseLearnerActivity.this,edt_search);
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchLearnerListRecyclerAdapter = new SearchLearnerCaseListRecyclerAdapter(SearchCaseLearnerActivity.this, hashMapList);
        recyclerView.setAdapter(searchLearnerListRecyclerAdapter);

        // Pull-to-refresh is off, so results come only from typing, the search action or loading
        // more at the bottom.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires afterTextChanged with empty text, which hides this button
                // but sends no request, so the last results stay on screen.
                edt_search.setText("");
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false and keep their
                // default handling, and blank input just closes the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(SearchCaseLearnerActivity.this, edt_search);
                    if (edt_search.getText().toString().trim().length() > 0) {
                        img_x.setVisibility(View.VISIBLE);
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable et) {
                // Runs on every edit, so typing "abc" starts three tasks; the check in
                // onPostExecute lets only the reply for the final title and page change the list.
                if (edt_search.getText().toString().trim().length() > 0) {
                    img_x.setVisibility(View.VISIBLE);
                    curriculumTitle = edt_search.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    img_x.setVisibility(View.GONE);
                }
            }
        };
        edt_search.addTextChangedListener(textWatcher);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the reply replace the list instead of adding to it.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If the request fails, onPostExecute steps it back
        // so the next load-more asks for the same page again.
        page++;
        new HttpTask().execute();
    }

    /**
     * Each task is created on the main thread, so its field initializers record page and
     * curriculumTitle at the moment the request is issued.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        // The page and title this task was started for.
        private final int requestPage = page;
        private final String requestTitle = curriculumTitle;

        @Override
        protected String doInBackground(String... params) {
            // Asks for page requestPage with a page size of ten; the response body string is
            // passed to onPostExecute on the main thread.
            return OkHttpClientRequest.get().GetRequest("xieheHospitalcaseList?" + getData(requestPage + "", "" + 10));
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            // A result for a page or title that is no longer current is dropped.
            if (requestPage != page || !requestTitle.equals(curriculumTitle)) {
                return;
            }
            try {
                Logs.logE("result", result);
                // A body that is not JSON, or a reply without a code or msg key, throws
                // JSONException and goes to the catch below.
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                json.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");

                    // The server's total is shown even if a row further down then fails to parse.
                    txt_1.setText("相关案例" + data.getString("total") + "个");

                    // Rows are collected in a separate list first, so a row missing a key throws
                    // before hashMapList is touched and the shown list stays as it was.
                    List<HashMap<String,String>> pageRows = new ArrayList<HashMap<String,String>>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject object = list.getJSONObject(i);
                        HashMap<String,String> hashMap = new HashMap<String,String>();
                        hashMap.put("id",object.getString("id"));//ID
                        hashMap.put("img",object.getString("hospitalCaseImg"));//封面
                        hashMap.put("title",object.getString("hospitalCaseTitle"));//标题
                        hashMap.put("curriculumStatus","0");//状态
                        pageRows.add(hashMap);
                    }
                    // page equals requestPage here, so a first-page reply replaces the old rows
                    // and turns load-more back on after an earlier search reached its last page.
                    if (page == 1) {
                        hashMapList.clear();
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    String page_all = data.getString("last_page");
                    hashMapList.addAll(pageRows);
                    // last_page is compared as text: with last_page "4", loading page 4 turns
                    // load-more off, so page 5 is never requested.
                    if (page_all.equals("" + page)) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    searchLearnerListRecyclerAdapter.notifyDataSetChanged();

                    // A search with no matches shows the no-data view in place of the list.
                    if (hashMapList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } else {
                    recyclerView.refreshComplete();
                    if (requestPage > 1) {
                        page--;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Stepping back only above page 1 keeps page at least 1; a failed page 3 leaves
                // page at 2, so the next load-more retries page 3.
                if (requestPage > 1) {
                    page--;
                }
                Display disp = getWindowManager().getDefaultDisplay();
                int hight = disp.getHeight();
                Toast toast = Toast.makeText(SearchCaseLearnerActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                // Places the toast a fifth of the screen height above the bottom, for example 384
                // pixels on a display 1920 pixels tall.
                toast.setGravity(Gravity.BOTTOM, 0, hight / 5);
                toast.show();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    private String getData(String page, String limit) {
        // Uri.encode percent-escapes the title, so a space becomes %20; page and limit arrive as
        // text, such as "2" and "10".
        return "hospitalcaseType=3&type=0&hospitalcaseTitle="+Uri.encode(curriculumTitle)+"&page="+page+"&limit="+limit+"&token="+token;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard here as well, which covers exits that do not go through the cancel
        // button.
        hideKeyBoard(SearchCaseLearnerActivity.this,edt_search);
    }
}
