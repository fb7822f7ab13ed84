/*
 * Shows a paged, searchable list of hospital cases fetched over HTTP, and when a case is tapped
 * opens the live streamer screen for it, logging in to a channel first when the case requires it.
 * The three tabs, the search box, pull-to-refresh, load-more and each return to the screen all set
 * the shared page, type and title fields and start a new HttpTask. That task reads those fields
 * into a query string and merges the JSON reply into caseLabelList. Each task takes a sequence
 * number, so only the newest reply updates the views. A tap runs through the study-set lookup, an
 * optional permission request, loginStreamer and requireStreamerPermissionThenRun before
 * launchStreamer, and the nested manager stores the last channel login in SPUtils preferences.
 */
package com.dalvenex.mists.learner.fragment;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.CaseListLearnerRecyclerAdapter;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.data.PLVStatefulData;
import com.easefun.polyv.livecommon.module.utils.PLVToast;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.streameralone.GetHospitalCaseStudySetInfoRunnable;
import com.easefun.polyv.streameralone.scenes.PLVSAStreamerAloneActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.plv.foundationsdk.permission.PLVFastPermission;
import com.plv.foundationsdk.permission.PLVOnPermissionCallback;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.plv.livescenes.feature.login.model.PLVLoginVO;
import com.plv.thirdpart.blankj.utilcode.util.LogUtils;
import com.plv.thirdpart.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the XRecyclerView loading listener itself, so onRefresh and onLoadMore below are the
 * pull-down and scroll-to-end hooks of the list.
 */
