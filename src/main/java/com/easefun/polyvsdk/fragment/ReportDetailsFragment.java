/*
 * Shows a training or exam report and plays its video in the host ReportPlayerActivity. On
 * activity creation it reads the login token and builds the list. It then sends an exam request
 * when ReportPlayerActivity.itemInfoType is 3, or a practice request when it is 2. setData turns
 * the JSON reply into a summary item at index 0, followed for type 3 by one row per analysis
 * entry, and starts playback of the reply's urls. Rating the trainer through PingJiaTeacherDialog
 * refetches the details, and setData1 then updates only the summary item. setCoursewareId has to
 * be called before onActivityCreated, because the request, playback and seeking all use the id and
 * activity it stores.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.adapter.ReportListRecyclerViewAdapter;
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.runnable.GetExamInfoDetailsRunnable;
import com.easefun.polyvsdk.runnable.GetPracticeInfoDetailsRunnable;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.PingJiaTeacherDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsFragment extends Fragment {
    private SharedPreferences tSharedPreferences;
    private View view;
    private Button btn_1;
    private XRecyclerView recyclerView;
    ReportListRecyclerViewAdapter reportListRecyclerViewAdapter;
    ReportPlayerActivity reportPlayerActivity;
    /**
     * Read from the "loginUser" preferences in findIdAndNew and sent with every details request;
     * empty until then.
     */
    private String token = "";
    /**
     * The same list object is passed to the adapter's constructor, and the fragment then changes
     * it in place before calling notifyDataSetChanged, so it is never reassigned.
     */
    List<ExamInfoBean> examInfoBeanList = new ArrayList<>();
    private String coursewareId;
    /**
     * Playback address of the current report, remembered so list clicks can seek within the video
     * that setData started.
     */
    private String urls = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated only once and returned again whenever the view is recreated;
        // onDestroyView detaches it from its old parent so it can be re-attached.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_report_details, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is closed by setData or setData1 on every outcome, but if
        // itemInfoType is neither 2 nor 3 no request is sent and nothing closes it.
        showDialog();
        // Must run before either request so the token is loaded and the adapter exists when the
        // reply reaches setData.
        findIdAndNew();
        // Exactly one request is sent, chosen by itemInfoType; the raw reply string goes to
        // setData in both cases.
        if(ReportPlayerActivity.itemInfoType==3){
            GetExamInfoDetailsRunnable getExamInfoDetailsRunnable = new GetExamInfoDetailsRunnable(coursewareId, token);
            getExamInfoDetailsRunnable.setListener(new GetExamInfoDetailsRunnable.OnListener() {
                @Override
                public void success(String s) {
                    setData(s);
                }
            });
            getExamInfoDetailsRunnable.getCheckDetails();

        }
        if(ReportPlayerActivity.itemInfoType==2){
            GetPracticeInfoDetailsRunnable getPracticeInfoDetailsRunnable = new GetPracticeInfoDetailsRunnable(coursewareId, token);
            getPracticeInfoDetailsRunnable.setListener(new GetPracticeInfoDetailsRunnable.OnListener() {
                @Override
                public void success(String s) {
                    setData(s);
                }
            });
            getPracticeInfoDetailsRunnable.getCheckDetails();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its parent lets the next onCreateView return the same
        // instance without it already having a parent.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Loads the token, wires the list to examInfoBeanList and registers the adapter callbacks for
     * seeking and trainer rating.
     */
    private void findIdAndNew() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reportListRecyclerViewAdapter = new ReportListRecyclerViewAdapter(getActivity(), examInfoBeanList);
        recyclerView.setAdapter(reportListRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        btn_1 = (Button) view.findViewById(R.id.btn_1);

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        Logs.logE("ReportPlayerActivity", ReportPlayerActivity.itemInfoType + "");
        // The adapter reports two events: a time in seconds to seek to, and a request to open the
        // rating dialog.
        reportListRecyclerViewAdapter.setReOnClickLListener(new ReportListRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int seconds) {
                // The player takes milliseconds, so 75 seconds become 75000. urls
                // stays "" until setData stores the playback address.
                reportPlayerActivity.seekTO(urls, false, seconds * 1000);
            }

            @Override
            public void setOpingjia(boolean iseditor) {
                // In the editor case the dialog opens with its third flag true and both callbacks
                // are empty, so confirming it triggers no refresh.
                if (iseditor) {
                    new PingJiaTeacherDialog(getActivity(), true, true, coursewareId, token, "", new PingJiaTeacherDialog.WanShanClick() {
                        @Override
                        public void btnCancel() {

                        }

                        @Override
                        public void btnOK(String pingjia) {

                        }
                    }).show();
                } else {

                    // For exam reports the dialog's second flag is true, and for any other type it
                    // is false. In both branches, confirming refetches the details and sends the
                    // reply to setData1, so the list and the video are not rebuilt.
                    if (ReportPlayerActivity.itemInfoType==3) {
                        new PingJiaTeacherDialog(getActivity(), true,false, coursewareId, token, "", new PingJiaTeacherDialog.WanShanClick() {
                            @Override
                            public void btnCancel() {

                            }

                            @Override
                            public void btnOK(String pingjia) {
                                if (ReportPlayerActivity.itemInfoType==3) {
                                    // Same id and token as the first fetch; only the summary
                                    // item's isCommentTrainer is taken from the new reply.
                                    GetExamInfoDetailsRunnable getExamInfoDetailsRunnable = new GetExamInfoDetailsRunnable(coursewareId, token);
                                    getExamInfoDetailsRunnable.setListener(new GetExamInfoDetailsRunnable.OnListener() {
                                        @Override
                                        public void success(String s) {
                                            setData1(s);
                                        }
                                    });
                                    getExamInfoDetailsRunnable.getCheckDetails();

                                }
                                if(ReportPlayerActivity.itemInfoType==2){
                                    GetPracticeInfoDetailsRunnable getPracticeInfoDetailsRunnable = new GetPracticeInfoDetailsRunnable(coursewareId,token);
                                    getPracticeInfoDetailsRunnable.setListener(new GetPracticeInfoDetailsRunnable.OnListener() {
                                        @Override
                                        public void success(String s) {
                                            setData1(s);
                                        }
                                    });
                                    getPracticeInfoDetailsRunnable.getCheckDetails();

                                }
                            }
                        }).show();
                    }else {
                        new PingJiaTeacherDialog(getActivity(), false,false, coursewareId, token, "", new PingJiaTeacherDialog.WanShanClick() {
                            @Override
                            public void btnCancel() {

                            }

                            @Override
                            public void btnOK(String pingjia) {
                                if (ReportPlayerActivity.itemInfoType==3) {
                                    // Identical refresh path to the exam branch above, reached
                                    // when the dialog was opened with its second flag false.
                                    GetExamInfoDetailsRunnable getExamInfoDetailsRunnable = new GetExamInfoDetailsRunnable(coursewareId, token);
                                    getExamInfoDetailsRunnable.setListener(new GetExamInfoDetailsRunnable.OnListener() {
                                        @Override
                                        public void success(String s) {
                                            setData1(s);
                                        }
                                    });
                                    getExamInfoDetailsRunnable.getCheckDetails();

                                }
                                if(ReportPlayerActivity.itemInfoType==2){
                                    GetPracticeInfoDetailsRunnable getPracticeInfoDetailsRunnable = new GetPracticeInfoDetailsRunnable(coursewareId,token);
                                    getPracticeInfoDetailsRunnable.setListener(new GetPracticeInfoDetailsRunnable.OnListener() {
                                        @Override
                                        public void success(String s) {
                                            setData1(s);
                                        }
                                    });
                                    getPracticeInfoDetailsRunnable.getCheckDetails();

                                }
                            }
                        }).show();
                    }
                }
            }
        });
    }

    /**
     * Parses a details reply and rebuilds the whole list. On code "2000" the summary fields become
     * item 0, analysis rows follow for type 3, and playback starts. Any other code shows the
     * server msg and finishes the activity.
     */
    private void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            // The dialog is closed as soon as code and msg are read, before branching; if either
            // key is missing the JSONException path closes it instead.
            closeDialog();
            if ("2000".equals(code)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                ExamInfoBean summaryItem = new ExamInfoBean();
                summaryItem.setUrls(dataObject.getString("urls"));
                summaryItem.setTrainItemTitle(dataObject.getString("trainItemTitle"));
                // Each getString/getInt here throws JSONException when its key is absent, so every
                // one of these fields is required; only isCommentTrainer and allScore are
                // optional.
                summaryItem.setIsExamItem(dataObject.getInt("isExamItem"));
                summaryItem.setTrainStageTitle(dataObject.getString("trainStageTitle"));
                summaryItem.setAppointmentDate(dataObject.getString("appointmentDate"));
                summaryItem.setEquipment(dataObject.getString("equipment"));
                summaryItem.setRealTrainTime(dataObject.getInt("realTrainTime"));
                summaryItem.setTrainerName(dataObject.getString("trainerName"));
                summaryItem.setComment(dataObject.getString("comment"));
                // When the key is absent the bean keeps its default value, and later refreshes
                // through setData1 can still set it.
                if(dataObject.has("isCommentTrainer")){
                    summaryItem.setIsCommentTrainer(dataObject.getInt("isCommentTrainer"));
                }
                if(dataObject.has("allScore")){
                    summaryItem.setAllScore(dataObject.getString("allScore"));
                }
                    // The summary item is always at index 0, and setData1 relies on that position.
                    // The existing list is cleared first, so a repeated fetch rebuilds it.
                    examInfoBeanList.clear();
                    examInfoBeanList.add(summaryItem);
                // Practice reports (type 2) show only the summary item, so the "list" array is
                // read only for exam reports.
                if (ReportPlayerActivity.itemInfoType==3) {
                    // 训练分析
                    JSONArray listArray = dataObject.getJSONArray("list");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject valuesObject = listArray.getJSONObject(i);
                        ExamInfoBean examInfoBean = new ExamInfoBean();
                        examInfoBean.setExamTtitle(valuesObject.getString("examTtitle"));
                        examInfoBean.setExamScpre(valuesObject.getString("examScpre"));
                        examInfoBean.setCutScoreType(valuesObject.getInt("cutScoreType"));
                        // examtype picks the row layout through itemType. Type 1 becomes a
                        // spot-list row with itemType 1, and types 2, 3 and 4 become text rows
                        // with itemType 2. Type 5 becomes itemType 3 with a time and a level. Any
                        // other value still adds a row but sets no itemType.
                        int Examtype = valuesObject.getInt("examtype");
                        examInfoBean.setExamtype(Examtype);
                        if (Examtype == 1) {
                            examInfoBean.setItemType(1);
                            JSONArray spotlListArray = valuesObject.getJSONArray("spotlList");
                            List<ExamInfoBean.SpotlList> spotlLists = new ArrayList<>();
                            // Each spot keeps its display time and its time in seconds; an empty
                            // spotlList yields a row with an empty spot list.
                            for (int j = 0; j < spotlListArray.length(); j++) {
                                JSONObject spotlListObject = spotlListArray.getJSONObject(j);
                                ExamInfoBean.SpotlList spotlList = new ExamInfoBean.SpotlList();
                                spotlList.setPos(-1);
                                spotlList.setSpotRemarks(spotlListObject.getString("spotRemarks"));
                                spotlList.setSpotTime(spotlListObject.getString("spotTime"));
                                spotlList.setSpotTimeSecond(spotlListObject.getInt("spotTimeSecond"));
                                spotlLists.add(spotlList);
                            }
                            examInfoBean.setSpotlLists(spotlLists);
                        }
                        if (Examtype == 2) {
                            // For example, timeGroup "A" and avgTime "3" give the fixed label, a
                            // space, "A", then the average label directly followed by "3", with no
                            // separator before the label.
                            examInfoBean.setContent("调针时间记录 " + valuesObject.getString("timeGroup") + "均值：" + valuesObject.getString("avgTime"));
                            examInfoBean.setItemType(2);
                        }
                        if (Examtype == 3) {
                            examInfoBean.setItemType(2);
                            examInfoBean.setContent(valuesObject.getString("optionTitle"));
                        }
                        if (Examtype == 4) {
                            examInfoBean.setItemType(2);
                            examInfoBean.setContent("考核时长：" + valuesObject.getString("realTime"));
                        }
                        if (Examtype == 5) {
                            examInfoBean.setItemType(3);
                            examInfoBean.setRealTime(valuesObject.getString("realTime"));
                            examInfoBean.setLevelTitle(valuesObject.getString("levelTitle"));
                        }
                        // Rows are appended in the order of the reply's list, after the summary
                        // item at index 0.
                        examInfoBeanList.add(examInfoBean);
                    }
                }
                closeDialog();
                // urls is stored before playback starts so seek clicks use the same address;
                // playNow receives it with PolyvBitRate.ziDong's number.
                urls = dataObject.getString("urls");
                reportPlayerActivity.playNow(dataObject.getString("urls"), PolyvBitRate.ziDong.getNum(), false, false,"");
                // Only one notify is made, after every row has been added, so the list redraws
                // once per reply.
                reportListRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                closeDialog();
                // A null activity means the fragment is no longer attached, so it returns without
                // a toast or finish.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                // A non-"2000" code ends the whole report screen, not just this page.
                getActivity().finish();
            }
        } catch (JSONException e) {
            // On a parse failure the exception message is shown as a toast and the activity stays
            // open.
            e.printStackTrace();
            closeDialog();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Refreshes only the summary item after a rating. It writes into index 0, so it needs a prior
     * successful setData; a non-"2000" code shows msg and finishes the activity.
     */
    private void setData1(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            closeDialog();
            if ("2000".equals(code)) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if(dataObject.has("isCommentTrainer")){
                    // Only isCommentTrainer is copied; the other summary fields, the analysis rows
                    // and the video stay as they are.
                    examInfoBeanList.get(0).setIsCommentTrainer(dataObject.getInt("isCommentTrainer"));
                }
                reportListRecyclerViewAdapter.notifyDataSetChanged();
            }else
            {
                closeDialog();
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }

        }catch (JSONException e){
            e.printStackTrace();
            closeDialog();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Called by ReportPagerFragment right after it creates this fragment, before it is attached,
     * so both values are ready for onActivityCreated.
     */
    public void setCoursewareId(String coursewareId,ReportPlayerActivity reportPlayerActivity) {

        this.coursewareId = coursewareId;
        this.reportPlayerActivity = reportPlayerActivity;
        Log.e("++++++++++++++",coursewareId);
    }
    /**
     * Sets the play flag on every spot of every row that has a non-empty spot list. Rows without
     * spots are skipped, and the whole list is redrawn afterwards.
     */
    public void setPlayStatus(boolean isPlay){
        for (int i = 0; i < examInfoBeanList.size(); i++) {
            if (examInfoBeanList.get(i).getSpotlLists()!=null&&examInfoBeanList.get(i).getSpotlLists().size()>0){

            for (int j = 0; j < examInfoBeanList.get(i).getSpotlLists().size(); j++) {
                examInfoBeanList.get(i).getSpotlLists().get(j).setPlay(isPlay);
            }
            }
        }
        reportListRecyclerViewAdapter.notifyDataSetChanged();
    }
    /**
     * Holds the most recent loading dialog; showDialog replaces it, so closeDialog only closes the
     * latest one.
     */
    private Dialog mDialog;
    public void showDialog() {
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
