/*
 * Shows a paged list of surgery-guidance appointments from the server, with pull-to-refresh,
 * load-more and a status filter, and lets the user join a video call by entering a code. Each
 * HttpTask sends one GET with the token, the chosen applyOrderStatus, a page number and a limit of
 * 15. Its onPostExecute parses the JSON and clears or appends to coursewareBeanList, which the
 * adapter shares, then updates the load-more and empty-state views. The page and applyOrderStatus
 * fields are shared between the UI handlers and the tasks, so handlers set them before creating a
 * task. Joining a call runs in order: the code check, a camera and microphone permission request,
 * then NemoSDK.makeCall, after the SDK login that onCreate starts when LearnerApplication.isLogin
 * is false.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKErrorCode;
import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SurgeryRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.SurgeryBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.LearnerStartWatchRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.dalvenex.mists.learner.view.GoPDialog;
import com.dalvenex.mists.learner.view.LabelSSurperPopupWindow;
import com.dalvenex.mists.learner.view.SCDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.XyCallActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so the list view calls onRefresh on pull-down and
 * onLoadMore on reaching the end.
 */
public class SurgeryListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private SurgeryRecyclerAdapter adapter;
    /**
     * The adapter holds this same list object, and it is changed in place before
     * notifyDataSetChanged, so reassigning the field would detach it from the adapter.
     */
    private List<SurgeryBean> coursewareBeanList = new ArrayList<>();
    private ImageButton btn_back,btn_new;
    private LinearLayout lin_nodata;
    /**
     * Read once in initView from the "loginUser" preferences, defaulting to an empty string, and
     * sent with every list request and with the start-watch code check.
     */
    private String token;
    private TextView txt_s,txt_p,txt_yuyue;
    private SharedPreferences tSharedPreferences;
    /**
     * 1-based page number of the last page shown. onRefresh resets it to 1, and a successful
     * load-more advances it.
     */
    private int page =1;
    /**
     * Status filter sent with every list request; it starts as "0" and is replaced by the id of
     * the label picked from the txt_s popup.
     */
    private String applyOrderStatus = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_surgerlist);

        initView();

        // The flag is static and is set only in loginXy's onSuccess, so after one successful login
        // later instances skip the SDK login.
        if (!LearnerApplication.isLogin) {
            loginXy();
        }
    }
    @Override
    public void onRefresh() {
        // HttpTask copies page into reqPage when it is constructed, so page must be reset before
        // the task is created for the request to ask for page 1.
        page = 1;
        new HttpTask().execute();
    }
    @Override
    public void onLoadMore() {
        // The task asks for the next page; page itself advances only when that request succeeds.
        HttpTask httpTask = new HttpTask();
        // Example: with page at 2 the task asks for page 3; if that request fails, page stays 2,
        // and the next load-more asks for page 3 again.
        httpTask.reqPage = page + 1;
        httpTask.execute();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, for example after PublishSurgeryActivity closes,
        // starting again from the first page.
        page = 1;
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }
    private void initView() {
        // Token, trueName and chatToken all come from the same "loginUser" preferences file.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        lin_nodata = findViewById(R.id.lin_nodata);
        btn_back = findViewById(R.id.btn_back);
        txt_s = findViewById(R.id.txt_s);
        txt_p = findViewById(R.id.txt_p);
        txt_yuyue = findViewById(R.id.txt_yuyue);
        btn_new = findViewById(R.id.btn_new);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_new and txt_p open the same confirmation dialog, and confirming it starts
                // PublishSurgeryActivity.
                GoPDialog goPDialog = new GoPDialog(SurgeryListActivity.this);
                goPDialog.setOnClick(new GoPDialog.WanShanClick() {
                    @Override
                    public void btnOK() {
                        Intent intent = new Intent();
                        intent.setClass(SurgeryListActivity.this,PublishSurgeryActivity.class);
                        startActivity(intent);
                    }
                });
                goPDialog.show();
            }
        });
        txt_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCDialog scDialog = new SCDialog(SurgeryListActivity.this);
                scDialog.setWanShanClick(new SCDialog.WanShanClick() {
                    @Override
                    public void btnOK(String code) {
                        // The code typed into SCDialog is checked with the token; on success the
                        // string returned by the check is used as the number to call.
                        LearnerStartWatchRunnable startWatchRunnable = new LearnerStartWatchRunnable(token,code);
                        startWatchRunnable.setListener(new LearnerStartWatchRunnable.OnListener() {
                            @Override
                            public void success(String s) {
                                scDialog.dismiss();
                                RxPermissions rxPermissions = new RxPermissions(SurgeryListActivity.this);
                                rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                                .subscribe(isGranted -> {
                                    L.i("eeeee","request permission result:" + isGranted);
                                    jointMeeting(s);
                                });
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(SurgeryListActivity.this,msg,Toast.LENGTH_LONG).show();
                            }
                        });
                        startWatchRunnable.GetRes();
                    }
                });
                scDialog.show();
            }
        });

        txt_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoPDialog goPDialog = new GoPDialog(SurgeryListActivity.this);
                goPDialog.setOnClick(new GoPDialog.WanShanClick() {
                    @Override
                    public void btnOK() {
                        Intent intent = new Intent();
                        intent.setClass(SurgeryListActivity.this,PublishSurgeryActivity.class);
                        startActivity(intent);
                    }
                });
                goPDialog.show();
            }
        });
        txt_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelSSurperPopupWindow statusPopupWindow = new LabelSSurperPopupWindow(SurgeryListActivity.this,SurgeryListActivity.this,0);
                statusPopupWindow.showMenuWindow(new LabelSSurperPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean labelBean ) {
                        // The progress dialog opened here is closed by closeDialog in
                        // onPostExecute, which calls it on the success, error-code and
                        // JSON-exception paths.
                        showDialog();
                        txt_s.setText(labelBean.getTitle());
                        // page goes back to 1, so the new filter is requested from its first
                        // page.
                        page = 1;
                        applyOrderStatus = labelBean.getId();
                        HttpTask httpTask = new HttpTask();
                        httpTask.execute();
                    }

                }, txt_s);
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets the shared coursewareBeanList, so it sees every later clear and addAll
        // once notified.
        adapter = new SurgeryRecyclerAdapter(this, coursewareBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);//设置下拉刷新是否可见
        // Load-more starts enabled; after each successful response onPostExecute turns it on or
        // off by comparing last_page with the page just loaded.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);//加载更多的函数
        adapter.setReOnClickLListener(new SurgeryRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // position indexes the shared list, so a tap opens the url of the bean shown at
                // that row in a TWebView titled "参会指南".
                TWebView.get().isShow(SurgeryListActivity.this,coursewareBeanList.get(position).getUrl(),"参会指南","","","");
            }
        });
    }

    /**
     * Builds the paging suffix of the query; for example page "2" and limit "15" give
     * "&page=2&limit=15".
     */
    private String getData(String page,String limit) {
        return "&page="+page+"&limit="+limit;
    }

    /**
     * One request per instance, because an AsyncTask can be executed only once; callers create a
     * new task for each load.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        /**
         * The initializer reads the outer page when the task is constructed; onLoadMore overwrites
         * it with page + 1 before execute.
         */
        private int reqPage = page;
        @Override
        protected void onPreExecute() {


        }
        @Override
        protected String doInBackground(String... params) {
            String res = "";
            // Example: token "abc", filter "0" and reqPage 1 give
            // "getGuideAppointmentList?token=abc&applyOrderStatus=0&page=1&limit=15".
            res = OkHttpClientRequest.get().GetRequest("getGuideAppointmentList?token="+token+"&applyOrderStatus="+applyOrderStatus+getData(reqPage+"","15"));
            return res;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                // A response that is not valid JSON, or that lacks a field read with getString,
                // throws JSONException and goes to the catch block.
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // Only code "2000" is handled as success; any other code leaves the list
                // unchanged.
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = data.getJSONArray("list");
                    List<SurgeryBean> beans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        SurgeryBean listBean = new SurgeryBean();
                        listBean.setUrl(object.getString("url"));
                        listBean.setTrainItemTitle(object.getString("trainItemTitle"));
                        // Status codes "1" to "4" become display labels; any other value leaves
                        // the bean's status unset.
                        if ("1".equals(object.getString("applyOrderStatus"))){listBean.setApplyOrderStatus("未开始");}
                        if ("2".equals(object.getString("applyOrderStatus"))){listBean.setApplyOrderStatus("进行中");}
                        if ("3".equals(object.getString("applyOrderStatus"))){listBean.setApplyOrderStatus("已结束");}
                        if ("4".equals(object.getString("applyOrderStatus"))){listBean.setApplyOrderStatus("已取消");}

                        // An empty guideTeacher is replaced by the placeholder "暂无专家".
                        String guideTeacher = "暂无专家";
                        if (!("".equals(object.getString("guideTeacher")))){
                            guideTeacher = object.getString("guideTeacher");
                        }
                        listBean.setGuideTeacher(guideTeacher);
                        listBean.setTime(object.getString("time"));
                        // xyAccountId is the only optional field here; a missing url, title,
                        // status, guideTeacher or time fails the whole page through JSONException.
                        if (object.has("xyAccountId")) {
                            listBean.setXyAccountId(object.getString("xyAccountId"));
                        }
                        beans.add(listBean);
                    }
                    recyclerView.refreshComplete();
                    // A first-page result replaces the list, and later pages are appended; this
                    // keeps refresh and filter changes from duplicating rows.
                    if (reqPage == 1) {
                        coursewareBeanList.clear();
                    }
                    coursewareBeanList.addAll(beans);
                    // page advances only after a successful parse, so a failed load-more does not
                    // skip a page.
                    page = reqPage;
                    String last_page = data.getString("last_page");
                    // Compared as strings: for example last_page "3" with reqPage 3 disables
                    // load-more, and last_page "3" with reqPage 2 enables it.
                    if (last_page.equals(""+reqPage)){
                        recyclerView.setLoadingMoreEnabled(false);//没有更多数据时，重置为false
                    } else {
                        recyclerView.setLoadingMoreEnabled(true);
                    }

                    // The placeholder replaces the list only when the combined list is empty after
                    // this page.
                    if (coursewareBeanList.size() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }


                    closeDialog();
                    adapter.notifyDataSetChanged();
                } else {
                    closeDialog();
                    recyclerView.refreshComplete();
                    // Code "4001" sends the user to LoginActivity and closes this screen; other
                    // failure codes only stop the refresh indicator.
                    if ("4001".equals(code)) {
                        Intent intent = new Intent();
                        intent.setClass(SurgeryListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // Places the error toast above the bottom edge by one fifth of the screen height,
                // so a 1920-pixel-tall display gives an offset of 384.
                WindowManager mWindowManager = getWindowManager();
                @SuppressWarnings("deprecation")
                int height = mWindowManager.getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(SurgeryListActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
                // After a parse error the list is hidden and the no-data view is shown, even if
                // rows from earlier pages are still in the list.
                lin_nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                closeDialog();
            }
        }
        @Override
        protected void onCancelled() {

        }
    }

    /**
     * 连接小鱼信元服务器
     */
    private void loginXy() {
        // The SDK login uses the trimmed trueName as the external user id, together with
        // chatToken, both read from preferences.
        String userId = tSharedPreferences.getString("trueName", "");
        String chatToken = tSharedPreferences.getString("chatToken","");
        NemoSDK.getInstance().loginExternalAccount(userId.trim(), chatToken,new ConnectNemoCallback() {
            @Override
            public void onFailed(String errorMsg) {
                // The callback logs through runOnUiThread, so the log call runs on the main
                // thread.
                runOnUiThread(() -> Logs.logE("onFailed", "onFailed"+errorMsg));
            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData,boolean b) {
                // Setting the static flag stops later onCreate calls from logging in again.
                LearnerApplication.isLogin = true;
                runOnUiThread(() -> Logs.logE("onSuccess", "onSuccess"+ loginResponseData.getDeviceDisplayName()));
            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {

                Logs.logE("onNetworkTopologyDetectionFinished", "onNetworkTopologyDetectionFinished");
            }

        });
    }

    private void jointMeeting(String mCallNumber) {
        Logs.logE("mCallNumber", mCallNumber);
        NemoSDK.getInstance().makeCall(mCallNumber, "", new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                Logs.logE("XyCallActivity", "success go XyCallActivity");
                // On success XyCallActivity is opened with the called number and with the
                // muteVideo and muteMic extras set to true.
                Intent intent = new Intent(SurgeryListActivity.this, XyCallActivity.class);
                intent.putExtra("number", mCallNumber);
                intent.putExtra("muteVideo", true);
                intent.putExtra("muteMic", true);
                startActivity(intent);
            }

            @Override
            public void onCallFail(String errorCode, String errorMessage) {
                Logs.logE("ssssssssss", "success go XyCallActivity" + errorMessage+errorCode);
                // Observable.just(0) emits a single value, used only to move the handling onto the
                // main thread so the Toast can be shown there.
                Observable<Integer> only = Observable.just(0);
                only.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            // A wrong-password error does nothing, code "2" shows a toast with the
                            // code and message, and any other error is only logged.
                            if (NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(errorCode)){

                            }else if (errorCode.equals("2")) {
                                Toast.makeText(SurgeryListActivity.this,"Error Code: " + errorCode + ", msg: " + errorMessage,Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }
}
