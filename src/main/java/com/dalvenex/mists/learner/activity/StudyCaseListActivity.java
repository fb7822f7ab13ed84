/*
 * Shows the courseware list for one hospital case and lets the learner move on to the case itself
 * once every required top-level courseware is passed. HttpTask fetches the list when the view is
 * built and again on each resume. It parses the result into StudyCaseBean rows: a type-0 header,
 * type-1 courseware rows and a type-5 footer. These rows replace the contents of the list the
 * adapter shares. Tapping a row opens the courseware player, while the adapter's setGT callback
 * checks required rows, fetches the case roles and then either opens CaseDetailMActivity for case
 * type "0" or fetches study settings and logs in to the streaming SDK before launching the
 * streamer screen. A nested manager persists the last login through SPUtils, and a custom layout
 * manager makes smooth scrolls stop with the target row at the top.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.StudyCaseRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.bean.StudyCaseBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetUserListRunnable;
import com.dalvenex.mists.learner.view.PopSelectUserView;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.data.PLVStatefulData;
import com.easefun.polyv.livecommon.module.utils.PLVToast;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.streameralone.GetHospitalCaseStudySetInfoRunnable;
import com.easefun.polyv.streameralone.scenes.PLVSAStreamerAloneActivity;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;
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

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own XRecyclerView loading listener, but initView turns off both pull refresh
 * and load more, so the two listener methods have no body.
 */
