/*
 * Shows a three-column grid of courseware features fetched page by page over HTTP, filtered by a
 * two-level disease label that the user picks from a popup. Pull-to-refresh, load-more and each
 * label choice set the shared page counter and start a new HttpTask. Each task fixes its page when
 * it is created and becomes currentTask just before it runs, so only the most recently started
 * request can change the list. Labels are fetched once, on the first tap of the label text, and
 * are then kept for later popups.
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
import com.dalvenex.mists.learner.activity.CourseWareListActivity;
import com.dalvenex.mists.learner.adapter.CourseWareRecyclerAdapter;
import com.dalvenex.mists.learner.bean.ChooseLabel;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean.FeatureList;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAllLabelRunnable;
import com.dalvenex.mists.learner.view.LabelPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XRecyclerView loading listener, so the pull and load-more gestures drive the
 * page counter directly.
 */
public class DiseaseFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private CourseWareRecyclerAdapter adapter;
    /**
     * Next page to ask for. It is set to 1 by refresh or a label choice and raised by load-more,
     * and it is stepped back when a load-more request fails.
     */
    private int page = 1;
    /**
     * The list handed to the adapter and read by the item click handler. It is cleared and
     * refilled in place, never replaced, and adapter.notifyDataSetChanged() follows each change.
     */
    private List<FeatureList> coursewareBeanList = new ArrayList<FeatureList>();
    private TextView txt_label;
    /**
     * Stays empty until the label request succeeds. A non-empty list makes a tap open the popup
     * without fetching again.
     */
    private ArrayList<ChooseLabel> chooseLabelArrayList = new ArrayList<ChooseLabel>();
    /**
     * Filter ids sent in every request. Both start empty, so the first load sends
     * "levelOne=&levelTwo=".
     */
    private String levelOne = "";
    private String levelTwo = "";
    /**
     * Set while the label request is in flight, so repeated taps during that time do nothing. It
     * is reset on both success and failure.
     */
    private boolean isLabelLoading = false;
    /**
     * Written only in onPreExecute, on the main thread, and compared in onPostExecute to drop
     * results from superseded tasks.
     */
    private HttpTask currentTask;
    @Override
    protected void lazyLoad() {
        // The first load runs only while isLoad is false. Later pages come from the XRecyclerView
        // callbacks.
        if(!isLoad){
            new HttpTask().execute();
        }
    }

    @Override
    protected void init() {
        txt_label = (TextView) findViewById(R.id.txt_label);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        // Three columns, so a page of 30 items fills ten rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CourseWareRecyclerAdapter(getActivity(),coursewareBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // A tap opens CourseWareListActivity with the featureId and title of the tapped item,
        // taken from the same list the adapter shows.
        adapter.setReOnClickLListener(new CourseWareRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("featureId",coursewareBeanList.get(position).getFeatureId());
                intent.putExtra("title", coursewareBeanList.get(position).getFeatureTitle());
                intent.setClass(getActivity(),CourseWareListActivity.class);
                startActivity(intent);
            }
        });
        txt_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Once labels are cached, each tap builds a fresh popup from them.
                if(chooseLabelArrayList.size()>0){
                    LabelPopupWindow labelPopupWindow = new LabelPopupWindow(getActivity(),getActivity(),chooseLabelArrayList);
                    labelPopupWindow.showMenuWindow(new LabelPopupWindow.LabelChooseInterface() {
                        @Override
                        public void conchoose(int parentPosition ,int childposition) {
                            // Entry 0 of the label list is the all-diseases choice; levelOne is
                            // set from it and levelTwo is cleared.
                            if(parentPosition == 0){
                                txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color_black));
                                txt_label.setText("全部疾病");
                                levelOne = chooseLabelArrayList.get(parentPosition).getFeatureTypeId();
                                levelTwo = "";
                            }else{
                                txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color));
                                //点击二级
                                if(childposition == 0){
                                    // Child 0 shows the parent's title, but levelTwo still takes
                                    // the id of child 0 in that parent's item list.
                                    txt_label.setText(chooseLabelArrayList.get(parentPosition).getFeatureTypeTitle());
                                    levelOne = chooseLabelArrayList.get(parentPosition).getFeatureTypeId();
                                    levelTwo = chooseLabelArrayList.get(parentPosition).getItemLabelList().get(childposition).getFeatureTypeId();
                                }else{
                                    txt_label.setText(chooseLabelArrayList.get(parentPosition).getItemLabelList().get(childposition).getFeatureTypeTitle());
                                    levelOne = chooseLabelArrayList.get(parentPosition).getFeatureTypeId();
                                    levelTwo = chooseLabelArrayList.get(parentPosition).getItemLabelList().get(childposition).getFeatureTypeId();
                                }
                            }
                            // The page is reset before the task is built, so the task captures
                            // page 1 and replaces the list instead of appending to it.
                            page = 1;
                            new HttpTask().execute();
                        }
                    },txt_label);

                }else if(!isLabelLoading){
                    chooseLabelArrayList.clear();
                    // Set before the request starts. Taps during the request find an empty list
                    // and a true flag, so they match neither branch.
                    isLabelLoading = true;
                    GetAllLabelRunnable getAllLabelRunnable = new GetAllLabelRunnable();
                    getAllLabelRunnable.setAllLabelListener(new GetAllLabelRunnable.OnListener() {
                        @Override
                        public void success(ArrayList<ChooseLabel> mlist) {
                            isLabelLoading = false;
                            // The fetched labels are stored before the popup is built, so later
                            // taps reuse them through the first branch.
                            chooseLabelArrayList.addAll(mlist);
                            LabelPopupWindow labelPopupWindow = new LabelPopupWindow(getActivity(),getActivity(),chooseLabelArrayList);
                            labelPopupWindow.showMenuWindow(new LabelPopupWindow.LabelChooseInterface() {
                                @Override
                                public void conchoose(int parentPosition, int childposition) {
                                    if (parentPosition == 0) {
                                        txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color_black));
                                        txt_label.setText("全部疾病");
                                        levelOne = chooseLabelArrayList.get(parentPosition).getFeatureTypeId();

                                        page = 1;
                                        new HttpTask().execute();

                                    } else {
                                        txt_label.setTextColor(getActivity().getResources().getColor(R.color.tab_select_color));
                                        //点击二级
                                        if (childposition == 0) {
                                            txt_label.setText(chooseLabelArrayList.get(parentPosition).getFeatureTypeTitle());
                                            levelOne = chooseLabelArrayList.get(parentPosition).getFeatureTypeId();
                                            levelTwo = chooseLabelArrayList.get(parentPosition).getItemLabelList().get(childposition).getFeatureTypeId();
                                        } else {
                                            txt_label.setText(chooseLabelArrayList.get(parentPosition).getItemLabelList().get(childposition).getFeatureTypeTitle());
                                            levelOne = chooseLabelArrayList.get(parentPosition).getFeatureTypeId();
                                            levelTwo = chooseLabelArrayList.get(parentPosition).getItemLabelList().get(childposition).getFeatureTypeId();
                                        }
                                        page = 1;
                                        new HttpTask().execute();
                                    }
                                }
                            }, txt_label);
                        }
                        @Override
                        public void fail() {
                            isLabelLoading = false;
                        }
                    }, "1");
                    // Starts the label request. The popup is shown only from the success callback.
                    getAllLabelRunnable.GetAllLabel();
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        // Refresh restarts at page 1. When its result arrives, onPostExecute clears the list and
        // refills it.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the task is built, so the new task asks for the next page.
        // If it fails, onPostExecute steps the counter back.
        page++;
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String,Integer,String> {
        /**
         * Field initialisers run in the constructor, which is called right after page is changed
         * on the main thread, so this holds the page that the triggering action chose.
         */
        private final int taskPage = page;
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the last task started is the only
            // one whose result is applied.
            currentTask = this;
        }
        @Override
        protected String doInBackground(String... params) {
            OkHttpClientRequest okHttpClientRequest = OkHttpClientRequest.get();
            // taskPage is the page when the task was created, so a later onLoadMore or onRefresh
            // does not change what this request asks for; page 2 gives
            // "featureList?type=1&page=2&limit=30&levelOne=...&levelTwo=...".
            return okHttpClientRequest.GetRequest("featureList?" + getData("" + taskPage,"30"));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            // A reply overtaken by a later request (a refresh or a new label) is dropped.
            if (this != currentTask) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" updates the list; any other code leaves the list as it is.
                if ("2000".equals(code)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray listArray = dataObject.getJSONArray("list");
                    List<FeatureList> pageCoursewareList = new ArrayList<FeatureList>();
                    for (int k = 0; k < listArray.length(); k++) {
                        JSONObject itemObject = listArray.getJSONObject(k);
                        FeatureList courseWareBean = new FeatureList();
                        courseWareBean.setFeatureId(itemObject.getString("featureId"));
                        courseWareBean.setFeatureTitle(itemObject.getString("featureTitle"));
                        courseWareBean.setFeatureImg(itemObject.getString("featureImg"));
                        courseWareBean.setFeatureVideoNum(itemObject.getString("featureVideoNum"));
                        courseWareBean.setFeatureTag(itemObject.getString("featureTag"));
                        pageCoursewareList.add(courseWareBean);
                    }
                    // The list is cleared only after every item parsed. A JSON error partway
                    // leaves the shown list intact.
                    if (taskPage == 1) {
                        coursewareBeanList.clear();
                    }
                    // The page count is compared as text. With last_page "3" and taskPage 3,
                    // load-more is turned off; for page 2 it stays on.
                    String last_page = dataObject.getString("last_page");
                    coursewareBeanList.addAll(pageCoursewareList);
                    if(last_page.equals(""+taskPage)){
                        recyclerView.setLoadingMoreEnabled(false);
                    }else{
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                    // Ends the pull or load-more spinner on every path, success, error code or
                    // JSON failure, so the list does not stay stuck loading.
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // The counter is stepped back only if no later action moved it. After a failed
                    // page 3 it returns to 2, so the next load-more asks for page 3 again.
                    if (taskPage > 1 && page == taskPage) {
                        page--;
                    }
                    recyclerView.refreshComplete();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (taskPage > 1 && page == taskPage) {
                    page--;
                }
                recyclerView.refreshComplete();
                // After the fragment is detached there is no activity for the toast, so the method
                // stops once the spinner is ended.
                if (getActivity() == null) {
                    return;
                }
                // The toast sits a fifth of the screen height above the bottom: 384 px on a 1920
                // px tall display.
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(),Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, screenHeight/5);
                toast.show();
            }
        }
        @Override
        protected void onCancelled() {
        }
    }
    private String getData(String page,String limit){
        // Builds the query string. For page "1" and limit "30" with no label it gives
        // "type=1&page=1&limit=30&levelOne=&levelTwo=".
        return "type=1&page="+page+"&limit="+limit+"&levelOne="+levelOne+"&levelTwo="+levelTwo;
    }
    @Override
    protected int setContentView() {
        // BaseFragment inflates this layout, and init then finds txt_label and the recycler view
        // in it.
        return R.layout.fragment_disease;
    }
}
