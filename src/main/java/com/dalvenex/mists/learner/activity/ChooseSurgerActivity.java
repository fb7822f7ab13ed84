/*
 * Lets the user search items by typed keywords and pick one, returning its title and id to the
 * caller through setResult. Typing, the search button and the keyboard search action each start an
 * HttpTask. The task reads the text on the UI thread and sends a GET request with the keywords,
 * subjectId and the stored token. On code 2000 it replaces the contents of list with the parsed
 * items and refreshes the adapter. The list field is handed to the adapter once and is only
 * cleared and refilled, never reassigned; clearing the box empties it.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SearchSurgarRecyclerAdapter;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSurgerActivity extends BaseActivity {


    private ImageButton btn_back;
    private XRecyclerView recyclerView;
    private SearchSurgarRecyclerAdapter hospitalRecyclerAdapter;
    /**
     * Each entry holds itemId and itemTitle for one search result.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private SharedPreferences tSharedPreferences;
    private String token = "", subjectId="";
    private Intent intent = new Intent();
    private EditText edt_search;
    private LinearLayout lin_nodata;
    private TextView txt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);//更改状态栏颜色
        setContentView(R.layout.activity_search_surger);
        initView();
        showKeyBoard(this, edt_search);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        // The intent field is replaced here by the launching intent, whose subjectId extra is sent
        // with every search.
        intent = getIntent();
        subjectId = intent.getStringExtra("subjectId");
        txt_search = (TextView) findViewById(R.id.txt_search);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        edt_search = (EditText) findViewById(R.id.edt_search);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	hideKeyBoard(ChooseSurgerActivity.this, edt_search);
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        hospitalRecyclerAdapter = new SearchSurgarRecyclerAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(hospitalRecyclerAdapter);
        // Pull refresh and load-more are both off, so the list shows only the items from the
        // latest handled reply.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        txt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Text made only of spaces trims to empty and starts no search.
				if(edt_search.getText().toString().trim().length()>0){
					hideKeyBoard(ChooseSurgerActivity.this, edt_search);
					new HttpTask().execute();
                }
			}
		});
        hospitalRecyclerAdapter.setReOnClickLListener(new SearchSurgarRecyclerAdapter.ChooseOnclick() {
            @Override
            public void setPosition(int pos) {
            	// The selection proceeds only when ClickUtils.isFastClick() returns true;
            	// otherwise the tap is ignored.
            	if(ClickUtils.isFastClick()) {
                	hideKeyBoard(ChooseSurgerActivity.this, edt_search);
                    Intent intent = new Intent();
                    // pos is used directly as an index into list, and the extras hospital and
                    // hospitalId carry that entry's itemTitle and itemId.
                    intent.putExtra("hospital", list.get(pos).get("itemTitle"));
                    intent.putExtra("hospitalId", list.get(pos).get("itemId"));
                    setResult(RESULT_OK, intent);
                    finish();
            	}
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!"".equals(edt_search.getText().toString().trim())) {
                        hideKeyBoard(ChooseSurgerActivity.this, edt_search);
                        new HttpTask().execute();
                    }
                    // The search action is reported as handled even when the text is blank. Other
                    // actions return false and keep their default handling.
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
                // Each change that leaves text starts a new HttpTask, so typing abc one letter at
                // a time starts three requests, for a, ab and abc.
                if (s.length() > 0) {
                    new HttpTask().execute();
                }
                // An empty box clears the list at once instead of querying.
                if (s.length() == 0) {
                    list.clear();
                    hospitalRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edt_search.addTextChangedListener(textWatcher);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        /**
         * keys is copied from the box in onPreExecute, on the UI thread, because doInBackground
         * runs on a worker thread and must not read views.
         */
        private String keys = "";

        @Override
        protected void onPreExecute() {
            keys = edt_search.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {

            // 搜索词需编码，避免其中的 & = 等字符改变查询参数
            return OkHttpClientRequest.get().GetRequest("getGuideItem?" + "keys=" + Uri.encode(keys)+ "&subjectId=" + subjectId + "&token=" + token);
        }

        @Override
        protected void onPostExecute(String result) {
            // If the box was emptied while the request ran, the reply is dropped, so it cannot
            // refill the list the text watcher just cleared.
            if (edt_search.getText().length() == 0) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject object1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = object1.getJSONArray("itemList");
                    // Items are parsed into a new list first. If an item lacks itemId or
                    // itemTitle, getString throws before list.clear(), and the rows already shown
                    // stay.
                    List<HashMap<String, String>> listNew = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        stringHashMap.put("itemId", object.getString("itemId"));
                        stringHashMap.put("itemTitle", object.getString("itemTitle"));
                        listNew.add(stringHashMap);
                    }
                    list.clear();
                    list.addAll(listNew);
                    // The adapter gets the box's current trimmed text, which can differ from the
                    // keys that were sent if the user kept typing.
                    hospitalRecyclerAdapter.setSearchWord(edt_search.getText().toString().trim());
                    hospitalRecyclerAdapter.notifyDataSetChanged();
                    // closeDialog() is only reached on code 2000.
                    closeDialog();
                } else {
                    // Any other code shows the server's msg as a short toast and leaves the list
                    // unchanged.
                    Toast.makeText(ChooseSurgerActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, or that lacks code, msg, data or itemList, is
                // only logged.
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

}
