/*
 * Shows the user's post-class comments on trainers as a list. onCreate reads the token from the
 * "loginUser" preferences, initView binds an XRecyclerView to commentBeanList, and an HttpTask
 * fetches "userTrainerCommentList" in the background. onPostExecute parses the JSON reply into
 * TrainerCommentBean objects and appends them to the shared list before notifying the adapter, or
 * shows the no-data layout when the reply holds none; a parse failure shows the error message in a
 * toast instead.
 */
package com.dalvenex.mists.learner.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CommentListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.TrainerCommentBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课后评论
 */
public class CommentListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private SharedPreferences tSharedPreferences;
    private String token;
    private XRecyclerView recyclerView;
    private CommentListRecyclerAdapter adapter;
    /**
     * The same list object the adapter receives; results are only ever appended to it, so each
     * completed request adds its items after those already shown.
     */
    private List<TrainerCommentBean> commentBeanList = new ArrayList<>();
    private TextView txt_nodata;
    private LinearLayout layout_nodatat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸状态栏
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_commentlist);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        // An empty string is used when no token is stored, and it is sent unchanged in the query.
        token = tSharedPreferences.getString("token", "");
        initView();
        new HttpTask().execute();
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        layout_nodatat = (LinearLayout) findViewById(R.id.lin_nodata);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_nodata.setText("暂无数据");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentListRecyclerAdapter(this, commentBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
    }

    /**
     * Pull-to-refresh and load-more are turned off in initView, but the listener is registered, so
     * each of these callbacks would start a fresh request that appends to the list.
     */
    @Override
    public void onRefresh() {
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Relative path with the token as a query parameter; the string GetRequest returns is
            // passed unchanged to onPostExecute.
            String url = "userTrainerCommentList?token=" + token;
            return OkHttpClientRequest.get().GetRequest(url);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // A reply that is not JSON, or lacks "code", "msg" or a "data" object, throws
                // JSONException and ends in the catch; "data" is read before the code check, so it
                // must be present even on failure codes.
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                JSONObject data = jsonObject.getJSONObject("data");
                // Only code "2000" updates the screen; any other code leaves the list and
                // visibility untouched, shows no message and does not call refreshComplete.
                if ("2000".equals(code)) {
                    List<TrainerCommentBean> list = new ArrayList<>();
                    JSONArray list_json = data.getJSONArray("list");
                    if (list_json.length() > 0){
                        for (int i = 0; i < list_json.length(); i++){
                            JSONObject object = list_json.getJSONObject(i);
                            TrainerCommentBean bean = new TrainerCommentBean();
                            // Each field is read with a required getter, so one missing field in
                            // any item throws and discards the whole reply, because the local list
                            // is appended only after the loop.
                            bean.setTrainItemTitle(object.getString("trainItemTitle"));
                            bean.setTeachingStageType(object.getInt("teachingStageType"));
                            bean.setTrainerName(object.getString("trainerName"));
                            bean.setCommentTime(object.getString("commentTime"));
                            bean.setApplyOrderCommentLevel(object.getInt("applyOrderCommentLevel"));
                            bean.setApplyOrderComment(object.getString("applyOrderComment"));
                            bean.setIsHideName(object.getInt("isHideName"));
                            List<String> list_urls = new ArrayList<>();
                            // Each element of applyOrderCommentList is converted with toString and
                            // stored as a plain string.
                            JSONArray array = object.getJSONArray("applyOrderCommentList");
                            for (int j = 0; j < array.length(); j++){
                                list_urls.add(array.get(j).toString());
                            }
                            bean.setApplyOrderCommentList(list_urls);
                            // The reply fields are read only when "isReply" is present, and then
                            // "replyContent" and "replyTime" are required too.
                            if (object.has("isReply")){
                                bean.setIsReply(object.getInt("isReply"));
                                bean.setReplyContent(object.getString("replyContent"));
                                bean.setReplyTime(object.getString("replyTime"));
                            }
                            list.add(bean);
                        }
                    }
                    // The decision looks only at this reply: an empty result hides the list and
                    // shows the no-data layout even if earlier requests already filled
                    // commentBeanList.
                    if (list.size() > 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        layout_nodatat.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        layout_nodatat.setVisibility(View.VISIBLE);
                    }
                    commentBeanList.addAll(list);
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // The toast is lifted a fifth of the display height above the bottom edge; on a
                // 1920-pixel-high display that is 384 pixels.
                int yOffset = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(CommentListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, yOffset / 5);
                toast.show();
            }

        }
    }

}
