/*
 * Shows a scoring sheet for one course video and sends the reviewer's scores back. After the host
 * activity is created, HttpTask fetches the sheet and fills moduleListBeanList with a header row,
 * one row per scored subject and a closing comment row. It then hands the video URLs to the host
 * activity and totals the scores. Adapter callbacks edit rows through dialogs, recompute the total
 * and call commit, which sends the form built by setTi with isOver "0" from setZanCun or "1" after
 * the confirm dialog. setCoursewareId has to run before onActivityCreated, because initView and
 * HttpTask read what it stores.
 */
package com.easefun.polyvsdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.GradePlayerActivity;
import com.easefun.polyvsdk.adapter.ScoreDetailRecyclerAdapter;
import com.easefun.polyvsdk.bean.ScoreDetailBean;
import com.easefun.polyvsdk.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.runnable.SaveEvaluationPaperRunnable;
import com.easefun.polyvsdk.view.KouFenDialog;
import com.easefun.polyvsdk.view.PingJiaDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyViedioDetailsFragment extends Fragment {
    private View view;
    private String vId;
    private XRecyclerView recyclerView;
    private ScoreDetailRecyclerAdapter adapter;
    /**
     * Read again in onResume so a token saved while the fragment was in the background is used by
     * the next submit.
     */
    private String token = "";
    private SharedPreferences tSharedPreferences;
    /**
     * Row order is a contract with getAllScore and setTi: index 0 is the header (itemType 2), then
     * subject rows (itemType 1), and the last index is the comment row (itemType 3), which also
     * carries the total in its resultScore.
     */
    private List<ScoreDetailBean> moduleListBeanList = new ArrayList<>();
    private List<String> vodUrls = new ArrayList<>();
    private TextView txt_content, txt_hospital, txt_name, txt_work;
    /**
     * Running total of the subject scores, rounded to one decimal by getAllScore and sent as the
     * "score" form field.
     */
    float scoreAll = 0;
    private GradePlayerActivity studyPlayerActivity;
    private String studentCurriculumXieheId;
    private boolean isView = false;
    private boolean isK = false;
    private String anonymousStatus = "";
    private String anonymousType = "";
    private String userId = "";

    /**
     * Must run after onCreateView has set view and before tSharedPreferences is read in onResume;
     * the adapter gets the list instance itself, so later clear/add calls show up after
     * notifyDataSetChanged.
     */
    private void initView() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // isView is read only here, so a value given to setCoursewareId after initView has no
        // effect on the adapter.
        adapter = new ScoreDetailRecyclerAdapter(getActivity(), moduleListBeanList, isView);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
//给Btton按钮设置点击监听
        adapter.setReOnClickLListener(new ScoreDetailRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // The dialog gets the row's current result score and its maximum score; OK stores
                // the entered text as the row's resultScore and recomputes the total shown on the
                // last row.
                KouFenDialog kouFenDialog = new KouFenDialog(getActivity(), moduleListBeanList.get(position).getResultScore(), moduleListBeanList.get(position).getScore(), new KouFenDialog.WanShanClick() {
                    @Override
                    public void btnOK(String result) {
                        moduleListBeanList.get(position).setResultScore(result);
                        getAllScore();
                    }

                    @Override
                    public void btnCancel() {

                    }
                });

                kouFenDialog.show();
            }

            @Override
            public void setZanCun() {
                // Only subject rows (itemType 1) must have a score; the header and comment rows
                // are skipped, and the first empty one stops the save with a toast.
                for (int i = 0; i < moduleListBeanList.size(); i++) {
                    if ("".equals(moduleListBeanList.get(i).getResultScore()) && moduleListBeanList.get(i).getItemType() == 1) {
                        Toast.makeText(getActivity(), "请输入分数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // "0" sends the scores without closing the sheet.
                commit("0");
            }

            @Override
            public void setTiJiao() {
                for (int i = 0; i < moduleListBeanList.size(); i++) {
                    if ("".equals(moduleListBeanList.get(i).getResultScore()) && moduleListBeanList.get(i).getItemType() == 1) {
                        Toast.makeText(getActivity(), "请输入分数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The final submit repeats the empty-score check and then asks for confirmation,
                // because the message warns that the evaluation can't be changed once submitted.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("提交评价后无法修改,您是否确认提交?")
                        .setPositiveButton("确认提交", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commit("1");
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();

            }

            @Override
            public void setPingJia(int position) {
                // The comment text lives in hospitalEvaluationSubjectTitle, which setTi reads from
                // the last row to build the Base64 "comment" field.
                PingJiaDialog pingJiaDialog = new PingJiaDialog(getActivity(), moduleListBeanList.get(position).getHospitalEvaluationSubjectTitle(), new PingJiaDialog.WanShanClick() {
                    @Override
                    public void btnOK(String result) {
                        moduleListBeanList.get(position).setHospitalEvaluationSubjectTitle(result);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void btnCancel() {

                    }
                });

                pingJiaDialog.show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached across view recreation, so the same instance is returned and
        // onDestroyView detaches it from its old parent before it can be added again.
        if (view == null) {
            //避免重复加载布局
            view = inflater.inflate(R.layout.fragment_studyviediodetails, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        new HttpTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its parent lets the next onCreateView return it without a
        // "child already has a parent" error.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void SetvId(String vId) {
        this.vId = vId;
    }


    /**
     * userid, not studentCurriculumXieheId, is the value HttpTask puts in its query string;
     * studentCurriculumXieheId is sent only in the submit form.
     */
    public void setCoursewareId(String studentCurriculumXieheId, GradePlayerActivity studyPlayerActivity, boolean isView, boolean isK, String anonymousStatus, String anonymousType, String userid) {
        this.studentCurriculumXieheId = studentCurriculumXieheId;
        this.studyPlayerActivity = studyPlayerActivity;
        this.isView = isView;
        this.isK = isK;
        this.anonymousStatus = anonymousStatus;
        this.anonymousType = anonymousType;
        this.userId = userid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // tSharedPreferences is set in initView, which runs in onActivityCreated before onResume
        // in the fragment lifecycle.
        token = tSharedPreferences.getString("token", "");
        getViedio();
    }

    /**
     * Sums every subject row with a non-empty resultScore, rounds to one decimal and writes the
     * total into the last row; the list must not be empty, as the total goes to index size - 1.
     */
    public void getAllScore() {
        scoreAll = 0;
        for (int i = 0; i < moduleListBeanList.size(); i++) {
            if (moduleListBeanList.get(i).getItemType() == 1 && !"".equals(moduleListBeanList.get(i).getResultScore())) {
                scoreAll = scoreAll + Float.parseFloat(moduleListBeanList.get(i).getResultScore());
            }
        }
        // Rounds half up at one decimal: 7.25 + 1.5 = 8.75, times 10 is 87.5, Math.round gives 88,
        // divided by 10 gives 8.8.
        scoreAll = (float) Math.round(scoreAll * 10) / 10;
        // The last row is the comment row, so the total is shown there rather than on the header.
        moduleListBeanList.get(moduleListBeanList.size() - 1).setResultScore(scoreAll + "");
        adapter.notifyDataSetChanged();

    }

    /**
     * 数据提交
     */
    private void commit(String isOver) {
        // The form is built at call time, so it holds the current scoreAll, token and row values.
        SaveEvaluationPaperRunnable saveEvaluationPaperRunnable = new SaveEvaluationPaperRunnable(setTi(isOver));
        saveEvaluationPaperRunnable.setListener(new SaveEvaluationPaperRunnable.OnListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    // Only code "2000" closes the screen; any other code leaves the sheet open
                    // after showing the server's message.
                    if ("2000".equals(code)) {
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }


            }
        });
        saveEvaluationPaperRunnable.GetRes();


    }

    /**
     * 数据组装
     */
    private FormBody setTi(String isOver) {
        try {

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < moduleListBeanList.size(); i++) {
                // Unscored subject rows are left out of the list, and header and comment rows
                // never go in; each entry pairs the row's template link id with its score string.
                if (!"".equals(moduleListBeanList.get(i).getResultScore()) && moduleListBeanList.get(i).getItemType() == 1) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("hospitalEvaluationTemplateLinkId", moduleListBeanList.get(i).getHospitalEvaluationTemplateLinkIdSecond());
                    jsonObject.put("score", moduleListBeanList.get(i).getResultScore());
                    jsonArray.put(jsonObject);
                }
            }
            // scoreAll is sent as last computed by getAllScore, not recomputed here.
            FormBody requestBody = new FormBody.Builder()
                    .add("token", token)
                    .add("score", scoreAll + "")
                    .add("list", jsonArray.toString())
                    .add("studentCurriculumXieheId", "" + studentCurriculumXieheId)
                    .add("comment", getBase64(moduleListBeanList.get(moduleListBeanList.size() - 1).getHospitalEvaluationSubjectTitle()))
                    .add("isOver", isOver)
                    .build();
            return requestBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSONException is thrown while building the list; commit then passes
        // null to SaveEvaluationPaperRunnable.
        return null;
    }

    /**
     * 转码
     */
    private String getBase64(String s) {
        String base64 = "";
        // A null comment is sent as an empty string instead of being encoded.
        if (s == null) {
            return base64;
        }

        // Uses the platform default charset for the bytes; NO_WRAP keeps the encoded text on one
        // line so it fits in a single form field.
        base64 = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        return base64;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; the response string is parsed in onPostExecute on the
            // main thread.
            return OkHttpClientRequest.get().GetRequest("hospitalCourseVideosCommentInfo?studentCurriculumXieheId=" + userId);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                Logs.logE("result", result);
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only a "2000" response replaces the rows; otherwise the existing list is kept
                // and the server message is shown.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray vodjsonArray = data.getJSONArray("videoList");
                    // Cleared first so a repeated load does not append duplicate URLs.
                    vodUrls.clear();
                    for (int i = 0; i < vodjsonArray.length(); i++) {
                        JSONObject jsonObject1 = vodjsonArray.getJSONObject(i);
                        String playUrl = jsonObject1.getString("aliPlayUrl");
                        vodUrls.add(playUrl);
                    }

                    JSONArray jsonArray = data.getJSONArray("infoList");

                    List<ScoreDetailBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            ScoreDetailBean scoreDetailBean = new ScoreDetailBean();
                            scoreDetailBean.setScore(jsonObject2.getString("score"));
                            scoreDetailBean.setFirstTitle(jsonObject1.getString("hospitalEvaluationTypeTitle"));
                            scoreDetailBean.setTitle( jsonObject2.getString("hospitalEvaluationSubjectTitle"));
                            scoreDetailBean.setHospitalEvaluationTemplateLinkIdSecond(jsonObject2.getString("hospitalEvaluationTemplateLinkId"));
                            scoreDetailBean.setResultScore(jsonObject2.getString("resultScore"));
                            // j == 0 marks the first subject within each evaluation type, and i ==
                            // 0 marks every subject of the first type.
                            if (j == 0) {
                                scoreDetailBean.setShow(true);
                            }
                            if (i == 0) {
                                scoreDetailBean.setShowF(true);
                            }
                            scoreDetailBean.setItemType(1);
                            list.add(scoreDetailBean);
                        }
                    }
                    // The header carries the course title and user name; its name flag is hidden
                    // only when isK is true, anonymousStatus is "1" and anonymousType is not "0",
                    // for example isK true, "1" and "2".
                    ScoreDetailBean headerBean = new ScoreDetailBean();
                    headerBean.setItemType(2);
                    headerBean.setHospitalEvaluationSubjectTitle(data.getString("curriculumTitle"));
                    headerBean.setFirstTitle(data.getString("userName"));
                    headerBean.setShowName(true);
                    if (isK && "1".equals(anonymousStatus)) {
                        headerBean.setShowName(false);
                        if ("0".equals(anonymousType)) {
                            headerBean.setShowName(true);
                        }

                    }


                    // The comment row starts with the server's saved comment, and getAllScore
                    // later puts the total in its resultScore.
                    ScoreDetailBean commentBean = new ScoreDetailBean();
                    commentBean.setItemType(3);
                    commentBean.setHospitalEvaluationSubjectTitle(data.getString("comment"));


                    // The list is rebuilt in place rather than replaced, because the adapter holds
                    // this same list instance.
                    moduleListBeanList.clear();
                    moduleListBeanList.add(headerBean);
                    moduleListBeanList.addAll(list);
                    moduleListBeanList.add(commentBean);
                    adapter.notifyDataSetChanged();
                    // studyPlayerActivity comes from setCoursewareId.
                    studyPlayerActivity.showVod(vodUrls);
                    // Called after the rows are in place so the total lands on the new comment
                    // row.
                    getAllScore();

                } else {
                    // refreshComplete is called even though pull refresh is disabled in initView.
                    recyclerView.refreshComplete();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();

            }
        }

    }


    private void getViedio() {

    }


}
