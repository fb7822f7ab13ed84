/*
 * Shows one student's course evaluation. Once the host activity exists, it requests the comment
 * data for a curriculum and user and passes the video play URLs to GradePlayerActivity. It then
 * fills a row of teacher tabs and a vertical list of score rows. The response fills keJianList,
 * teacherScores and list in the same order. Clicking a tab copies the matching entry of list into
 * moduleListBeanList, the list behind the vertical adapter. setCoursewareId has to run before
 * onActivityCreated, because the request URL uses the curriculum id and user id it stores.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.GradePlayerActivity;
import com.easefun.polyvsdk.adapter.ScoreDetailRecyclerAllAdapter;
import com.easefun.polyvsdk.adapter.Teacher_FenAllAdapter;
import com.easefun.polyvsdk.bean.IndexBean;
import com.easefun.polyvsdk.bean.ScoreDetailBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.HorizontalRecyclerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyViedioDetailsAllFragment extends Fragment {
    /**
     * Inflated once and kept across view recreation, so onCreateView returns this same instance
     * each time.
     */
    private View view;
    private String studentCurriculumXieheId;
    private GradePlayerActivity studyPlayerActivity;
    private ScoreDetailRecyclerAllAdapter adapter;

    private XRecyclerView recyclerView;
    private ImageButton img_back;
    private SharedPreferences tSharedPreferences;
    private String userId = "";
    private TextView txt_f, txt_p, txt_11, txt_22, txt_33;
    Teacher_FenAllAdapter teacher_fenAdapter;
    private LinearLayout lin_t;
    private HorizontalRecyclerView recyclerViewH;
    private List<String> vodUrls = new ArrayList<>();
    private Intent intent = new Intent();
    /**
     * Index of the selected teacher. Entry i of keJianList, teacherScores and list is expected to
     * belong to the same teacher.
     */
    private int checkedIndex = 0;
    private List<IndexBean.KeJian> keJianList = new ArrayList<>();
    /**
     * Shared by reference with the vertical adapter, so updates clear and refill it in place and
     * then notify the adapter.
     */
    private List<ScoreDetailBean> moduleListBeanList;//模块
    /**
     * One inner list of score rows per entry of the response's "list" array; the entry at
     * checkedIndex is the one displayed.
     */
    private List<List<ScoreDetailBean>> list = new ArrayList<>();
    private List<String> teacherScores = new ArrayList<>();

    /**
     * Both adapters receive the backing lists themselves, so later changes only need
     * notifyDataSetChanged. It runs from onActivityCreated, so each call builds a new vertical
     * adapter over a fresh moduleListBeanList.
     */
    private void initView() {
        moduleListBeanList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerview);
        txt_f = view.findViewById(R.id.txt_f);
        lin_t = view.findViewById(R.id.lin_t);
        txt_p = view.findViewById(R.id.txt_p);
        txt_11 = view.findViewById(R.id.txt_11);
        txt_22 = view.findViewById(R.id.txt_22);
        txt_33 = view.findViewById(R.id.txt_33);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ScoreDetailRecyclerAllAdapter(getActivity(), moduleListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerViewH = view.findViewById(R.id.hlistview);
        LinearLayoutManager linearLayoutManagerH = new LinearLayoutManager(getActivity());
        linearLayoutManagerH.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewH.setLayoutManager(linearLayoutManagerH);
        teacher_fenAdapter = new Teacher_FenAllAdapter(getActivity(), keJianList);
        recyclerViewH.setAdapter(teacher_fenAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate only on the first call; later calls hand back the cached view, which
        // onDestroyView has detached from its old parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_studyviediodetailsall, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        new HttpTask().execute();

    }

    /**
     * Rebuilds the whole tab row each time, so the tab at checkedIndex is the only one drawn as
     * selected.
     */
    private void topchoose(final List<IndexBean.KeJian> teacherTabs) {

        // Cleared first so that calling this again, after a tab click, replaces the tabs instead
        // of appending a second set.
        lin_t.removeAllViews();
        for (int i = 0; i < teacherTabs.size(); i++) {
            final int check = i;
            final View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chooseteacher_view, null);
            TextView textView = (TextView) tabView.findViewById(R.id.text);
            // getImg holds the commenter name that onPostExecute stored, not an image.
            textView.setText(teacherTabs.get(i).getImg());
            ImageView img_1 = (ImageView) tabView.findViewById(R.id.img_1);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = check;
                    moduleListBeanList.clear();
                    // list is sized by modules and the tabs by teachers, so the index is checked.
                    // With no matching entry, the detail list is just left empty.
                    if (checkedIndex < list.size()) {
                        moduleListBeanList.addAll(list.get(checkedIndex));
                    }
                    // teacherScores is filled in the same loop as keJianList, so any tab index is
                    // valid here.
                    txt_f.setText("本老师总评分：" + teacherScores.get(checkedIndex) + "分");
                    adapter.notifyDataSetChanged();
                    // Redraws the row so that only the clicked tab shows the green marker and
                    // highlight colour.
                    topchoose(teacherTabs);

                }
            });
            if (checkedIndex == i) {
                img_1.setVisibility(View.VISIBLE);
                textView.setTextColor(getActivity().getResources().getColor(R.color.center_green1));
            } else {
                textView.setTextColor(getActivity().getResources().getColor(R.color.center_green2));
                img_1.setVisibility(View.GONE);
            }
            lin_t.addView(tabView);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android refuses to add a view that still has a parent, so the cached view must be
        // detached before onCreateView returns it again.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }


    public void SetvId(String vId) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 传递参数
     *
     * @param studentCurriculumXieheId
     */
    public void setCoursewareId(String studentCurriculumXieheId, GradePlayerActivity studyPlayerActivity, String userId) {
        this.userId = userId;
        this.studentCurriculumXieheId = studentCurriculumXieheId;
        this.studyPlayerActivity = studyPlayerActivity;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
        }

        //线程要做的事情
        protected String doInBackground(String... values) {

            // Runs off the main thread. The ids are concatenated into the query with type fixed at
            // 1, and the raw response body goes to onPostExecute.
            return OkHttpClientRequest.get().GetRequest("getVideoCommentInfoList?curriculumId=" + studentCurriculumXieheId + "&userId=" + userId + "&type=1");
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onCancelled() {
        }

        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran; returning early avoids
            // touching views without an activity.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result", result);
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when a key is missing, which lands in the catch
                // below.
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" counts as success; any other code shows the server's msg in a
                // toast.
                if ("2000".equals(code)) {
                    // All four lists are cleared together so a repeated load neither duplicates
                    // rows nor shifts the per-teacher indices out of step.
                    vodUrls.clear();
                    keJianList.clear();
                    teacherScores.clear();
                    list.clear();
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray videoList = data.getJSONArray("videoList");
                    txt_11.setText("课程名称：" + data.getString("curriculumTitle"));
                    txt_22.setText("学员名称：" + data.getString("learnerName"));
                    for (int i = 0; i < videoList.length(); i++) {
                        JSONObject jsonObject1 = videoList.getJSONObject(i);
                        vodUrls.add(jsonObject1.getString("aliPlayUrl"));
                    }
                    // Play URLs are collected in response order before the activity receives them.
                    studyPlayerActivity.showVod(vodUrls);

                    JSONArray scoreList = data.getJSONArray("scoreList");
                    for (int i = 0; i < scoreList.length(); i++) {
                        JSONObject jsonObject1 = scoreList.getJSONObject(i);
                        IndexBean.KeJian kejian = new IndexBean.KeJian();
                        kejian.setImg(jsonObject1.getString("commenterName"));
                        // The channelId field carries display text, for example "85" becomes
                        // "85分". teacherScores keeps the bare score for the header text.
                        kejian.setChannelId(jsonObject1.getString("score") + "分");
                        keJianList.add(kejian);
                        teacherScores.add(jsonObject1.getString("score"));
                    }
                    teacher_fenAdapter.notifyDataSetChanged();
                    topchoose(keJianList);
                    // The swipe hint appears only with four or more teachers; with three or fewer,
                    // txt_33 keeps its previous text.
                    if (keJianList.size() > 3)
                        txt_33.setText("当前共有" + keJianList.size() + "位评价老师,可向左滑动查看更多");

                    // Each module's "list" holds evaluation types, and each type's "list" holds
                    // subjects. A module becomes one flat inner list: one itemType 0 row per
                    // subject, titled with its type. The first row of each type is flagged with
                    // setShow(true). A single itemType 1 row then carries the module's comment and
                    // score. For example, types with 3 and 2 subjects give 3 + 2 + 1 = 6 rows.
                    JSONArray moduleListBeans = data.getJSONArray("list");
                    for (int i = 0; i < moduleListBeans.length(); i++) {
                        JSONObject objectModule = moduleListBeans.getJSONObject(i);
                        JSONArray moduleItemBeans = objectModule.getJSONArray("list");
                        List<ScoreDetailBean> listDetail = new ArrayList<>();
                        for (int j = 0; j < moduleItemBeans.length(); j++) {
                            JSONObject objectMoudleItem = moduleItemBeans.getJSONObject(j);
                            JSONArray detailsBeans = objectMoudleItem.getJSONArray("list");
                            for (int k = 0; k < detailsBeans.length(); k++) {
                                JSONObject ObjectDetail = detailsBeans.getJSONObject(k);
                                ScoreDetailBean detailsBean = new ScoreDetailBean();
                                detailsBean.setScore(ObjectDetail.getString("resultScore"));
                                detailsBean.setFirstTitle(objectMoudleItem.getString("hospitalEvaluationTypeTitle"));
                                detailsBean.setTitle(ObjectDetail.getString("hospitalEvaluationSubjectTitle"));
                                if (k == 0)
                                    detailsBean.setShow(true);
                                detailsBean.setItemType(0);
                                listDetail.add(detailsBean);
                            }
                            // The summary row is added after the last type's subjects. A module
                            // with an empty type list gets no rows at all.
                            if (j == moduleItemBeans.length() - 1) {
                                ScoreDetailBean detailsBean = new ScoreDetailBean();
                                detailsBean.setItemType(1);
                                detailsBean.setTitle(objectModule.getString("comment"));
                                detailsBean.setScore(objectModule.getString("score"));
                                Logs.logE("11111111111",objectModule.getString("score"));
                                listDetail.add(detailsBean);
                            }


                        }
                        list.add(listDetail);
                    }
                    // Reapplies checkedIndex so that a selection made before the reload stays on
                    // the same index.
                    moduleListBeanList.clear();
                    if (checkedIndex < list.size()) {
                        moduleListBeanList.addAll(list.get(checkedIndex));
                    }
                    txt_p.setText("平均得分：" + data.getString("avgScore") + "分");
                    adapter.notifyDataSetChanged();
                } else {
                    // Ends any pending refresh state on the recycler so its header or footer does
                    // not stay showing after a failed load.
                    recyclerView.refreshComplete();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
            }

        }
    }
}
