/*
 * Runs a paged search of teacher cases. A non-blank edit or the keyboard search action stores the
 * trimmed text, resets page to 1 and starts an HttpTask; pulling down reloads page 1, and reaching
 * the end of the list requests the next page. Each task fetches ten rows in the background, then
 * on the main thread parses the JSON reply into hashMapList, the list its adapter reads, and
 * updates the count label, load-more state and empty view. page and curriculumTitle are shared by
 * all listeners and tasks, and a failed load-more steps page back so it can be retried.
 */
package com.dalvenex.mists.learner.activity;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SearchTeacherCaseListRecyclerAdapter;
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

/**
 * As the list's LoadingListener, it receives the pull-to-refresh and load-more callbacks.
 */
public class SearchCaseTeacherActivity extends BaseActivity implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    private EditText edt_search;
    private ImageButton img_x;
    private SearchTeacherCaseListRecyclerAdapter searchLearnerListRecyclerAdapter;
    private LinearLayout linnodata;
    private String token;
    private SharedPreferences tSharedPreferences;
    /**
     * 1-based page last requested; onLoadMore raises it first, and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place; each row maps id,
     * img, title and curriculumStatus.
     */
    private List<HashMap<String,String>> hashMapList = new ArrayList<HashMap<String,String>>();
    private TextView btn_back;
    private TextView txt_1;
    /**
     * Empty until the user enters non-blank text.
     */
    private String curriculumTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(SearchCaseTeacherActivity.this,true);
        setContentView(R.layout.activity_learnersearch);
        initView();
    }

    private void initView() {
        img_x = (ImageButton) findViewById(R.id.img_x);

        tSharedPreferences = this.getSharedPreferences("loginUser", MODE_PRIVATE);
        // An empty string stands in when no token is stored; it is sent as the last query
        // parameter.
        token = tSharedPreferences.getString("token", "");

        edt_search = (EditText) findViewById(R.id.edt_search);
        linnodata = (LinearLayout) findViewById(R.id.linnodata);
        txt_1 = (TextView) findViewById(R.id.txt_1);
        showKeyBoard(SearchCaseTeacherActivity.this,edt_search);

        btn_back = (TextView) findViewById(R.id.txt_quxiao);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(SearchCaseTeacherActivity.this,edt_search);
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchLearnerListRecyclerAdapter = new SearchTeacherCaseListRecyclerAdapter(SearchCaseTeacherActivity.this, hashMapList);
        recyclerView.setAdapter(searchLearnerListRecyclerAdapter);

        // With pull-to-refresh on, pulling the list down calls onRefresh and reloads page 1 for
        // the current title.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resulting empty text only hides this button and sends no request, so the
                // previous results stay visible.
                edt_search.setText("");
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action so that other actions keep their default
                // handling; a blank query just closes the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(SearchCaseTeacherActivity.this, edt_search);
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
                // Fires on each edit, so every keystroke that leaves non-blank text starts its own
                // request for page 1.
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
        // Page 1 makes the reply replace the list; before any search, curriculumTitle is still
        // empty and the request carries an empty hospitalcaseTitle.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent, so the task records the new page number.
        page++;
        new HttpTask().execute();
    }

    /**
     * Built on the main thread, so requestPage holds the page that was current when the request
     * was issued.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        private final int requestPage = page;

        @Override
        protected String doInBackground(String... params) {
            // Fetches one page of at most ten rows for requestPage from the teacher endpoint.
            return OkHttpClientRequest.get().GetRequest("xieheHospitalcaseListTeacher?" + getData(requestPage + "", "" + 10));
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply is dropped once page has moved since the task was created, for example a
            // page-2 reply arriving after a new search reset page to 1.
            if (requestPage != page) {
                return;
            }
            try {
                Logs.logE("result", result);
                // Non-JSON text, or a missing code or msg key, throws JSONException and is handled
                // in the catch block.
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                json.getString("msg");
                // Any code other than "2000" only stops the indicator and restores the page.
                if ("2000".equals(code)) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");

                    txt_1.setText("相关案例" + data.getString("total") + "个");

                    // Building the page in its own list means a row lacking id, hospitalCaseImg or
                    // hospitalCaseTitle aborts the page before hashMapList changes.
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
                    // A first-page reply discards the old rows and re-enables load-more, which an
                    // earlier search may have turned off at its last page.
                    if (page == 1) {
                        hashMapList.clear();
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    String page_all = data.getString("last_page");
                    hashMapList.addAll(pageRows);
                    // Compares last_page as text with the current page; when last_page is "3" and
                    // page 3 has just loaded, load-more is turned off.
                    if (page_all.equals("" + page)) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    searchLearnerListRecyclerAdapter.notifyDataSetChanged();

                    // Shows the no-data view when nothing matched.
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
                // Keeps page at least 1: a failed page 4 drops page back to 3, so the next
                // load-more asks for page 4 again.
                if (requestPage > 1) {
                    page--;
                }
                Display disp = getWindowManager().getDefaultDisplay();
                int hight = disp.getHeight();
                Toast toast = Toast.makeText(SearchCaseTeacherActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                // The toast is raised a fifth of the screen height above the bottom edge, for
                // example 256 pixels on a display 1280 pixels tall.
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
        String title;
        try {
            // URLEncoder form-encodes as UTF-8, so a space becomes '+' and non-ASCII letters
            // become percent-escaped bytes; the raw title is used only if the encoding is reported
            // unsupported.
            title = URLEncoder.encode(curriculumTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            title = curriculumTitle;
        }
        // Unlike the learner search, the query has no hospitalcaseType parameter; limit is the
        // page size, which doInBackground always passes as "10".
        return "type=0&hospitalcaseTitle="+title+"&page="+page+"&limit="+limit+"&token="+token;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also hides the keyboard here, covering exits that bypass the cancel button's handler.
        hideKeyBoard(SearchCaseTeacherActivity.this,edt_search);
    }
}
