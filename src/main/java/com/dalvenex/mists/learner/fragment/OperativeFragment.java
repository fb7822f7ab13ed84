/*
 * Lists operative courseware in a three-column pull-to-refresh grid, thirty items per page,
 * filtered by a two-level label choice. BaseFragment drives it: init finds the views and wires the
 * adapter, the list callbacks and the label button, and lazyLoad makes the first request while
 * isLoad is false. Every fetch goes through HttpTask, which builds its query from the shared page,
 * levelOne and levelTwo fields when doInBackground runs, so callers set those fields first and
 * then call execute. Labels are fetched through GetAllLabelRunnable with "2" and cached in
 * chooseLabelArrayList for later popups; picking a label resets page to 1 and fetches again. Only
 * the most recently started HttpTask may change the list.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CourseWareOperativeListActivity;
import com.dalvenex.mists.learner.adapter.CourseWareRecyclerAdapter;
import com.dalvenex.mists.learner.bean.ChooseLabel;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean.FeatureList;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAllLabelRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.LabelPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Description:课件库 实操
 */
public class OperativeFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    private XRecyclerView recyclerView;
    private CourseWareRecyclerAdapter adapter;
    private TextView txt_label;
    /**
     * 1-based page number sent with every request; onLoadMore raises it before fetching, and a
     * failed fetch lowers it again, but never below 1.
     */
    private int page = 1;

    /**
     * Filled in place and handed to the adapter in init; the item click handler indexes it by
     * position, so it must match what the adapter shows.
     */
    private List<FeatureList> coursewareBeanList = new ArrayList<>();

    // 标签名称集合及其id
    private ArrayList<ChooseLabel> chooseLabelArrayList = new ArrayList<ChooseLabel>();
    // 标签选择结果
    private String levelOne = "";
    /**
     * Empty strings are sent as empty parameters, e.g. levelOne=&levelTwo=; levelTwo is cleared
     * when the all-types entry is chosen.
     */
    private String levelTwo = "";
    /**
     * Set in onPreExecute, which runs on the main thread during execute, so it always names the
     * task started last.
     */
    private HttpTask currentTask;

    @Override
    protected int setContentView() {
        return R.layout.fragment_operative;
    }

    @Override
    protected void lazyLoad() {
        // Only fires while BaseFragment's isLoad is false; the dialog shown here is closed when
        // the reply arrives.
        if(!isLoad){
            showDialog();
            HttpTask httpTask = new HttpTask();
            httpTask.execute();
        }
    }

    @Override
    protected void init() {
        txt_label = (TextView) findViewById(R.id.txt_label);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        // Three columns; the adapter is built over coursewareBeanList, which later changes in
        // place before each notifyDataSetChanged.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CourseWareRecyclerAdapter(getActivity(), coursewareBeanList);
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        //子项点击事件
        adapter.setReOnClickLListener(new CourseWareRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int postion) {
                Intent intent=new Intent();
                // The position indexes coursewareBeanList directly, passing that item's featureId
                // and title to CourseWareOperativeListActivity.
                intent.putExtra("featureId", coursewareBeanList.get(postion).getFeatureId());
                intent.putExtra("title", coursewareBeanList.get(postion).getFeatureTitle());
                intent.setClass(getActivity(), CourseWareOperativeListActivity.class);
                startActivity(intent);
            }
        });

        txt_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when ClickUtils.isFastClick returns true.
                if (ClickUtils.isFastClick()) {
                    // A non-empty cache means the labels were already fetched, so the popup opens
                    // at once; otherwise the labels are loaded first.
                    if(chooseLabelArrayList.size()>0){
                        new LabelPopupWindow(getActivity(),getActivity(), chooseLabelArrayList)
                                .showMenuWindow(new LabelPopupWindow.LabelChooseInterface() {
                                    @Override
                                    public void conchoose(int one, int two) {//第一级，第二级
                                        // First-level index 0 is the all-types entry. It changes
                                        // levelOne and the title, and clears levelTwo.
                                        if(one == 0){ //点击第一级0
                                            txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color_black));
                                            txt_label.setText("全部术式");
                                            levelOne = chooseLabelArrayList.get(one).getFeatureTypeId();
                                            levelTwo = "";
                                        }else{
                                            txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color));

                                            // For a real first-level entry, sub-index 0 shows the
                                            // first-level title yet still sends the id of
                                            // sub-entry 0 as levelTwo, e.g. one=2, two=0 sends
                                            // entry 2's id and the id of its first sub-entry.
                                            if(two == 0){ //点击第一级其他级0
                                                txt_label.setText(chooseLabelArrayList.get(one).getFeatureTypeTitle());
                                                levelOne = chooseLabelArrayList.get(one).getFeatureTypeId();
                                                levelTwo = chooseLabelArrayList.get(one).getItemLabelList().get(two).getFeatureTypeId();
                                            }else{ //点击第二级
                                                txt_label.setText(chooseLabelArrayList.get(one).getItemLabelList().get(two).getFeatureTypeTitle());
                                                levelOne = chooseLabelArrayList.get(one).getFeatureTypeId();
                                                levelTwo = chooseLabelArrayList.get(one).getItemLabelList().get(two).getFeatureTypeId();
                                            }
                                        }
                                        // A new filter restarts from page 1, so the reply replaces
                                        // the list instead of adding to it; this path starts the
                                        // task without showing the dialog.
                                        page = 1;
                                        HttpTask httpTask = new HttpTask();
                                        httpTask.execute();
                                    }
                                }, txt_label);
                    }else{
                        // The dialog covers the label fetch and is closed in both success and
                        // fail.
                        showDialog();
                        chooseLabelArrayList.clear();
                        GetAllLabelRunnable allLabelRunnable = new GetAllLabelRunnable();
                        allLabelRunnable.setAllLabelListener(new GetAllLabelRunnable.OnListener() {
                            @Override
                            public void success(ArrayList<ChooseLabel> alllabel) {
                                // Caches the fetched labels so later taps take the quick branch,
                                // then opens the same popup.
                                closeDialog();
                                chooseLabelArrayList.addAll(alllabel);
                                new LabelPopupWindow(getActivity(),getActivity(), chooseLabelArrayList)
                                        .showMenuWindow(new LabelPopupWindow.LabelChooseInterface() {
                                            @Override
                                            public void conchoose(int one, int two) {//第一级，第二级
                                                // Same choice handling as the cached branch; here
                                                // the dialog is shown only when a first-level entry
                                                // other than 0 is picked.
                                                if(one == 0){ //点击第一级0
                                                    txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color_black));
                                                    txt_label.setText("全部术式");
                                                    levelOne = chooseLabelArrayList.get(one).getFeatureTypeId();
                                                    levelTwo = "";
                                                    page = 1;
                                                    HttpTask httpTask = new HttpTask();
                                                    httpTask.execute();
                                                }else{
                                                    txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color));
                                                    if(two == 0){ //点击第一级其他级0
                                                        txt_label.setText(chooseLabelArrayList.get(one).getFeatureTypeTitle());
                                                        levelOne = chooseLabelArrayList.get(one).getFeatureTypeId();
                                                        levelTwo = chooseLabelArrayList.get(one).getItemLabelList().get(two).getFeatureTypeId();
                                                    }else{ //点击第二级
                                                        txt_label.setText(chooseLabelArrayList.get(one).getItemLabelList().get(two).getFeatureTypeTitle());
                                                        levelOne = chooseLabelArrayList.get(one).getFeatureTypeId();
                                                        levelTwo = chooseLabelArrayList.get(one).getItemLabelList().get(two).getFeatureTypeId();
                                                    }
                                                    page = 1;
                                                    showDialog();
                                                    HttpTask httpTask = new HttpTask();
                                                    httpTask.execute();
                                                }
                                            }
                                        }, txt_label);
                            }

                            @Override
                            public void fail() {
                                // On failure the cache stays empty, so the next tap tries the
                                // fetch again.
                                closeDialog();

                            }
                        }, "2");
                        // GetAllLabel starts the fetch, and the listener set above receives its
                        // result.
                        allLabelRunnable.GetAllLabel();
                    }

                }
            }
        });
    }



    //--------------------下拉刷新上拉加载更多接口回调 start---------------
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, so onPostExecute clears the list before adding.
        page = 1;
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; if the reply fails, onPostExecute lowers it, e.g.
        // 2 becomes 3 and then 2 again, so the next load-more asks for page 3 again.
        page++;
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }
    //--------------------下拉刷新上拉加载更多接口回调 end---------------

    private String getData(String page, String limit) {
        // For page "2" and limit "30" with no label chosen, this gives
        // type=2&page=2&limit=30&levelOne=&levelTwo=.
        return "type=2&page="+page+"&limit="+limit+"&levelOne="+levelOne+"&levelTwo="+levelTwo;
    }
    private class  HttpTask extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            currentTask = this;
        }
        @Override
        protected String doInBackground(String... params) {
            // page is read here on the worker thread, so a change made after execute but before
            // this line goes into the URL.
            return OkHttpClientRequest.get().GetRequest("featureList?" + getData(page+"", "30"));
        }

        @Override
        protected void onPostExecute(String result) {
            // A reply overtaken by a later request (a refresh or a new label) is dropped.
            if(this != currentTask){
                return;
            }
            JSONObject jsonObject;
            try {
                // The dialog closes before parsing, so it is dismissed whether the reply succeeds
                // or fails.
                closeDialog();
                Logs.logE("result","result");
                jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if("2000".equals(code)){
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    // Parsed into a local list first, so a missing key that throws partway through
                    // leaves coursewareBeanList untouched.
                    List<FeatureList> localCoursewareBeanList = new ArrayList<FeatureList>();
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        FeatureList bean = new FeatureList();
                        bean.setFeatureId(object.getString("featureId"));
                        bean.setFeatureTitle(object.getString("featureTitle"));
                        bean.setFeatureImg(object.getString("featureImg"));
                        bean.setFeatureVideoNum(object.getString("featureVideoNum"));
                        bean.setFeatureTag(object.getString("featureTag"));
                        localCoursewareBeanList.add(bean);
                    }

                    // Page 1 replaces the list; later pages add to the end.
                    if(page==1){
                        coursewareBeanList.clear();
                    }
                    String last_page = dataObj.getString("last_page");
                    coursewareBeanList.addAll(localCoursewareBeanList);
                    // last_page is compared as text, e.g. last_page "3" with page 3 turns
                    // load-more off, while page 2 leaves it on.
                    if(last_page.equals(page+"")){
                        recyclerView.setLoadingMoreEnabled(false);
                    }else{
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    // refreshComplete is called on success, on a non-2000 code and on a parse
                    // error alike.
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                }else{
                    // A rejected page is given back so the next load-more asks for it again; page
                    // 1 stays as it is.
                    if(page > 1){
                        page--;
                    }
                    recyclerView.refreshComplete();
                    // The server's msg is shown only while the fragment is attached.
                    if(getActivity() != null){
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // Same rollback as for a non-2000 reply, then the parser's message is shown a
                // fifth of the screen height above the bottom.
                if(page > 1){
                    page--;
                }
                recyclerView.refreshComplete();
                if(getActivity() == null){
                    return;
                }
                int windowsHeight = getActivity().getWindowManager()
                        .getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, windowsHeight / 5);
                toast.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
