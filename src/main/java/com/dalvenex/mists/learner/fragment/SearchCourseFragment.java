/*
 * Shows course search results in a pull-to-refresh, load-more list. It reads the search word from
 * LearnerApplication.SEARCH_CONTENT, and each load runs an HttpTask that fetches one page of 16
 * rows off the main thread and merges the parsed rows into coursewareBeanList, which the adapter
 * renders. Page 1 replaces the list and may put a topics row and a total-count row before the
 * courseware rows, while later pages append. The refresh, load-more and visibility paths share the
 * page and keyWord fields, and each task copies them so a reply to a superseded request is
 * ignored. Loading more is switched off at last_page and back on by a refresh.
 */
package com.dalvenex.mists.learner.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SearchCourseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.SearchCoursewareBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own XRecyclerView loading listener, so a pull-to-refresh calls onRefresh and
 * reaching the end of the list calls onLoadMore.
 */
public class SearchCourseFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private SearchCourseRecyclerViewAdapter adapter;
    /**
     * Page numbers start at 1. The refresh paths reset it to 1 and onLoadMore advances it.
     * Each request keeps its own page, and onPostExecute drops a reply whose page no longer matches
     * this field.
     */
    private int page = 1;
    /**
     * This same list object is handed to the adapter in init, and onPostExecute changes it in
     * place before calling notifyDataSetChanged.
     */
    private List<SearchCoursewareBean> coursewareBeanList = new ArrayList<>();
    /**
     * Search word of the results on screen. It starts empty, and onHiddenChanged compares it with
     * SEARCH_CONTENT to detect a new search.
     */
    private String keyWord = "";
    /**
     * Shown in place of the list whenever coursewareBeanList ends up empty after a successful
     * reply.
     */
    private LinearLayout lin_nodata;

    @Override
    protected int setContentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void lazyLoad() {
        // When isLoad is true the first load is skipped; from then on refresh, not lazyLoad,
        // reloads the data.
        if (isLoad) {
            return;
        }
        keyWord = LearnerApplication.SEARCH_CONTENT;
        new HttpTask().execute();
    }

    public void refresh(){
        // Does nothing until isLoad is true, so the first fetch stays with lazyLoad.
        if (isLoad){
            keyWord = LearnerApplication.SEARCH_CONTENT;
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时若搜索词已变化，则从第一页重新加载
        if (!hidden) {
            if (!keyWord.equals(LearnerApplication.SEARCH_CONTENT)) {
                keyWord = LearnerApplication.SEARCH_CONTENT;
                page = 1;
                // Load-more may have been switched off when the previous search reached its last
                // page, so it is turned back on for the new search word.
                recyclerView.setLoadingMoreEnabled(true);
                new HttpTask().execute();
            }
        }
    }

    @Override
    protected void init() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchCourseRecyclerViewAdapter(getActivity(), coursewareBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // keyWord may still be empty at this point; onPostExecute sets the adapter's search word
        // again after every successful page.
        adapter.setSearchWord(keyWord);
        adapter.setReOnClickLListener(new SearchCourseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // page has to be reset before the task is created, because HttpTask copies page when it is
        // constructed.
        page = 1;
        new HttpTask().execute();
        // Turns load-more back on in case an earlier reply reached last_page and switched it off.
        recyclerView.setLoadingMoreEnabled(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the task is built so the task copies the next page number. If that
        // request fails, onPostExecute steps page back by one so the next scroll asks for the same
        // page again.
        page++;
        new HttpTask().execute();
    }


    /**
     * Runs one search request: doInBackground does the blocking GET off the main thread, and
     * onPostExecute parses the JSON and updates the views on the main thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        // Page and keyword of this request, taken when the task is created.
        private final int taskPage = page;
        private final String taskKeyWord = keyWord;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Page and limit are sent as strings. For example, page 3 gives
            // "search?type=1&page=3&limit=16&keyWord=" followed by the URL-encoded keyword.
            return OkHttpClientRequest.get().GetRequest("search?" + getData(taskPage + "", "16"));
        }

        @Override
        protected void onPostExecute(String s) {
            // A reply for a page or keyword that has since changed is dropped.
            if (taskPage != page || !taskKeyWord.equals(keyWord)) {
                // For example, a pull-to-refresh while page 2 is loading sets page to 1, so the
                // page-2 reply (taskPage 2) is discarded instead of being appended to the fresh
                // list.
                return;
            }
            try {
                Logs.logE("result", "result");
                SearchCoursewareBean coursewareBean = null;
                // GetRequest returns an empty string on a network failure, so this constructor
                // throws JSONException and the catch branch handles it.
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" counts as success. Any other code ends the refresh and undoes a
                // load-more page step.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    List<SearchCoursewareBean> dates = new ArrayList<>();
                    // 第一页额外包含专题列表和总数标题
                    if (page == 1) {
                        // getJSONArray throws if featureList is absent, so a page-1 reply without
                        // it fails as a whole into the catch branch.
                        JSONArray featureArray = data.getJSONArray("featureList");
                        SearchCoursewareBean.FeatureList feature = null;
                        // The topics row (type 0) is added only when at least one topic comes
                        // back, and it carries every topic plus featureCount.
                        if (featureArray.length() > 0) {
                            List<SearchCoursewareBean.FeatureList> featureLists = new ArrayList<>();
                            coursewareBean = new SearchCoursewareBean();
                            for (int i = 0; i < featureArray.length(); i++) {
                                JSONObject obj = featureArray.getJSONObject(i);
                                feature = new SearchCoursewareBean.FeatureList();
                                feature.setFeatureId(obj.getString("featureId"));
                                feature.setFeatureImg(obj.getString("featureImg"));
                                feature.setFeatureTag(obj.getString("featureTag"));
                                feature.setFeatureTitle(obj.getString("featureTitle"));
                                feature.setFeatureType(obj.getString("featureType"));
                                // The count is wrapped in fixed display text, so "12" becomes
                                // 共12课件.
                                feature.setFeatureVideoNum("共" + obj.getString("featureVideoNum") + "课件");
                                featureLists.add(feature);
                            }
                            coursewareBean.setFeatureLists(featureLists);
                            coursewareBean.setFeatureCount(data.getString("featureCount"));
                            coursewareBean.setType(0);

                            dates.add(coursewareBean);
                        }

                        int size = data.getInt("total");
                        // The total row (type 1) follows the topics row and is added only when
                        // total is above 0, so a search with no hits gets neither header row.
                        if (size > 0) {
                            coursewareBean = new SearchCoursewareBean();
                            coursewareBean.setTotal(size + "");
                            coursewareBean.setType(1);
                            dates.add(coursewareBean);
                        }
                    }
                    // Courseware rows are type 2. All rows go into the local dates list first, so
                    // a JSONException partway through leaves coursewareBeanList untouched.
                    JSONArray array = data.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        coursewareBean = new SearchCoursewareBean();
                        coursewareBean.setCoursewareId(obj.getString("coursewareId"));
                        coursewareBean.setCoursewarDuration(obj.getString("coursewarDuration"));
                        coursewareBean.setCoursewarImg(obj.getString("coursewarImg"));
                        coursewareBean.setCoursewarTag(obj.getString("coursewarTag"));
                        coursewareBean.setCoursewaTtitle(obj.getString("coursewaTtitle"));
                        coursewareBean.setCoursewareIspayd(obj.getInt("coursewareIspayd"));
                        coursewareBean.setPaydCourseIsFree(obj.getInt("paydCourseIsFree"));
                        coursewareBean.setType(2);
                        dates.add(coursewareBean);
                    }
                    if (page == 1) {
                        // Clearing waits until the whole page has parsed, so a failed page-1
                        // reload keeps the old results on screen.
                        coursewareBeanList.clear();
                    }
                    String pages = data.getString("last_page");
                    coursewareBeanList.addAll(dates);
                    // last_page is compared as text with the current page. With last_page "3",
                    // loading page 3 gives "3".equals("3") and switches load-more off.
                    if (pages.equals(page + "")) {
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    // Checks the whole list, so a load-more page with no rows keeps the shown rows.
                    if (coursewareBeanList.size() > 0) {
                        lin_nodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    recyclerView.refreshComplete();
                    adapter.setSearchWord(keyWord);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.refreshComplete();
                    // Only a load-more page is stepped back; page 1 stays 1, so a later load-more
                    // still asks for page 2.
                    if (page > 1) {
                        page--;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // A malformed or empty reply gets the same page rollback as a failed code, and the
                // parser's message is then shown in a long toast.
                if (page > 1) {
                    page--;
                }
                // getActivity returns null once the fragment is detached, and the toast is skipped
                // in that case.
                if (getActivity() != null) {
                    int heights = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                    // Raises the toast a fifth of the screen height above the bottom edge, for
                    // example 384 px on a 1920 px tall display.
                    toast.setGravity(Gravity.BOTTOM, 0, heights / 5);
                    toast.show();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }
    }

    private String getData(String page, String limit) {
        try {
            // type is fixed at 1, and page and limit arrive as strings. keyWord is URL-encoded as
            // UTF-8, so a space becomes +.
            return "type=" + 1 + "&page=" + page + "&limit=" + limit+"&keyWord="+URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps a checked exception that
            // does not occur in practice.
            throw new RuntimeException(e);
        }
    }
}