public class StudyCaseListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private ImageButton btn_back;
    /**
     * Shared by reference with the adapter; HttpTask refills it in place with clear and addAll
     * rather than assigning a new list, so the adapter keeps reading the same object and only
     * needs notifyDataSetChanged.
     */
    private List<StudyCaseBean> studyReportBeanList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private StudyCaseRecyclerViewAdapter adapter;
    /**
     * The empty Intent is replaced by the launch intent in onCreate before initView reads the case
     * extras from it.
     */
    private Intent intent = new Intent();
    /**
     * Starts true and is cleared when any required child item of any courseware is not passed;
     * onResume sets it back to true before each reload, and the value is copied into the footer
     * row.
     */
    private boolean isqutansuo = true;
    /**
     * Recomputed on every setGT call: false when any type-1 row has isMustStudy "1" and isPass
     * "0", true otherwise.
     */
    private boolean isqutansuoAll = true;
    /**
     * Starts false, is set to true when any top-level courseware is required, and is handed to the
     * footer row through setIsqutansuoAll.
     */
    private boolean hasMustStudy = false;
    /**
     * Type, ID and title come from the launch intent; the type decides whether a role opens the
     * case detail directly ("0") or goes through the study settings and streaming path.
     */
    private String hospitalcaseType;
    private String hospitalcaseId;
    private String hospitalCaseTitle;
    private TextView txt_pro;
    /**
     * Read from the "loginUser" preferences with an empty-string default; sent both as the list
     * query parameter and to the study settings request.
     */
    private String token;
    private SharedPreferences tSharedPreferences;
    /**
     * Created on the first successful SDK login and reused afterwards.
     */
    private PLVLSLoginLocalInfoManager localInfoManager;
    /**
     * Created only when a login with is_dub other than 0 is attempted, then reused for later
     * attempts.
     */
    private IPLVSceneLoginManager loginManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The token and intent are read before initView because initView reads the case extras and
        // starts the first HttpTask, which uses the token. onPostExecute runs on the main thread
        // only after onCreate returns, so the dialog opened after initView is the one it closes.
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_study_case);
        tSharedPreferences = getSharedPreferences("loginUser",MODE_PRIVATE);
        token   = tSharedPreferences.getString("token","");
        intent = getIntent();
        initView();
        showDialog();
    }
    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView=findViewById(R.id.recyclerview);
        // Uses the top-snapping layout manager so smooth scrolls end with the target row aligned
        // to the top of the list.
        LinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new StudyCaseRecyclerViewAdapter(this,studyReportBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        hospitalcaseType = intent.getStringExtra("hospitalCaseType");
        hospitalcaseId = intent.getStringExtra("hospitalcaseId");
        hospitalCaseTitle = intent.getStringExtra("hospitalCaseTitle");
        txt_pro = findViewById(R.id.txt_pro);
        txt_pro.setText("案例名称：" + hospitalCaseTitle);

        adapter.setReOnClickLListener(new StudyCaseRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public  void setOnClick(int posi) {
                // Passes the courseware ID of the row at posi plus the case type and ID; the
                // isVlmsOnline flag travels in a separate Bundle merged in through putExtras.
                Intent intent = new Intent(StudyCaseListActivity.this, EPlayerCaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVlmsOnline", true);
                intent.putExtra("CourseVideoId",studyReportBeanList.get(posi).getHospitalCoursewareId());
                intent.putExtra("hospitalcaseType",hospitalcaseType);
                intent.putExtra("hospitalcaseId",hospitalcaseId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void setGT(int position) {
                // Reset before each scan so an earlier failed check does not stick. Only type-1
                // rows are examined, so header and footer rows never block. Example: rows [header,
                // A(must "1", pass "1"), B(must "1", pass "0"), footer] give false because of B,
                // and the roles are not fetched.
                isqutansuoAll = true;
                for (int i = 0; i <studyReportBeanList.size() ; i++) {
                    if (studyReportBeanList.get(i).getItemType()==1){
                        if (studyReportBeanList.get(i).getIsMustStudy().equals("1")){
                            if (studyReportBeanList.get(i).getIsPass().equals("0")){
                                 isqutansuoAll = false;
                            }
                        }
                    }
                }
                if (!isqutansuoAll){
                    Toast.makeText(StudyCaseListActivity.this, "您还未完成理论课件的学习!", Toast.LENGTH_SHORT).show();
                }else {
                    // Roles are fetched for this case; with exactly one role it is used directly,
                    // otherwise the user picks one from a popup.
                    GetUserListRunnable getUserListRunnable =new GetUserListRunnable(hospitalcaseId);
                    getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                        @Override
                        public void success(final ArrayList<ChooseUserBean> kechengBeanArrayList) {
                            if (kechengBeanArrayList.size() == 1){
                                // Case type "0" opens the case detail screen with the single role;
                                // any other type first fetches the study settings and may start
                                // streaming.
                                if (hospitalcaseType.equals("0")){
                                    Intent intent = new Intent();
                                    intent.setClass(StudyCaseListActivity.this,
                                            CaseDetailMActivity.class);
                                    intent.putExtra("id",hospitalcaseId);//案例ID
                                    intent.putExtra("hospitalCaseType",hospitalcaseType);
                                    intent.putExtra("hospitalCaseRoleId",kechengBeanArrayList.get(0).getId());
                                    intent.putExtra("hospitalCaseRoleTitle", kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                    startActivity(intent);
                                }else {
                                    getHospitalCaseStudySetInfo(hospitalcaseId,hospitalcaseType+"",
                                            kechengBeanArrayList.get(0).getId(),kechengBeanArrayList.get(0).getHospitalCaseRoleTitle());
                                }
                            }else {
                                // Shown when the role count is anything other than one, including
                                // zero.
                                PopSelectUserView mMenuWindow = new PopSelectUserView(StudyCaseListActivity.this, StudyCaseListActivity.this, kechengBeanArrayList, false, "");
                                mMenuWindow.showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                    @Override
                                    public void conchoose(String position, String name, String onLeave) {
                                        Logs.logE("position1",position+"");
                                        String roleTitle="";
                                        for (int i = 0; i <kechengBeanArrayList.size() ; i++) {
                                            if (kechengBeanArrayList.get(i).getId().equals(position)){
                                                roleTitle=kechengBeanArrayList.get(i).getHospitalCaseRoleTitle();
                                            }
                                        }
                                        if (hospitalcaseType.equals("0")){
                                            Intent intent = new Intent();
                                            intent.setClass(StudyCaseListActivity.this,
                                                    CaseDetailMActivity.class);
                                            intent.putExtra("id",hospitalcaseId);//案例ID
                                            intent.putExtra("hospitalCaseType",hospitalcaseType);
                                            intent.putExtra("hospitalCaseRoleId",position);
                                            intent.putExtra("hospitalCaseRoleTitle", roleTitle);
                                            startActivity(intent);
                                        }else {
                                            getHospitalCaseStudySetInfo(hospitalcaseId,hospitalcaseType+"",position,roleTitle);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void fail() {
                            // Role fetch failure only shows a toast; the list screen stays as it
                            // is.
                            Toast.makeText(StudyCaseListActivity.this, "获取角色列表失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // GetUser starts the request; its outcome arrives through the listener set
                    // above.
                    getUserListRunnable.GetUser();
                }
            }
        });
        // First load of the list; onResume starts another load each time the activity returns to
        // the foreground.
        new HttpTask().execute();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onResume() {
        // Sets isqutansuo back to true before reloading so the flag is recomputed from the fresh
        // data rather than staying false from an earlier load.
        super.onResume();
        isqutansuo = true;
        new HttpTask().execute();
    }

    /**
     * Loads the case's courseware list in the background and rebuilds the rows on the main thread
     * in onPostExecute.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Only page 1 with limit 100 is requested; nothing here asks for later pages.
            return OkHttpClientRequest.get().GetRequest("hospitalCaseCoursewareList?token="+token+"&hospitalCaseType="+hospitalcaseType+"&hospitalCaseId="+hospitalcaseId+"&page=1&limit=100");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is closed before parsing so it also goes away when parsing throws.
                closeDialog();
                Logs.logE("result","result");
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                // The msg value is not used, but reading it with getString still throws
                // JSONException when the key is absent, which sends control to the catch block.
                json.getString("msg");

                // code must be the string "2000" for the list to be rebuilt; any other code
                // finishes the activity.
                if ("2000".equals(code)) {
                    JSONObject data = json.getJSONObject("data");
                    JSONArray list=data.getJSONArray("list");
                    // Rows go into a fresh list and are swapped in only after the whole array
                    // parses, so a JSONException partway through leaves the list on screen
                    // unchanged.
                    List<StudyCaseBean> studyCaseBeanList=new ArrayList<>();
                    for(int i=0;i<list.length();i++){
                        JSONObject coursewareObject=list.getJSONObject(i);
                        StudyCaseBean studyReportBean=new StudyCaseBean();
                        studyReportBean.setHospitalCoursewareId(coursewareObject.getString("hospitalCoursewareId"));
                        studyReportBean.setItemType(1);
                        // The header row is added just before the first courseware. Example: three
                        // coursewares give [header, c0, c1, c2, footer], five rows; an empty array
                        // gives no header or footer, and the shown list is cleared.
                        if (i==0){
                            StudyCaseBean headerRow=new StudyCaseBean();
                            headerRow.setItemType(0);
                            studyCaseBeanList.add(headerRow);
                        }
                        studyReportBean.setHospitalCoursewareTitle(coursewareObject.getString("hospitalCoursewareTitle"));
                        studyReportBean.setHospitalCoursewareImg(coursewareObject.getString("hospitalCoursewareImg"));
                        studyReportBean.setIsMustStudy(coursewareObject.getString("isMustStudy"));
                        // Top-level flags are compared as strings, while child flags below are
                        // read with getInt, which accepts either a number or a numeric string.
                        if (coursewareObject.getString("isMustStudy").equals("1")){
                            hasMustStudy = true;
                        }
                        studyReportBean.setIsPass(coursewareObject.getString("isPass"));
                        studyReportBean.setCoursewareTypeTitle(coursewareObject.getString("coursewareTypeTitle"));
                        studyCaseBeanList.add(studyReportBean);
                        // Every courseware must carry childList, or the whole refresh aborts.
                        // Children are not added as rows; they only feed isqutansuo.
                        JSONArray childArr=coursewareObject.getJSONArray("childList");
                        for (int j=0;j<childArr.length();j++){
                            JSONObject childObject=childArr.getJSONObject(j);
                            if (childObject.getInt("isMustStudy")==1){
                                if (childObject.getInt("isPass")==0){
                                    isqutansuo = false;
                                }
                            }
                        }
                        // The footer (type 5) follows the last courseware and carries isqutansuo
                        // plus hasMustStudy, the latter stored under the isqutansuoAll name.
                        if (i==list.length()-1){
                            StudyCaseBean footerRow=new StudyCaseBean();
                            footerRow.setItemType(5);
                            footerRow.setIsqutansuo(isqutansuo);
                            footerRow.setIsqutansuoAll(hasMustStudy);
                            studyCaseBeanList.add(footerRow);
                        }
                    }
                    // Swapping contents in place keeps the adapter bound to the same list object.
                    studyReportBeanList.clear();
                    studyReportBeanList.addAll(studyCaseBeanList);
                    adapter.notifyDataSetChanged();
                }else{
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(StudyCaseListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    // 获取案例学习设置后登录推流
    private void getHospitalCaseStudySetInfo(String hospitalCaseId, String hospitalCaseType,String hospitalCaseRoleId, String hospitalCaseRoleTitle) {
        // is_dub from the settings decides the path: 1 asks for microphone and camera through
        // RxPermissions before loginStreamer, while any other value calls loginStreamer directly.
        // The dialog opened here is closed on the success, denial and failure paths, and reopened
        // only when permission is granted.
        showDialog();
        // Only the token and case ID go to the settings request; type, role ID and role title
        // reach loginStreamer through this callback's closure.
        GetHospitalCaseStudySetInfoRunnable getHospitalCaseStudySetInfoRunnable = new GetHospitalCaseStudySetInfoRunnable(token, hospitalCaseId);
        getHospitalCaseStudySetInfoRunnable.setListener(new GetHospitalCaseStudySetInfoRunnable.OnListener() {
            @Override

            public void success(int is_self_view, int is_dub, String stId, String stToken) {
                if (is_dub == 1) {
                    closeDialog();
                    RxPermissions rxPermissions = new RxPermissions(StudyCaseListActivity.this);
                    rxPermissions.request(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA})
                            .subscribe(granted -> {
                                if (granted) {
                                    StudyCaseListActivity.this.showDialog();
                                    loginStreamer(is_self_view,is_dub,stId,stToken,hospitalCaseId,hospitalCaseType,hospitalCaseRoleId,hospitalCaseRoleTitle);
                                } else {
                                    // On denial the app's system settings page for this package
                                    // opens so the user can grant the permissions there; the login
                                    // is not started in this case.
                                    Toast.makeText(StudyCaseListActivity.this,"请去开启摄像头和麦克风权限", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                }else {
                    closeDialog();
                    loginStreamer(is_self_view,is_dub,stId,stToken,hospitalCaseId,hospitalCaseType,hospitalCaseRoleId,hospitalCaseRoleTitle);
                }
            }

            @Override
            public void fail() {
                closeDialog();
                Toast.makeText(StudyCaseListActivity.this, "获取案例学习设置失败", Toast.LENGTH_SHORT).show();
            }
        });
        getHospitalCaseStudySetInfoRunnable.GetRes();
    }

    private void loginStreamer(int is_self_view,int is_dub,String stId, String stToken,String hospitalCaseId, String hospitalCaseType,String hospitalCaseRoleId, String hospitalCaseRoleTitle) {
        // With is_dub 0 the streamer is launched straight away with single-space strings for every
        // channel field and no SDK login. Otherwise stId and stToken serve as channel ID and
        // password for the SDK login below.
        if (is_dub==0){
            String end_wait=" ";
            String part_end_wait_video=" ";
            String part_end_wait_pic=" ";
            String end_wait_pic=" ";
            String start_play_wait=" ";
            String channel_name=" ";
            String role=" ";
            String channelType=" ";
            PLVSAStreamerAloneActivity.launchStreamer(StudyCaseListActivity.this, end_wait, part_end_wait_video, part_end_wait_pic, end_wait_pic, start_play_wait, channel_name, role, channelType, is_dub,is_self_view,hospitalCaseId, hospitalCaseType,hospitalCaseRoleId,hospitalCaseRoleTitle);

            return;
        }
        // Created lazily and kept for later attempts from this activity.
        if (loginManager == null) {
            loginManager = new PLVSceneLoginManager();
        }
        final String channelId = stId;
        final String password = stToken;
        loginManager.loginStreamerNew(channelId,
                password,
                new IPLVSceneLoginManager.OnStringCodeLoginListener<PLVLoginVO>() {

                    @Override
                    public void onLoginSuccess(PLVLoginVO loginVO) {
                        if (localInfoManager == null) {
                            localInfoManager = new PLVLSLoginLocalInfoManager();
                        }

                        // Persists channel ID and password with remember-password on and the fixed
                        // nick "nick", before any launch is attempted.
                        localInfoManager.saveLoginInfo(channelId, password, "nick", true);
                        // Records whether the channel is already live, then stores the user ID,
                        // app ID and app secret from the login result in the SDK's channel config.
                        PLVLiveChannelConfigFiller.setLiveStreamingWhenLogin(loginVO.isLiveStatus());
                        String nick = "nick";
                        if (TextUtils.isEmpty(nick)) {
                            nick = loginVO.getTeacherNickname();
                        }
                        final PLVLiveChannelType liveChannelType = loginVO.getLiveChannelTypeNew();
                        PLVLiveChannelConfigFiller.setupAccount(loginVO.getUseId(), loginVO.getAppId(), loginVO.getAppSecret());
                        // Channel type decides the outcome: PPT only requests permissions, asking
                        // for the camera just when the channel is not audio-only, and launches
                        // nothing. ALONE requests camera and audio and then launches the streamer,
                        // and any other type reports an unsupported-type failure.
                        if (PLVLiveChannelType.PPT.equals(liveChannelType)) {
                            boolean isNeedCameraPermission = "N".equals(loginVO.getIsOnlyAudio());
                            closeDialog();
                            // 仅申请权限，此类型频道不在此启动
                            requireStreamerPermissionThenRun(isNeedCameraPermission, true, new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else if (PLVLiveChannelType.ALONE.equals(liveChannelType)) {
                            final String loginNick = nick;
                            // The dialog stays open until permissions are granted and the launch
                            // is attempted, since closeDialog runs inside the action.
                            requireStreamerPermissionThenRun(true, true, new Runnable() {
                                @Override
                                public void run() {
                                    closeDialog();
                                    PLVLaunchResult result = PLVSAStreamerAloneActivity.launchStreamer(StudyCaseListActivity.this,
                                            loginVO.getChannelId(),
                                            loginVO.getInteractUid(),
                                            loginNick,
                                            loginVO.getTeacherAvatar(),
                                            loginVO.getTeacherActor(),
                                            loginVO.getChannelName(),
                                            loginVO.getRole(),
                                            loginVO.getColinMicType(), is_dub,is_self_view,
                                            hospitalCaseId,
                                            hospitalCaseType,
                                            hospitalCaseRoleId,
                                            hospitalCaseRoleTitle
                                    );
                                    // A failed launch goes through the same failure handler as a
                                    // failed login, which shows a toast with the result's message.
                                    if (!result.isSuccess()) {
                                        onLoginFailed(result.getErrorMessage(), result.getError());
                                    }
                                }
                            });
                        }

                        else {
                            String errorMsg = getResources().getString(R.string.plv_scene_login_toast_streamer_no_support_type);
                            onLoginFailed(errorMsg, new Throwable(errorMsg));
                        }
                    }

                    @Override
                    public void onLoginFailed(String errorMsg, Throwable error) {
                        // Delegates with an empty error code, so the code checks in the
                        // three-argument version match none of the named cases.
                        onLoginFailed(errorMsg, "", error);
                        closeDialog();
                    }

                    @Override
                    public void onLoginFailed(String errorMsg, String errCode, Throwable error) {
                        error.printStackTrace();
                        closeDialog();

                        // An UnknownHostException gives the fixed network-unavailable message;
                        // every other error shows errorMsg as provided.
                        final String throwableErrorMsg = parseThrowableToMessage(error);
                        PLVToast.Builder.context(StudyCaseListActivity.this)
                                .setText(throwableErrorMsg != null ? throwableErrorMsg : errorMsg)
                                .build()
                                .show();

                        if ("password is wrong".equals(errCode)) {
                        } else if ("channel not exist".equals(errCode)) {
                        } else {
                        }
                    }
                });
    }

    /**
     * Maps only UnknownHostException to a message; the null return tells the caller to fall back
     * to its own text.
     */
    private static String parseThrowableToMessage(Throwable error) {
        if (error instanceof UnknownHostException) {
            return "当前网络不可用，请检查网络设置";
        }
        return null;
    }

    /**
     * Builds the list of needed permissions and runs the action at once when the list is empty or
     * every entry is already held. Otherwise it asks through PLVFastPermission: full grant runs
     * the action, a partial grant runs it only if camera and microphone are both held afterwards,
     * and otherwise nothing runs.
     */
    private void requireStreamerPermissionThenRun(boolean withCamera, boolean withAudio, Runnable runnable) {
        List<String> permissionNeeded = new ArrayList<>();
        if (withCamera) {
            permissionNeeded.add(Manifest.permission.CAMERA);
        }
        if (withAudio) {
            permissionNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permissionNeeded.isEmpty() && !PLVFastPermission.hasPermission(this, permissionNeeded)) {
            PLVFastPermission.getInstance().start(this, permissionNeeded, new PLVOnPermissionCallback() {
                @Override
                public void onAllGranted() {
                    runnable.run();
                }

                @Override
                public void onPartialGranted(ArrayList<String> arrayList, ArrayList<String> arrayList1, ArrayList<String> arrayList2) {
                    boolean isHaveOpenCamera = PLVFastPermission.hasPermission(StudyCaseListActivity.this, Manifest.permission.CAMERA);
                    boolean isHaveOpenAudio = PLVFastPermission.hasPermission(StudyCaseListActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (isHaveOpenCamera && isHaveOpenAudio) {
                        runnable.run();
                    }
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Keeps the last channel login in the default SPUtils store and exposes asynchronous reads of
     * it through LiveData.
     */
    static class PLVLSLoginLocalInfoManager {
        private MutableLiveData<PLVStatefulData<PLVSLoginInfoVO>> getLoginInfoLiveData = new MutableLiveData<>();

        void getLastLoginInfo() {
            // Reads on an io-scheduler thread, which is why the result is delivered with postValue
            // rather than setValue. A ClassCastException, which SharedPreferences raises when a
            // stored key holds another type, becomes an error state instead of a success.
            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            try {
                                getLoginInfoLiveData.postValue(PLVStatefulData.success(LastLoginInfoIOManager.read()));
                            } catch (ClassCastException e) {
                                LogUtils.e(e);
                                getLoginInfoLiveData.postValue(PLVStatefulData.error("获取本地登录信息失败"));
                            }
                        }
                    })
                    .subscribe();
        }

        /**
         * @param channelId          频道号
         * @param password           登录密码
         * @param nick               昵称
         * @param isRememberPassword 是否记住密码
         */
        void saveLoginInfo(String channelId, String password, String nick, boolean isRememberPassword) {
            // 存储登录数据
            LastLoginInfoIOManager.write(channelId, password, nick);

            // 存储选项
            LastLoginInfoIOManager.writeRememberPassword(isRememberPassword);
            // Agreement to the contract is recorded as true on every save.
            LastLoginInfoIOManager.writeAgreeContract(true);
        }

        // 获取选项
        boolean isRememberPassword() {
            // Both option reads default to false when nothing has been saved under their keys.
            return LastLoginInfoIOManager.readRememberPassword();
        }

        boolean isAgreeContract() {
            return LastLoginInfoIOManager.readAgreeContract();
        }

        /**
         * Observers see only what getLastLoginInfo posts; nothing arrives until that method has
         * been called.
         */
        LiveData<PLVStatefulData<PLVSLoginInfoVO>> observeGetLastLoginInfoResult() {
            return getLoginInfoLiveData;
        }

        /**
         * Plain holder for one stored login; read builds it through the three-argument
         * constructor.
         */
        public static class PLVSLoginInfoVO {
            private String channelId;
            private String password;
            private String nick;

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
             * Keys in the default SPUtils store; renaming any of them leaves values saved under
             * the old name unread.
             */
            private static final String KEY_CHANNEL_ID = "key_channel_id";
            private static final String KEY_PASSWORD = "key_password";
            private static final String KEY_NICK = "key_nick";
            private static final String KEY_REMEMBER_PASSWORD = "key_remember_password";
            private static final String KEY_AGREE_CONTRACT = "key_agree_contract";

            /**
             * Reads the three values separately, so a value written by one save can be paired with
             * others from the same write call only because write stores all three together.
             */
            static PLVSLoginInfoVO read() throws ClassCastException {
                String channelId = SPUtils.getInstance().getString(KEY_CHANNEL_ID);
                String password = SPUtils.getInstance().getString(KEY_PASSWORD);
                String nick = SPUtils.getInstance().getString(KEY_NICK);
                return new PLVSLoginInfoVO(channelId, password, nick);
            }

            /**
             * All three values are written on each save, overwriting the previous login.
             */
            static void write(String channelId, String password, String nick) {
                SPUtils.getInstance().put(KEY_CHANNEL_ID, channelId);
                SPUtils.getInstance().put(KEY_PASSWORD, password);
                SPUtils.getInstance().put(KEY_NICK, nick);
            }

            static void writeRememberPassword(boolean rememberPassword) {
                SPUtils.getInstance().put(KEY_REMEMBER_PASSWORD, rememberPassword);
            }

            static boolean readRememberPassword() {
                return SPUtils.getInstance().getBoolean(KEY_REMEMBER_PASSWORD, false);
            }

            static void writeAgreeContract(boolean isAgree) {
                SPUtils.getInstance().put(KEY_AGREE_CONTRACT, isAgree);
            }

            static boolean readAgreeContract() {
                return SPUtils.getInstance().getBoolean(KEY_AGREE_CONTRACT, false);
            }
        }
    }


    /**
     * Layout manager whose smooth scrolls end with the target row aligned to the top of the list.
     */
    public class SnappingLinearLayoutManager extends LinearLayoutManager {

        public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The default smooth scroll starts first; startSmoothScroll below stops it and runs
            // the top-snapping scroller for the same position instead.
            super.smoothScrollToPosition(recyclerView, state, position);

            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from the outer layout manager, which points toward the target
                // based on its orientation and the first child's position.
                return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target row's top edge with the list's top, whichever
                // direction the scroll goes, instead of the default that depends on the scroll
                // direction.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        }
    }
}
