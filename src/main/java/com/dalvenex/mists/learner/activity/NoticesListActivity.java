/*
 * Shows the user's push notices in three tabs, with pull-to-refresh and paging. Clicking a tab
 * sets messageType to 0, 1 or 2, resets page to 1 and starts an HttpTask; onRefresh and onLoadMore
 * use the same task and the shared page counter. Each reply is parsed into NoticeBean rows that
 * replace or extend noticeBeanList. Load-more is switched off once the server's last_page is
 * reached, and an empty result swaps the list for a no-data view. Leaving through the back button
 * or onDestroy starts a GetpushMessageBackRunnable with LearnerApplication.TOKEN.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.NoticeListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.NoticeBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetpushMessageBackRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticesListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;

    private XRecyclerView recyclerView;
    private NoticeListRecyclerAdapter adapter;
    /**
     * The adapter holds this same list, so onPostExecute changes it in place and never replaces
     * it.
     */
    private List<NoticeBean> noticeBeanList = new ArrayList<>();
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * The page number starts at 1. It is reset by refresh and by tab clicks, raised by onLoadMore,
     * and lowered again when a later page fails.
     */
    private int page = 1;
    private int limit = 15;
    /**
     * Picks which tab's notices are requested: 0 by default, or 1 or 2 after the second or third
     * tab is clicked. It is sent as the messageType query parameter.
     */
    private int messageType = 0;

    /**
     * Shown in place of the list when noticeBeanList has no rows after a successful reply.
     */
    private LinearLayout layout_nodatat;

    /**
     * These are the three tab labels and their indicator images. The selected pair gets text size
     * 17, the select colour and a visible image; the other two get size 15, the unselect colour
     * and GONE.
     */
    private TextView txt_1, txt_2, txt_3;
    private ImageView img_1, img_2, img_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_notice_list);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        // The notice requests send this token from the preferences, while the back button and
        // onDestroy send LearnerApplication.TOKEN instead.
        token = tSharedPreferences.getString("token", "");
        initView();
        new HttpTask().execute();
    }

    private void initView() {
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called only from the runnable's success callback, so the screen stays
                // open until that callback runs.
                GetpushMessageBackRunnable getTask = new GetpushMessageBackRunnable(LearnerApplication.TOKEN, "", "0");
                getTask.setListener(new GetpushMessageBackRunnable.OnListener() {
                    @Override
                    public void success() {
                        finish();
                    }
                });
                getTask.GetRes();
            }
        });

        layout_nodatat = (LinearLayout) findViewById(R.id.lin_nodata);

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeListRecyclerAdapter(this, noticeBeanList);
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);

        txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_1.setTextSize(17);
                txt_2.setTextSize(15);
                txt_3.setTextSize(15);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.GONE);
                img_3.setVisibility(View.GONE);
                txt_1.setTextColor(getResources().getColor(R.color.tab_select_color_black));
                txt_2.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                txt_3.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                // Load-more is turned back on because reaching the previous tab's last page may
                // have switched it off.
                recyclerView.setLoadingMoreEnabled(true);
                // The list is not cleared here. The old tab's rows stay on screen until the page-1
                // reply arrives and clears them.
                messageType = 0;
                page = 1;
                new HttpTask().execute();

            }
        });

        txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_1.setTextSize(15);
                txt_2.setTextSize(17);
                txt_3.setTextSize(15);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                txt_1.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                txt_2.setTextColor(getResources().getColor(R.color.tab_select_color_black));
                txt_3.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                // These are the same steps as the first tab, but with messageType 1.
                recyclerView.setLoadingMoreEnabled(true);
                messageType = 1;
                page = 1;
                new HttpTask().execute();
            }
        });
        txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_1.setTextSize(15);
                txt_2.setTextSize(15);
                txt_3.setTextSize(17);
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                txt_1.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                txt_2.setTextColor(getResources().getColor(R.color.tab_unselect_color_black));
                txt_3.setTextColor(getResources().getColor(R.color.tab_select_color_black));
                recyclerView.setLoadingMoreEnabled(true);
                // messageType 2 is the third tab. Resetting the page makes its reply replace the
                // list.
                messageType = 2;
                page = 1;
                new HttpTask().execute();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1, so load-more must be turned back on in case last_page
        // switched it off.
        recyclerView.setLoadingMoreEnabled(true);
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; a failed reply lowers it again.
        page++;
        new HttpTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the same runnable the back button starts, but with an empty success callback.
        // After a back-button exit whose callback called finish, it therefore runs a second time.
        GetpushMessageBackRunnable getTask = new GetpushMessageBackRunnable(LearnerApplication.TOKEN, "", "0");
        getTask.setListener(new GetpushMessageBackRunnable.OnListener() {
            @Override
            public void success() {

            }
        });
        getTask.GetRes();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //更新进度
        }

        @Override
        protected String doInBackground(String... arg) {
            // With messageType 1, page 2 and token abc, the path is
            // pushMessage?token=abc&messageType=1&page=2&limit=15.
            return OkHttpClientRequest.get().GetRequest("pushMessage?token=" + token + "&messageType=" + messageType + getData());
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // closeDialog runs before any parsing, so every reply path reaches it. The catch
                // block calls it a second time.
                closeDialog();
                JSONObject jsonObjectResult = new JSONObject(result);
                String code = jsonObjectResult.getString("code");
                String msg = jsonObjectResult.getString("msg");

                if ("2000".equals(code)) {
                    JSONObject json_object1 = jsonObjectResult.getJSONObject("data");
                    JSONArray jsonArray = json_object1.getJSONArray("list");

                    List<NoticeBean> noticeBeans = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject json_object = jsonArray.getJSONObject(i);
                            NoticeBean noticeBean = new NoticeBean();
                            noticeBean.setId(json_object.getInt("id"));
                            noticeBean.setContent(json_object.getString("content"));
                            noticeBean.setIsRead(json_object.getInt("isRead"));
                            noticeBean.setMessageType(json_object.getInt("messageType"));
                            noticeBean.setTitle(json_object.getString("title"));
                            noticeBean.setType(json_object.getString("type"));
                            noticeBean.setUrl(json_object.getString("url"));
                            noticeBean.setPushTime(json_object.getString("pushTime"));
                            noticeBean.setIsJump(json_object.getInt("isJump"));
                            noticeBeans.add(noticeBean);
                        }
                    }
                    // Page 1 (first load, refresh or tab switch) replaces the list; later pages
                    // are added to the end.
                    if (page == 1) {
                        noticeBeanList.clear();
                    }
                    // getString also turns a numeric last_page into text. With last_page 3 and
                    // page 3, load-more is switched off until a refresh or a tab click turns it
                    // back on.
                    String last_page = json_object1.getString("last_page");
                    noticeBeanList.addAll(noticeBeans);
                    if (last_page.equals("" + page)) {

                        recyclerView.setLoadingMoreEnabled(false);

                    }
                    // This is decided on the merged list, so an empty later page still leaves the
                    // earlier rows on screen.
                    if (noticeBeanList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_nodatat.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        layout_nodatat.setVisibility(View.VISIBLE);
                    }
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();

                } else {
                    // Unlike the news list, a reply with a code other than 2000 shows no message
                    // here; only the page increment is undone.
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                }
            } catch (JSONException e) {
                closeDialog();
                e.printStackTrace();
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // Places the error toast one fifth of the screen height above the bottom; a
                // 1920-pixel display gives 384.
                Display display = getWindowManager().getDefaultDisplay();
                int height = display.getHeight();
                Toast toast = Toast.makeText(NoticesListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }


        @Override
        protected void onCancelled() {
            //取消异步任务执行会执行的函数
        }
    }

    /**
     * Builds the paging part of the query; page 2 with limit 15 gives &page=2&limit=15.
     */
    private String getData() {
        String urlData = "";
        urlData += "&" + "page" + "=" + page;
        urlData += "&" + "limit" + "=" + limit;

        return urlData;
    }


}
