/*
 * Shows a two-column, paged grid of courseware that can be filtered by a two-level label picked in
 * one popup and sorted by an order picked in a second popup. A pull-to-refresh, a resume, a new
 * filter or a new order each reset page to 1 and start a new HttpTask, while load-more raises page
 * and starts one too. Each task builds its query from the shared fields page, orderType, levelOne,
 * levelTwo and token through getData. onPostExecute ignores any task that is not the one last
 * recorded in currentTask. Tapping an item sends a logged-out user to LoginActivity; otherwise it
 * registers a socket listener for that courseware and opens the player.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SpecialRecyclerBypAdapter;
import com.dalvenex.mists.learner.bean.ChooseLabel;
import com.dalvenex.mists.learner.bean.CoursewareBean;
import com.dalvenex.mists.learner.bean.LabelBean;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.listener.MyWsManager;
import com.dalvenex.mists.learner.listener.WsMangerListener;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAllLabelBYPRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.LabelBPopupWindow;
import com.dalvenex.mists.learner.view.LabelOrderlPopupWindow;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.fragment.EBDetailsFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseWareBYPOperativeListActivity extends BaseActivity implements
        XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    private TextView txt_title,txt_type;

    private RelativeLayout rel1,rel2;
    private TextView txt_label1,txt_label2;
    private LinearLayout no_kejian;
    private Intent intent;

    private XRecyclerView recyclerView;
    private SpecialRecyclerBypAdapter adapter;
    /**
     * One-based page number sent as the page parameter. onLoadMore raises it, a failed load steps
     * it back, and every reload resets it to 1.
     */
    private int page = 1;
    private SharedPreferences tSharedPreferences;
    private String token;
    /**
     * The list the adapter was built with. A reply for page 1 replaces its contents and later
     * pages are appended, so the adapter sees changes only through notifyDataSetChanged.
     */
    private List<CoursewareBean> coursewareBeanList = new ArrayList<>();
    private List<LabelBean> labelBeanListAll = new ArrayList<>();

    private String featureSunType = "";
    private String featureId = "";
    private boolean tag;
    private String  ispayd="0";
    /**
     * Sort key sent as orderType. It starts at "0" and takes the id of the entry chosen in the
     * order popup.
     */
    private String orderType = "0";


    /**
     * Two-level label tree, fetched the first time rel1 is tapped. Once it holds entries it is
     * reused, so the label request runs only while it is empty.
     */
    private ArrayList<ChooseLabel> chooseLabelArrayList = new ArrayList<>();

    /**
     * levelOne and levelTwo are sent as the label filters. Both stay empty until a label is
     * chosen, so the first loads send the parameters with no value.
     */
    private String levelOne = "";
    private String levelTwo ="";
    /**
     * Most recently started HttpTask, set in onPreExecute on the main thread. onPostExecute
     * compares itself against it to drop replies that a later request has overtaken.
     */
    private HttpTask currentTask;

    /**
     * Indices of the current label choice, passed back into the popup so it can show what is
     * picked; -1 means nothing has been picked yet.
     */
    private int selcetPosition1 = -1;
    private int selcetPosition2 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_courseware_operativebyp_list);
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // The token is read here and again on every resume. The item click and every request use
        // this copy, and an empty string means the user is not logged in.
        token = tSharedPreferences.getString("token", "");
        initView();
    }

    private void initView(){
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        no_kejian = findViewById(R.id.no_kejian);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        intent = new Intent();
        intent = getIntent();
        featureId = intent.getStringExtra("featureId");
        // tag falls back to true when the caller passed no such extra.
        tag = intent.getBooleanExtra("tag",true);


        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        rel1 = findViewById(R.id.rel1);
        rel2 = findViewById(R.id.rel2);
        txt_label1 = findViewById(R.id.txt_label1);
        txt_label2 = findViewById(R.id.txt_label2);


        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    // Labels are already cached, so the popup opens at once without a network
                    // request.
                    if (chooseLabelArrayList.size() > 0){
                        new LabelBPopupWindow(CourseWareBYPOperativeListActivity.this, CourseWareBYPOperativeListActivity.this,chooseLabelArrayList,selcetPosition1,selcetPosition2).showMenuWindow(new LabelBPopupWindow.LabelChooseInterface() {
                            @Override
                            public void conchoose(int nPosition, int nSunPosition) {
                                selcetPosition1 = nPosition;
                                selcetPosition2 = nSunPosition;

                                // Position 0 is the "all" entry. levelOne takes its id and
                                // levelTwo is cleared.
                                if (nPosition == 0){
                                    txt_label1.setTextColor(getResources().getColor(R.color.tab_select_color_black));
                                    txt_label1.setText("全部术式");

                                    levelOne = chooseLabelArrayList.get(nPosition).getFeatureTypeId();
                                    levelTwo = "";

                                }else{
                                    txt_label1.setTextColor(getResources().getColor(R.color.tab_select_color));
                                    // A sub-position of 0 or below shows the parent's own title.
                                    // If the parent has no children, levelTwo is sent as "0";
                                    // otherwise it takes the id of the child at that position.
                                    // Example: choosing parent 2, which has no children, sends
                                    // levelOne as that parent's id and levelTwo as "0".
                                    if (nSunPosition == 0 || nSunPosition < 0){
                                        txt_label1.setText(chooseLabelArrayList.get(nPosition).getFeatureTypeTitle());

                                        levelOne = chooseLabelArrayList.get(nPosition).getFeatureTypeId();

                                        if (chooseLabelArrayList.get(nPosition).getItemLabelList().size() == 0){
                                            levelTwo = "0";
                                        }else{
                                            levelTwo = chooseLabelArrayList.get(nPosition).getItemLabelList().get(nSunPosition).getFeatureTypeId();
                                        }

                                    }else{
                                        txt_label1.setText(chooseLabelArrayList.get(nPosition).getItemLabelList().get(nSunPosition).getFeatureTypeTitle());
                                        levelOne = chooseLabelArrayList.get(nPosition).getFeatureTypeId();
                                        levelTwo = chooseLabelArrayList.get(nPosition).getItemLabelList().get(nSunPosition).getFeatureTypeId();

                                    }
                                }
                                // A new filter restarts from page 1 and turns load-more back on,
                                // because an earlier load may have reached the last page and
                                // switched it off.
                                page = 1;
                                recyclerView.setLoadingMoreEnabled(true);
                                new HttpTask().execute();
                            }

                        },txt_label1);

                    }else {
                        // No labels cached yet: show the dialog, fetch the tree with
                        // GetAllLabelBYPRunnable (passing "2"), and open the popup only from its
                        // success callback. On failure the dialog just closes and the list stays
                        // empty, so the next tap tries again.
                        showDialog();

                        chooseLabelArrayList.clear();
                        GetAllLabelBYPRunnable getAllLabelBYPRunnable = new GetAllLabelBYPRunnable();
                        getAllLabelBYPRunnable.setAllLabelListener(new GetAllLabelBYPRunnable.OnListener() {
                            @Override
                            public void success(ArrayList<ChooseLabel> chooseLabelArrayList1) {
                                closeDialog();
                                chooseLabelArrayList.addAll(chooseLabelArrayList1);
                                new LabelBPopupWindow(CourseWareBYPOperativeListActivity.this, CourseWareBYPOperativeListActivity.this,chooseLabelArrayList,selcetPosition1,selcetPosition2).showMenuWindow(new LabelBPopupWindow.LabelChooseInterface() {
                                    @Override
                                    public void conchoose(int nPosition, int nSunPosition) {
                                        selcetPosition1 = nPosition;
                                        selcetPosition2 = nSunPosition;

                                        // Same label-to-filter mapping as the cached branch above.
                                        // Here the "all" choice reloads without showing the
                                        // dialog, while the other choices show it before
                                        // reloading.
                                        if (nPosition == 0){
                                            txt_label1.setTextColor(getResources().getColor(R.color.tab_select_color_black));
                                            txt_label1.setText("全部术式");
                                            levelOne = chooseLabelArrayList.get(nPosition).getFeatureTypeId();
                                            levelTwo = "";
                                            page = 1;
                                            recyclerView.setLoadingMoreEnabled(true);
                                            new HttpTask().execute();
                                        }else{
                                            txt_label1.setTextColor(getResources().getColor(R.color.tab_select_color));
                                            if (nSunPosition == 0 || nSunPosition < 0){
                                                txt_label1.setText(chooseLabelArrayList.get(nPosition).getFeatureTypeTitle());
                                                levelOne = chooseLabelArrayList.get(nPosition).getFeatureTypeId();

                                                if (chooseLabelArrayList.get(nPosition).getItemLabelList().size() == 0){
                                                    levelTwo = "0";
                                                }else{
                                                    levelTwo = chooseLabelArrayList.get(nPosition).getItemLabelList().get(nSunPosition).getFeatureTypeId();
                                                }

                                            }else{
                                                txt_label1.setText(chooseLabelArrayList.get(nPosition).getItemLabelList().get(nSunPosition).getFeatureTypeTitle());
                                                levelOne = chooseLabelArrayList.get(nPosition).getFeatureTypeId();
                                                levelTwo = chooseLabelArrayList.get(nPosition).getItemLabelList().get(nSunPosition).getFeatureTypeId();
                                            }
                                            page = 1;
                                            recyclerView.setLoadingMoreEnabled(true);
                                            showDialog();
                                            new HttpTask().execute();
                                        }
                                    }

                                },txt_label1);
                            }

                            @Override
                            public void fail() {
                                closeDialog();
                            }
                        },"2");
                        getAllLabelBYPRunnable.GetAllLabel();
                    }
                }


            }
        });


        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()){
                    // The order popup is built with 2. The chosen entry only changes orderType, so
                    // the label filters keep their current values across a re-sort.
                    new LabelOrderlPopupWindow(CourseWareBYPOperativeListActivity.this, CourseWareBYPOperativeListActivity.this,2).showMenuWindow(new LabelOrderlPopupWindow.LabelChooseItemInterface() {
                        @Override
                        public void conchoose(LabelOrderBean bean) {
                            closeDialog();
                            txt_label2.setText(bean.getTitle());
                            // The chosen entry's id becomes the sort key sent by the next request,
                            // and the list reloads from page 1.
                            orderType = bean.getId();
                            page = 1;
                            recyclerView.setLoadingMoreEnabled(true);
                            showDialog();
                            new HttpTask().execute();
                        }

                    },rel2);
                }

            }
        });

        // This two-column grid replaces the linear manager set earlier in this method, so the grid
        // is what the list finally uses.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new SpecialRecyclerBypAdapter(this,coursewareBeanList);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh calls onRefresh and scrolling to the end calls onLoadMore, because this
        // activity is the loading listener.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        adapter.setReOnClickLListener(new SpecialRecyclerBypAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(final int postion) {
                // An empty token, the default when none is stored, is treated as logged out.
                if ("".equals(token))
                {//未登录，跳转登陆页
                    Intent intent = new Intent();
                    intent.setClass(CourseWareBYPOperativeListActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                else
                {//直接观看视频
                    // The socket listener is bound to this courseware before the player starts, so
                    // type-7 messages about it that arrive while it plays reach the player's
                    // details fragment.
                    sentWS(coursewareBeanList.get(postion).getCoursewareId());
                    Intent intent = new Intent(CourseWareBYPOperativeListActivity.this, EPlayerBYPActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("CourseVideoId", coursewareBeanList.get(postion).getCoursewareId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }
    /**
     * Initialises the shared MyWsManager and replaces its listener with one bound to cid, so only
     * the courseware tapped last is watched. A message whose type is 7 and whose coursewareId
     * equals cid calls notBuy on EBDetailsFragment.instance, if one exists. Other types and other
     * ids are only logged, and JSON that fails to parse closes the dialog.
     */
    private void sentWS(final String cid){
        Logs.logE("opppp",cid);
        MyWsManager.getInstance().init(this);
        MyWsManager.getInstance().setListener(new WsMangerListener() {
            @Override
            public void RecieveMessage(String msg) {
                Logs.logE("RecieveMessage",msg);
                try {
                    JSONObject jsonobject = new JSONObject(msg);
                    int type = jsonobject.getInt("type");
                    if (type == 7){
                        String coursewareId = jsonobject.getString("coursewareId");
                        Logs.logE("coursewareId1111111",coursewareId);
                        if (cid.equals(coursewareId)){
                            Logs.logE("coursewareId",coursewareId);
                            if (EBDetailsFragment.instance != null){
                                EBDetailsFragment.instance.notBuy(coursewareId);
                            }
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    closeDialog();
                }
            }
        });

    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 and turns load-more back on. Because page is 1,
        // onPostExecute clears the list before adding the reply.
        page =1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request. If the load fails, onPostExecute steps it back so the
        // next attempt asks for the same page. Example: a failed load of page 3 returns page to 2,
        // and the next load-more requests page 3 again.
        page ++;
        new HttpTask().execute();
    }

    /**
     * Every resume re-reads the token and reloads from page 1, so this is also the initial load
     * that clears and fills the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        new HttpTask().execute();
    }

    /**
     * Loads one page of courseware on a background thread and applies the reply on the main
     * thread. Its only state is the outer fields, read when the request runs and again when the
     * reply arrives.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            currentTask = this;
        }

        @Override
        protected String doInBackground(String... params) {
            // Requests 16 items per page. getData reads page and the filter fields on the
            // background thread, so the query uses their values at the moment the task runs.
            return OkHttpClientRequest.get().GetRequest("paiCoursewareList?" + getData(page+"", "16"));
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply overtaken by a later request (a refresh, a resume or a new filter) is dropped.
            if (this != currentTask){
                return;
            }
            try {
                closeDialog();
                Logs.logE("result", "result");
                // A null or non-JSON result makes this constructor throw, so a failed request goes
                // through the catch: page steps back and the refresh indicator stops.
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                String msg = json.getString("msg");
                // Only code "2000" is treated as success. Any other code shows the server's msg as
                // a toast and keeps the current list.
                if("2000".equals(code)){
                    JSONObject json1= json.getJSONObject("data");
                    JSONArray jsonarray = json1.getJSONArray("list");

                    List<CoursewareBean> coursewareBeanListTemp = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        // Every field is read with getString or getInt, so one item missing a
                        // field throws and drops the whole page. The catch below then stops the
                        // refresh indicator and steps a raised page back.
                        JSONObject item = jsonarray.getJSONObject(i);
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setCoursewareId(item.getString("coursewareId"));
                        coursewareBean.setCoursewaTtitle(item.getString("coursewaTtitle"));
                        coursewareBean.setCoursewarDuration(item.getString("coursewarDuration"));
                        coursewareBean.setCoursewarImg(item.getString("coursewarImg"));
                        coursewareBean.setCoursewarTag(item.getString("coursewarTag"));
                        coursewareBean.setCoursewareIspayd(item.getInt("coursewareIspayd"));
                        coursewareBean.setPaydCourseIsFree(item.getInt("paydCourseIsFree"));
                        coursewareBeanListTemp.add(coursewareBean);
                    }

                    // Clearing only for page 1 makes a refresh replace the list, while later pages
                    // are appended to it.
                    if (page == 1){
                        coursewareBeanList.clear();
                    }
                    // last_page is compared as a string with the current page. When they match,
                    // load-more is switched off. Example: a last_page of "3" with page 3 disables
                    // it, and nothing re-enables it until the next reload from page 1.
                    String lastPage = json1.getString("last_page");
                    coursewareBeanList.addAll(coursewareBeanListTemp);
                    if (lastPage.equals(page+"")){
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                    // The empty-state view shows only when no items remain after this reply has
                    // been applied.
                    if (coursewareBeanList.size() == 0){
                        no_kejian.setVisibility(View.VISIBLE);
                    }else{
                        no_kejian.setVisibility(View.GONE);
                    }
                }else{
                    // Page 1 is never stepped back, so a failed refresh leaves page at 1.
                    if (page > 1){
                        page--;
                    }
                    recyclerView.refreshComplete();
                    Toast.makeText(CourseWareBYPOperativeListActivity.this, msg, Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
                if (page > 1){
                    page--;
                }
                recyclerView.refreshComplete();
            }
        }

    }

    /**
     * Builds the query string from the current page, the limit and the shared filter fields.
     * Example: page "1", limit "16", orderType "0" and no label chosen give
     * "page=1&limit=16&orderType=0&levelOne=&levelTwo=&token=" followed by the stored token.
     */
    private String getData(String page1,String limit)
    {


        StringBuilder sb = new StringBuilder();
        sb.append("page=").append(page1).
                append("&limit=").append(limit).
                append("&orderType=").append(orderType).
                append("&levelOne=").append(levelOne).
                append("&levelTwo=").append(levelTwo).
                append("&token=").append(token);
        return sb.toString();
    }

}