public class CaseLearnerFragment extends Fragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private LinearLayout lin_1;
    private ImageView img_1;
    private TextView txt_1;
    private LinearLayout lin_2;
    private ImageView img_2;
    private TextView txt_2;
    private LinearLayout lin_3;
    private ImageView img_3;
    private TextView txt_3;
    private TextView txt_k;
    private CaseListLearnerRecyclerAdapter caseListAdapter;
    /**
     * List handed to the adapter at construction; HttpTask clears and fills this same list and
     * then calls notifyDataSetChanged.
     */
    private List<XCaseLabel> caseLabelList = new ArrayList<>();
    /**
     * One-based page number for the next request; reset to 1 by every tab, search, refresh, resume
     * and un-hide, raised by onLoadMore, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Counts created HttpTasks; each task keeps the value it raised this to, and onPostExecute
     * drops a reply whose number is no longer the latest.
     */
    private int requestSeq = 0;

    /**
     * Case type sent as hospitalcaseType: "0" for lin_1 (the starting value), "1" for lin_2 and
     * "2" for lin_3; it is also handed to the adapter.
     */
    private String hospitalcaseType = "0";
    /**
     * Trimmed search text, empty when no search is active; getData URL-encodes it.
     */
    private String hospitalcaseTitle = "";
    private SharedPreferences tSharedPreferences;
    /**
     * Login token from the loginUser preferences; it is re-read on resume and on un-hiding, so a
     * new login is used by the next request.
     */
    private String token;
    private EditText txt_kechengchoose;
    private ImageView img_x;
    RelativeLayout rel_an;
    private LinearLayout linnodata;
    private IPLVSceneLoginManager loginManager;
    private Dialog mDialog;
    private PLVLSLoginLocalInfoManager localInfoManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caselearner, container, false);
        // The preferences object is kept in a field because onResume and onHiddenChanged read the
        // token from it again later.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        rel_an = view.findViewById(R.id.rel_an);
        lin_1 = view.findViewById(R.id.lin_1);
        lin_2 = view.findViewById(R.id.lin_2);
        txt_kechengchoose = view.findViewById(R.id.txt_kechengchoose);
        img_x = view.findViewById(R.id.img_x);
        lin_3 = view.findViewById(R.id.lin_3);
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        img_3 = (ImageView) view.findViewById(R.id.img_3);
        txt_1 = (TextView) view.findViewById(R.id.txt_1);
        linnodata = (LinearLayout) view.findViewById(R.id.linnodata);
        txt_2 = (TextView) view.findViewById(R.id.txt_2);
        txt_3 = (TextView) view.findViewById(R.id.txt_3);
        txt_k = view.findViewById(R.id.txt_k);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        caseListAdapter = new CaseListLearnerRecyclerAdapter(getActivity(), caseLabelList);
        caseListAdapter.setType(hospitalcaseType);
        recyclerView.setAdapter(caseListAdapter);
        // Both pull-down refresh and load-more are on, and they reach onRefresh and onLoadMore
        // through setLoadingListener(this).
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // Each tab handler shows only its own marker image, resets to page 1, stores the new type
        // in the field and the adapter, and reloads; the search title is kept, so type and title
        // filter together.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                page = 1;
                hospitalcaseType = "1";
                caseListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        rel_an.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.GONE);
                page = 1;
                hospitalcaseType = "0";
                caseListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        lin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                page = 1;
                hospitalcaseType = "2";
                caseListAdapter.setType(hospitalcaseType);
                new HttpTask().execute();
            }
        });
        // Search key on the keyboard: hides the keyboard and reloads page 1 with the trimmed text.
        // The watcher below has usually already sent the same query, and this later task's
        // sequence number makes its reply the one shown.
        txt_kechengchoose.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(getActivity(), txt_kechengchoose);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                    return true;
                }
                return false;
            }
        });
        // Starts a request on every edit, so typing "abc" starts three tasks; because each raises
        // requestSeq, only the reply for "abc" reaches the list, even if an earlier reply arrives
        // last.
        TextWatcher keywordWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: it hides the clear button and lists
                // without a title filter.
                if (txt_kechengchoose.getText().toString().trim().length() > 0) {
                    img_x.setVisibility(View.VISIBLE);
                    hospitalcaseTitle = txt_kechengchoose.getText().toString().trim();
                    page = 1;
                    new HttpTask().execute();
                } else {
                    img_x.setVisibility(View.GONE);
                    hospitalcaseTitle = "";
                    page = 1;
                    new HttpTask().execute();
                }
            }
        };
        txt_kechengchoose.addTextChangedListener(keywordWatcher);
        // Clear button. setText("") fires the watcher, which already starts a page-1 request with
        // an empty title, so the explicit execute after it starts a second one; that second task
        // has the higher sequence number, and its reply is the one applied.
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_x.setVisibility(View.GONE);
                hospitalcaseTitle = "";
                page = 1;
                txt_kechengchoose.setText("");
                new HttpTask().execute();
                hideKeyBoard(getActivity(), txt_kechengchoose);
            }
        });
        // Row tap handler: looks up the case's study settings with the current token, then either
        // asks for camera and microphone or goes straight to loginStreamer, passing the four row
        // values along unchanged.
        caseListAdapter.setReOnClickLListener(new CaseListLearnerRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setSandK(String caseId, String caseName, String url, String shareUrl) {
                // The loading dialog stays open until the lookup answers; fail only closes it and
                // shows no message.
                showDialog();
                GetHospitalCaseStudySetInfoRunnable fetchLabelRunnable = new GetHospitalCaseStudySetInfoRunnable(token, caseId);
                fetchLabelRunnable.setListener(new GetHospitalCaseStudySetInfoRunnable.OnListener() {

                    @Override
                    public void success(int openSelfViewImage, int saveSelfViewImage, String channelId, String channelPassword) {
                        // A saveSelfViewImage of 1 needs camera and microphone before anything
                        // starts; the dialog is closed during the system prompt and shown again
                        // after both are granted, to cover the login that follows.
                        if (saveSelfViewImage == 1) {
                            closeDialog();
                            // 首先获取权限
                            RxPermissions rxPermissions = new RxPermissions(getActivity());
                            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            showDialog();
                                            loginStreamer(openSelfViewImage, saveSelfViewImage, channelId, channelPassword, caseId, caseName, url, shareUrl);
                                        } else {
                                            // If either permission is refused, the user is sent to
                                            // this app's system settings page instead of being
                                            // asked again.
                                            Toast.makeText(getActivity(), "请去开启摄像头和麦克风权限", Toast.LENGTH_LONG).show();
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // The settings intent targets this app's own package,
                                            // so the user lands on its details page.
                                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    });
                        } else {
                            // Any other value skips the permission step; loginStreamer then
                            // launches directly when the value is 0 and logs in first otherwise.
                            closeDialog();
                            //查看
                            loginStreamer(openSelfViewImage, saveSelfViewImage, channelId, channelPassword, caseId, caseName, url, shareUrl);
                        }
                    }

                    @Override
                    public void fail() {
                        closeDialog();
                    }
                });
                fetchLabelRunnable.GetRes();
            }

            @Override
            public void setOnClick(int position) {
            }
        });
    }

    /**
     * Needs a non-null context; callers pass getActivity(), which is null once the fragment is
     * detached, so this must run while attached.
     */
    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is refreshed on every show or hide change, but only becoming visible triggers
        // a reload.
        token = tSharedPreferences.getString("token", "");
        if (hidden) {
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        } else {
            // As in onResume, page is reset here, so the list is reloaded from the first page.
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down keeps the current type and title and replaces the list with page 1.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // Advances before the task is built, so the task captures the new number; for example,
        // after page 2 has loaded this sends page 3, and a failed reply sets page back to 2.
        page = page + 1;
        new HttpTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        // Every resume reloads from page 1 with a freshly read token, so pages loaded earlier by
        // load-more are replaced.
        page = 1;
        new HttpTask().execute();
    }


    /**
     * One request per instance, created and executed on the main thread. Its fields are captured
     * by field initialisers at construction, so changes to page after execute() do not alter what
     * this task asks for or how it merges the reply.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        private final int taskPage = page;
        /**
         * Pre-increment: the first task gets 1, and creating any newer task makes this one stale.
         */
        private final int seq = ++requestSeq;


        @Override
        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; whatever GetRequest returns goes unchanged to
            // onPostExecute, where text that cannot be parsed as JSON ends in the JSONException
            // branch.
            String result = "";
            // Pages hold 10 rows; the page number is taken from the field when the task is created.
            result = OkHttpClientRequest.get().GetRequest("xieheHospitalcaseList?" + getData(taskPage + "", "10"));
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            // A newer task was created after this one, so this reply is for an out-of-date page,
            // type or title; it is ignored entirely, including the refresh indicator, which the
            // newer task completes.
            if (seq != requestSeq) {
                return;
            }
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" counts as success; code and msg are read first, so a reply
                // lacking either goes to the catch block.
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                    // total is shown as the query's overall case count, not the number of rows
                    // loaded so far.
                    txt_k.setText("案例数量："+jsonObject1.getString("total"));
                    List<XCaseLabel> pageCaseLabels = new ArrayList<>();
                    // Rows are parsed into a separate list first, so a parse error part way
                    // through leaves caseLabelList unchanged.
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        XCaseLabel caseLabel = new XCaseLabel();

                        // Every key is optional, and a missing one leaves that setter uncalled; a
                        // present studyNum, examNum or isHasCourseWare that is not a number throws
                        // and abandons the whole page.
                        if (jsonObject2.has("id")) {
                            // 案例ID号
                            caseLabel.setId(jsonObject2.getString("id"));
                        }
                        if (jsonObject2.has("hospitalCaseTitle")) {
                            caseLabel.setHospitalCaseTitle(jsonObject2.getString("hospitalCaseTitle"));
                        }
                        //图片
                        if (jsonObject2.has("hospitalCaseImg")) {
                            caseLabel.setHospitalCaseImg(jsonObject2.getString("hospitalCaseImg"));
                        }
                        //学习人数
                        if (jsonObject2.has("studyNum")) {
                            caseLabel.setStudyNum(jsonObject2.getInt("studyNum"));
                        }
                        //考试人数
                        if (jsonObject2.has("examNum")) {
                            caseLabel.setExamNum(jsonObject2.getInt("examNum"));
                        }
                        if (jsonObject2.has("hospitalCaseRol")) {
                            caseLabel.setHospitalCaseRol(jsonObject2.getString("hospitalCaseRol"));
                        }
                        //是否有课件--1有
                        if (jsonObject2.has("isHasCourseWare")) {
                            caseLabel.setIsHasCourseWare(jsonObject2.getInt("isHasCourseWare"));
                        }
                        pageCaseLabels.add(caseLabel);
                    }

                    // Page 1 replaces the list and later pages append; the clear happens only
                    // here, after the rows parsed, so the old rows stay visible while a refresh is
                    // in flight.
                    if (taskPage == 1) {
                        caseLabelList.clear();
                    }
                    String last_page = jsonObject1.getString("last_page");
                    caseLabelList.addAll(pageCaseLabels);
                    // Load-more stops when last_page, as text, equals the task's page: with
                    // last_page "3", the task for page 3 turns it off.
                    recyclerView.setNoMore(last_page.equals(taskPage + ""));//最后一页
                    recyclerView.refreshComplete();
                    caseListAdapter.notifyDataSetChanged();
                    // The empty view is chosen from the whole accumulated list, so it appears when
                    // a page-1 reply has no rows, not when a later page has none.
                    if (caseLabelList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On any other code the indicator is stopped, and a failed later page is given
                    // back so the next load-more retries it; OutOffLogin then receives the code.
                    recyclerView.refreshComplete();
                    if (taskPage > 1) {
                        page = taskPage - 1;
                    }
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                if (taskPage > 1) {
                    page = taskPage - 1;
                }
                // The fragment may have been detached by the time the reply arrives.
                if (getActivity() == null) return;
                int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            }

        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }


        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Builds the query for HttpTask from the fields as they are at call time, with type always 0;
     * for example, page "2", type "1" and title "a b" give
     * type=0&page=2&limit=10&hospitalcaseType=1&hospitalcaseTitle=a+b&token=…
     */
    private String getData(String page, String
            limit) {
        String send_data = "";
        // 搜索词作为查询参数，需要编码
        String title;
        try {
            // Encodes spaces as + and reserved characters as %XX, so a title such as "a&b" stays a
            // single parameter.
            title = URLEncoder.encode(hospitalcaseTitle, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            title = hospitalcaseTitle;
        }
        send_data = "type=" + 0 + "&page=" + page + "&limit=" + limit + "&hospitalcaseType=" + hospitalcaseType + "&hospitalcaseTitle=" + title + "&token=" + token;
        return send_data;
    }

    /**
     * Launches the streamer for a case. With saveSelfViewImage 0 it starts the screen at once with
     * no channel login; any other value first logs in to the channel and launches from the success
     * callback. The last four parameters carry the tapped row's caseId, caseName, url and
     * shareUrl, in that order.
     */
    private void loginStreamer(int openSelfViewImage, int saveSelfViewImage, String channelId, String channelPassword, String userName, String ClassRoomId, String mainStreamUrl, String recordUrl) {
        if (saveSelfViewImage == 0) {
            // No login has run on this path, so a single space is passed for each of the eight
            // channel and user arguments.
            PLVSAStreamerAloneActivity.launchStreamer(getActivity(), " ", " ", " ", " ", " ", " ", " ", " ", saveSelfViewImage, openSelfViewImage,
                    userName,
                    ClassRoomId,
                    mainStreamUrl,
                    recordUrl
            );
        } else {
            // 进行登录请求
            if (loginManager == null) {
                // Created on the first login and reused for later taps.
                loginManager = new PLVSceneLoginManager();
            }
            loginManager.loginStreamerNew(channelId, channelPassword, new IPLVSceneLoginManager.OnStringCodeLoginListener<PLVLoginVO>() {


                @Override
                public void onLoginSuccess(PLVLoginVO loginVO) {
                    if (localInfoManager == null) {
                        localInfoManager = new PLVLSLoginLocalInfoManager();
                    }
                    String nickVo = "nick";
                    // Stores the channel credentials with the nickname "nick" and
                    // remember-password on, and marks the contract as agreed, in the SPUtils
                    // preferences.
                    localInfoManager.saveLoginInfo(channelId,channelPassword,nickVo,true);

                    // Records whether the channel was already live at login, taken from the login
                    // result.
                    PLVLiveChannelConfigFiller.setLiveStreamingWhenLogin(loginVO.isLiveStatus());
                    if (TextUtils.isEmpty(nickVo)) {
                        nickVo = loginVO.getTeacherNickname();
                    }
                    PLVLiveChannelType channelType = loginVO.getLiveChannelTypeNew();

                    // 保存关键数据，用于构成PLVLiveChannelConfig
                    PLVLiveChannelConfigFiller.setupAccount(loginVO.getUseId(), loginVO.getAppId(), loginVO.getAppSecret());

                    // Only ALONE channels reach launchStreamer from this method; an unrecognised
                    // type reports the unsupported-type string through onLoginFailed.
                    if (PLVLiveChannelType.PPT.equals(channelType)) {
                        // PPT直播频道直播/回放开播逻辑
                        String broadcastType = loginVO.getIsOnlyAudio();
                        boolean isNeedCameraPermission = "N".equals(broadcastType); // 需要摄像机权限
                        boolean isNeedMicPermission = true; // 需要麦克风权限
                        requireStreamerPermissionThenRun(isNeedCameraPermission, isNeedMicPermission, new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    } else if (PLVLiveChannelType.ALONE.equals(channelType)) {
                        // 纯视频直播/回放开播逻辑

                        boolean isNeedCameraPermission = true; // 需要摄像机权限
                        boolean isNeedMicPermission = true; // 需要麦克风权限
                        // Copied into an effectively final local so the Runnable can capture it.
                        String finalNickVo = nickVo;
                        requireStreamerPermissionThenRun(isNeedCameraPermission, isNeedMicPermission, new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is closed only once permissions are held; if they are
                                // refused, the runnable does not run.
                                closeDialog();
                                PLVLaunchResult launchResult = PLVSAStreamerAloneActivity.launchStreamer(getActivity(), loginVO.getChannelId(), loginVO.getInteractUid(), finalNickVo,
                                        loginVO.getTeacherAvatar(), loginVO.getTeacherActor(), loginVO.getChannelName(), loginVO.getRole(), loginVO.getColinMicType(),
                                        saveSelfViewImage,
                                        openSelfViewImage,
                                        userName,
                                        ClassRoomId,
                                        mainStreamUrl,
                                        recordUrl);
                                // A failed launch goes through the two-argument onLoginFailed,
                                // which passes an empty error code and shows a toast.
                                if (!launchResult.isSuccess()) {
                                    onLoginFailed(launchResult.getErrorMessage(), launchResult.getError());
                                }
                            }
                        });
                    } else {
                        // 其它类型频道直播/回放开播逻辑
                        String error = getResources().getString(R.string.plv_scene_login_toast_streamer_no_support_type);
                        onLoginFailed(error, new Throwable(error));
                    }

                }

                @Override
                public void onLoginFailed(String errorMessage, Throwable throwable) {
                    // Delegates with an empty error code; the three-argument version below closes
                    // the dialog and shows the toast.
                    onLoginFailed(errorMessage, "", throwable);
                    closeDialog();
                }

                @Override
                public void onLoginFailed(String errorMessage, String errorCode, Throwable throwable) {
                    throwable.printStackTrace();
                    closeDialog();
                    // A failed host lookup gets a fixed offline message; every other throwable
                    // shows the errorMessage the caller passed.
                    String message = parseThrowableToMessage(throwable);
                    if (message == null) {
                        message = errorMessage;
                    }
                    PLVToast.Builder.context(getActivity())
                            .setText(message)
                            .build()
                            .show();
                    if ("password is wrong".equals(errorCode)) {
                        // 请检查密码是否正确
                    } else if ("channel not exist".equals(errorCode)) {
                        // 请检查频道号是否正确
                    } else {
                        // 请检查当前网络，频道号及密码是否正确
                    }
                }

            });
        }
    }

    /**
     * Returns null for anything but UnknownHostException, and callers then fall back to their own
     * message.
     */
    private static String parseThrowableToMessage(Throwable throwable) {
        String message = null;
        if (throwable instanceof UnknownHostException) {
            message = "当前网络不可用，请检查网络设置";
        }
        return message;
    }

    /**
     * Runs the runnable on the calling thread at once when nothing is requested or everything is
     * already granted; otherwise it runs later from the permission callback, or not at all.
     */
    private void requireStreamerPermissionThenRun(boolean isNeedCameraPermission, boolean isNeedMicPermission, Runnable runnable) {
        List<String> permissionList = new ArrayList<>();
        if (isNeedCameraPermission) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (isNeedMicPermission) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissionList.isEmpty() || PLVFastPermission.hasPermission(getActivity(), permissionList)) {
            runnable.run();
            return;
        }
        PLVFastPermission.getInstance().start(getActivity(), permissionList, new PLVOnPermissionCallback() {
            @Override
            public void onAllGranted() {
                runnable.run();
            }

            @Override
            public void onPartialGranted(ArrayList<String> grantedPermissions, ArrayList<String> deniedPermissions, ArrayList<String> nonePermissions) {
                // Rechecks both permissions directly instead of reading the callback lists, so the
                // runnable runs only when camera and microphone are both held, whichever flags
                // were passed.
                boolean isCameraPermissionGranted = PLVFastPermission.hasPermission(getActivity(), Manifest.permission.CAMERA);
                boolean isMicPermissionGranted = PLVFastPermission.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
                if (isCameraPermissionGranted && isMicPermissionGranted) {
                    runnable.run();
                }
            }
        });
    }

    public void showDialog() {
        // Each call replaces mDialog, so closeDialog closes only the most recent dialog.
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }

    /**
     * Keeps the last channel ID, password and nickname, plus two flags, in the SPUtils
     * preferences; onLoginSuccess writes through saveLoginInfo, and getLastLoginInfo delivers a
     * read through LiveData.
     */
    static class PLVLSLoginLocalInfoManager {

        /**
         * Receives the read result from a background thread, hence postValue; observers get either
         * a success holding the stored values or an error state.
         */
        private MutableLiveData<PLVStatefulData<PLVSLoginInfoVO>> getLoginInfoLiveData = new MutableLiveData<>();


        void getLastLoginInfo() {
            // The single item only triggers the work; the read itself happens in doOnNext on a
            // Schedulers.io() thread.
            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            try {
                                PLVSLoginInfoVO infoVO = LastLoginInfoIOManager.read();
                                getLoginInfoLiveData.postValue(PLVStatefulData.success(infoVO));
                            } catch (ClassCastException e) {
                                LogUtils.e(e);
                                getLoginInfoLiveData.postValue(PLVStatefulData.error("获取本地登录信息失败"));
                            }
                        }
                    })
                    .subscribe();

        }

        void saveLoginInfo(String channelId, String channelPassword, String nick, boolean isRememberPass) {
            LastLoginInfoIOManager.write(channelId, channelPassword, nick);
            LastLoginInfoIOManager.writeRememberPassword(isRememberPass);
            // Agreement is set to true on every save, whatever the caller passes.
            LastLoginInfoIOManager.writeAgreeContract(true);
        }

        boolean isRememberPassword() {
            return LastLoginInfoIOManager.readRememberPassword();
        }

        boolean isAgreeContract() {
            return LastLoginInfoIOManager.readAgreeContract();
        }


        LiveData<PLVStatefulData<PLVSLoginInfoVO>> observeGetLastLoginInfoResult() {
            return getLoginInfoLiveData;
        }

        public static class PLVSLoginInfoVO {
            private String channelId;
            private String password;
            private String nick;

            /**
             * Constructor used by read(); the public no-argument one leaves all three fields null.
             */
            PLVSLoginInfoVO(String channelId, String password, String nick) {
                this.channelId = channelId;
                this.password = password;
                this.nick = nick;
            }

            public PLVSLoginInfoVO() {
            }

            String getChannelId() {
                return channelId;
            }


            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }
        }


        private static class LastLoginInfoIOManager {
            /**
             * Key names under which the login is stored; renaming one leaves data saved under the
             * old name unread.
             */
            private static final String KEY_CHANNEL_ID = "key_channel_id";
            private static final String KEY_PASSWORD = "key_password";
            private static final String KEY_NICK = "key_nick";
            private static final String KEY_REMEMBER_PASSWORD = "key_remember_password";
            private static final String KEY_AGREE_CONTRACT = "key_agree_contract";

            /**
             * A key stored as another type throws ClassCastException, which getLastLoginInfo
             * catches and turns into an error state.
             */
            static PLVSLoginInfoVO read() throws ClassCastException {
                SPUtils spUtils = SPUtils.getInstance();
                String channelId = spUtils.getString(KEY_CHANNEL_ID);
                String password = spUtils.getString(KEY_PASSWORD);
                String nick = spUtils.getString(KEY_NICK);
                return new PLVSLoginInfoVO(channelId, password, nick);
            }

            static void write(String channelId, String password, String nick) {
                SPUtils spUtils = SPUtils.getInstance();
                spUtils.put(KEY_CHANNEL_ID, channelId);
                spUtils.put(KEY_PASSWORD, password);
                spUtils.put(KEY_NICK, nick);
            }

            static void writeRememberPassword(boolean isRemember) {
                SPUtils spUtils = SPUtils.getInstance();
                spUtils.put(KEY_REMEMBER_PASSWORD, isRemember);
            }

            static boolean readRememberPassword() {
                SPUtils spUtils = SPUtils.getInstance();
                // Defaults to false when nothing has been saved.
                return spUtils.getBoolean(KEY_REMEMBER_PASSWORD, false);
            }

            static void writeAgreeContract(boolean isAgree) {
                SPUtils spUtils = SPUtils.getInstance();
                spUtils.put(KEY_AGREE_CONTRACT, isAgree);
            }

            static boolean readAgreeContract() {
                SPUtils spUtils = SPUtils.getInstance();
                // Defaults to false until saveLoginInfo has run once.
                return spUtils.getBoolean(KEY_AGREE_CONTRACT, false);
            }
        }
    }
}
