/*
 * Lets a user create, edit or view an exam material made of SourceNewBean rows of item types 0, 1
 * and 2, where type 1 is the single default-answer row and each row can carry a question file and
 * an answer file. The rows live in the static sourceNewBeanList, which SourceRecyclerViewAdapter
 * shows and edits and which setAllFen totals into a score label. Saving runs in a fixed order: the
 * save button validates the rows, comitSource starts uploadAll, and uploadAll walks the rows one
 * file at a time through image upload or the VOD uploader. Once the walk ends, saveUpload posts
 * the whole list and follows the server's check result. When an id comes in the intent, HttpTask
 * first loads the existing material into the same list.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SourceRecyclerViewAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.bean.SourceNewBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.runnable.CreateUploadVideoSourceRunnable;
import com.dalvenex.mists.learner.runnable.GethospitalExamTypeListRunnable;
import com.dalvenex.mists.learner.runnable.HospitalExamSaveCheckRunnable;
import com.dalvenex.mists.learner.runnable.HospitalExamSaveRunnable;
import com.dalvenex.mists.learner.runnable.HospitalExamSubjectAddRunnable;
import com.dalvenex.mists.learner.runnable.HospitalExamSubjectTypeAddRunnable;
import com.dalvenex.mists.learner.runnable.RefreshUploadVideoRunnable;
import com.dalvenex.mists.learner.runnable.UpImgRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.Case_Source_FenDialog;
import com.dalvenex.mists.learner.view.PopOrderbyView;
import com.dalvenex.mists.learner.view.PopSelectSourceView;
import com.dalvenex.mists.learner.view.Sucai_JianceDialog;
import com.dalvenex.mists.learner.view.Sucai_JianceMingchengDialog;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.easefun.polyvsdk.activity.VodPlayerActivity;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.util.GetPathFromUri;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intent picks one of three modes: new (no id), edit (id given) or view (isT true). All three
 * use the same row list, adapter and handlers, and isT only changes what the toolbar and file taps
 * do.
 */
public class SourceIncreaseActivity extends BaseActivity {
    private ImageButton btn_back,img_paixu;
    private TextView txt_title;
    /**
     * Static so that the static setAllFen can write the total into txt_fen. initView reassigns
     * them for each new instance. onDestroy nulls them only while they still belong to this
     * instance's layout.
     */
    private static TextView txt_baocun,txt_ttm,txt_tm,txt_kd,txt_fenlei,txt_q,txt_fen;
    /**
     * Holds every row on screen. onCreate replaces it with a fresh list before initView hands it
     * to the adapter, so the adapter and this activity share one list. Every change made here
     * needs notifyDataSetChanged before it shows.
     */
    private static List<SourceNewBean> sourceNewBeanList;
    private RadioGroup rg;
    private RadioButton rb_1,rb_2;
    private SharedPreferences tSharedPreferences,AgreementSP;
    private String token;
    private SourceRecyclerViewAdapter adapter;
    /**
     * pos is the adapter row whose file is being picked. itemPositionNew names the slot in that
     * row: 0 is the question file and any other value is the answer file. checkChangeCount counts
     * radio changes so that the first one on an existing material can be ignored.
     */
    private int pos = -1,itemPositionNew=-1,checkChangeCount;
    private XRecyclerView recyclerView;
    private EditText txt_kaishi;
    /**
     * hospitalExamTypeId starts empty and must be chosen before saving. hospitalExamAnswerType
     * follows the radio group as "0" or "1". deleteList is the comma-joined examSubjectId list of
     * rows loaded from the server and is sent with every save; for a new material it stays empty.
     */
    String hospitalExamTypeId = "",hospitalExamTitle="",renamedTitle="",hospitalExamAnswerType = "0",deleteList="";
    /**
     * Set only by the 7002 rename dialog and cleared by the save button. saveUpload reads it to
     * choose which title and id to send.
     */
    boolean isRenamed;
    /**
     * Created once in initUpload, with a callback that drives the video branch of the upload walk.
     */
    public VODUploadClient uploader;
    /**
     * uploadAuth and uploadAddress come from the last CreateUploadVideoSourceRunnable success and
     * must be stored before upload() starts, because onUploadStarted hands them to the uploader.
     * VideoId is the id from that same call, and it becomes the row's file name once the upload
     * succeeds.
     */
    private String uploadAuth="",uploadAddress="",VideoId="";
    /**
     * Upload cursor. orders is the 1-based position of the row being processed, so that row is
     * sourceNewBeanList.get(orders-1). isQorA is 0 while the row's question file is handled and 1
     * while its answer file is handled. Each finished row resets isQorA to 0 and adds 1 to orders.
     */
    private int orders=1,isQorA=0;
    /**
     * When isT is true the screen is read-only: the editing layouts are hidden, and tapping a file
     * shows it instead of picking a new one. isOpenX mirrors the stored "isOpenX" preference and
     * is read again in choosephoto. isLookkaohe is only passed on to the adapter.
     */
    private boolean isT,isOpenX,isLookkaohe;
    /**
     * id is the material to load and edit, and null or empty means a new material. Either value
     * may be null when the intent lacks the extra; saveUpload turns null into an empty string
     * before building its form.
     */
    private String id="",hospitalCaseId="";
    private LinearLayout lin_lll1,lin_fff1;
    private Intent intent = new Intent();
    private PolyvVideoView videoView = null;
    /**
     * Scratch lists used only by the reorder popup handler, which clears both at the start of each
     * reorder.
     */
    private static List<SourceNewBean> sourceNewBeanListOther=new ArrayList<>(),sourceNewBeanListOtherTOp2 = new ArrayList<>();

    /**
     * Reads the login token and the intent extras before initView, because initView uses id to
     * choose between a new material and a load, and the adapter it builds needs sourceNewBeanList
     * to exist. The uploader and the inline player are set up afterwards; neither is used until
     * the user saves or plays a file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(SourceIncreaseActivity.this,true);
        setContentView(R.layout.activity_source_in);
        // The token comes from the "loginUser" preferences. An empty default is sent as-is with
        // every request made here.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        sourceNewBeanList = new ArrayList<>();
        intent = getIntent();
        // Both string extras are null when absent. Later code treats a null id and an empty id the
        // same way.
        id = intent.getStringExtra("id");
        isT = intent.getBooleanExtra("isT",false);
        hospitalCaseId = intent.getStringExtra("hospitalCaseId");
        isLookkaohe = intent.getBooleanExtra("isLookkaohe",false);
        // Any exception thrown while building the views is caught and dropped, and setup continues
        // with the uploader and the player.
        try {
            initView();
        }catch (Exception e){

        }
        // One second after start, recomputes the score and, outside view mode, hides the
        // default-answer button when row 0 is already type 1. HttpTask repeats this when its reply
        // arrives, and this delayed pass acts only if the list has rows by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(sourceNewBeanList.size()>0) {
                    setAllFen();
                    if (!isT) {
                        if (sourceNewBeanList.get(0).getItemType() == 1) {
                            txt_tm.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }, 1000);

        // Must run before any save, because the video branch of uploadAll calls upload(), which
        // uses this client.
        initUpload();
        // The inline player is driven by the adapter's setOnDelClick callback, which plays a row's
        // file from its start or pauses it.
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        videoView.setMaxCacheDuration(100);
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true,2);
        videoView.setOpenMarquee(true);
        //自动续播控制
        videoView.setAutoContinue(false);
        //开启手势控制总开关，关闭则不能使用手势
        videoView.setNeedGestureDetector(true);
        videoView.setSeekType(1);
        //设置加载超时时间，禁用
        videoView.setLoadTimeoutSecond(false, 60);
        //设置拉流中断超时时间，禁用
        videoView.setBufferTimeoutSecond(false, 30);
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {
            @Override
            public void onPause() {
                Logs.logE("onPause", "onPause");
            }
            @Override
            public void onPlay() {
                Logs.logE("onPlay", "onPlay");
            }
            @Override
            public void onCompletion() {
                Logs.logE("onCompletion", "onCompletion");
                // When a clip ends, every row's play flag is cleared and the list is redrawn, so
                // no row still shows itself as playing.
                for (int i =0;i < sourceNewBeanList.size();i++){
                    sourceNewBeanList.get(i).setPlay0(false);
                    sourceNewBeanList.get(i).setPlay0(false);
                }

                adapter.notifyDataSetChanged();
            }
        });
        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                // Returns early while no video object is attached. The audio check below only
                // logs.
                if (videoView.getVideo() == null) {
                    return;
                }
                // 音频播放模式下
                if (videoView.getVideo().isMp3Source()) {
                    Logs.logE("onPrepared", "onPrepared");
                }
            }
        });
    }
    /**
     * Builds the VOD upload client and its callback once. The callback is the second half of
     * uploadAll's video branch: upload() queues a file and starts the client, and onUploadSucceed
     * stores the video id in the current row and resumes the walk. The part size is 1048576 bytes
     * (1024 × 1024), so a 5 MiB file goes up in five parts.
     */
    private void initUpload(){
        uploader = new VODUploadClientImpl(this);
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo uploadFileInfo, VodUploadResult vodUploadResult) {
                com.dalvenex.mists.learner.log.Logs.logE("onsucceed", uploadFileInfo.getFilePath());
                // isQorA tells which slot the finished upload belongs to. In the question stage
                // the VideoId goes into file1Name and the walk moves to the same row's answer
                // stage. In the answer stage it goes into file2Name and orders moves to the next
                // row. Because the name is now non-empty, a rerun of uploadAll skips this file.
                if (isQorA ==0){
                    sourceNewBeanList.get(orders-1).setFile1Name(VideoId);
                    isQorA =1;
                    uploadAll();
                }else{
                    sourceNewBeanList.get(orders-1).setFile2Name(VideoId);
                    isQorA = 0;
                    orders +=1;
                    uploadAll();
                }

            }
            @Override
            public void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message) {
                // After a failed upload the walk does not go on; only a toast appears. It is
                // posted through runOnUiThread so that it shows on the UI thread, whatever thread
                // calls this callback. The next save restarts the walk through comitSource.
                OSSLog.logError("onfailed ------------------ " + uploadFileInfo.getFilePath() + " " + code + " " + message);
                com.dalvenex.mists.learner.log.Logs.logE("onfailed111111111", uploadFileInfo.getFilePath());
                runOnUiThread(() -> {
                    Toast.makeText(SourceIncreaseActivity.this, "提交失败，请您重新操作", Toast.LENGTH_LONG).show();
                    com.dalvenex.mists.learner.log.Logs.logE("onfailed2222222222222222", uploadFileInfo.getFilePath());
                });

            }
            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                // Only logs. The percentage uses long arithmetic with uploadedSize * 100 /
                // totalSize, so 512 of 2048 bytes logs 25%.
                OSSLog.logDebug("onProgress ------------------ " + uploadFileInfo.getFilePath() + " " + uploadedSize + " " + totalSize);
                com.dalvenex.mists.learner.log.Logs.logE("onProgress ------------------", " " + uploadedSize + " " + totalSize);
                com.dalvenex.mists.learner.log.Logs.logE("getobj_progress:进度 ", (uploadedSize * 100 / totalSize)+"%");
            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
                // On expired credentials, asks for new ones for the current VideoId. On success
                // only the new auth is handed to the uploader, and uploadAddress keeps its earlier
                // value.
                RefreshUploadVideoRunnable refreshUploadVideoRunnable = new RefreshUploadVideoRunnable(token, VideoId, "");
                refreshUploadVideoRunnable.setCreateUploadVideoListener(new RefreshUploadVideoRunnable.OnListener() {
                    @Override
                    public void success(String address, String videoId, String requestId, String auth) {
                        // Resumes with fresh auth for VideoId, the video of the file being uploaded.
                        uploadAuth = auth;
                        uploader.resumeWithAuth(uploadAuth);
                    }

                    @Override
                    public void fail(String msg) {
                        // A failed refresh closes the progress dialog and stops the save. Pressing
                        // save again restarts the walk at row 1, and files that already have names
                        // are skipped.
                        closeDialog();
                        Toast.makeText(SourceIncreaseActivity.this, "提交失败，请您重新操作", Toast.LENGTH_LONG).show();
                    }
                });
                refreshUploadVideoRunnable.GetRes();
            }


            @Override
            public void onUploadRetry(String s, String s1) {
                OSSLog.logError("onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                OSSLog.logError("onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                OSSLog.logError("onUploadStarted ------------- ");
                com.dalvenex.mists.learner.log.Logs.logE("onUploadStarted", "onUploadStarted");
                // Hands the uploader the auth and address stored by the last
                // CreateUploadVideoSourceRunnable success. This is why uploadAll stores them
                // before it calls upload().
                uploader.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);

            }
        };
        uploader.init(callback);
        uploader.setPartSize(1048576L);
    }

    /**
     * Runs one step of the save walk, then calls itself, either directly or from an upload
     * listener, until orders passes the last row. A file is uploaded only when its row flag says
     * one is set and its stored name is empty. Images go through UpImgRunnable, and any other file
     * type goes through a new VOD video and upload(). Example: rows [A with a question image, B
     * with nothing] run as A-question upload, A-answer skip, B skip, then save.
     */
    private void uploadAll(){
        // orders-1+1 is simply orders, so with 3 rows the walk ends when orders reaches 4.
        // saveUpload is posted with runOnUiThread because this point can be reached from uploader
        // and request callbacks, and saveUpload reads the name field.
        if (orders-1+1>sourceNewBeanList.size()){
            closeDialog();
            runOnUiThread(() -> {
                saveUpload();

            });
        }else{
            //0题目 1回答 2题目题目句
            if (sourceNewBeanList.get(0).getItemType() == 1) {
                // A type 1 row carries only an answer. When row 0 is type 1, the walk therefore
                // begins that row directly in the answer stage.
                if (orders == 1) {
                    isQorA = 1;
                }
            }

            // Question stage with a question file flagged. The "" + prefix turns the getter's
            // value into a string, so the comparison with "1" works on its text form.
            if("1".equals(""+sourceNewBeanList.get(orders-1).getIsSetExamSubjectFile())&&isQorA==0){
                // File type "0" is an image. Anything else, meaning video or audio (both stored as
                // type 1 by handle), goes through the VOD uploader.
                if ("0".equals(""+sourceNewBeanList.get(orders-1).getExamSubjectFileType())) {
                    // A non-empty file1Name means the file is already on the server, either from
                    // an earlier pass of this walk or from the loaded material. The row then moves
                    // to its answer stage without uploading.
                    if (sourceNewBeanList.get(orders - 1).getFile1Name() != null && !"".equals(sourceNewBeanList.get(orders - 1).getFile1Name())) {
                        isQorA = 1;
                        uploadAll();
                    } else {
                        // Uploads the local path kept in file1Str. The returned name becomes
                        // file1Name and the walk continues with the same row's answer stage. On
                        // failure the dialog closes and the walk stops with a toast.
                        UpImgRunnable upImgRunnable = new UpImgRunnable(token, sourceNewBeanList.get(orders - 1).getFile1Str());
                        upImgRunnable.setListener(new UpImgRunnable.OnListener() {
                            @Override
                            public void success(String name, String path) {
                                sourceNewBeanList.get(orders - 1).setFile1Name(name);
                                isQorA = 1;
                                uploadAll();
                            }

                            @Override
                            public void fail(String msg) {
                                runOnUiThread(() -> {
                                    closeDialog();
                                    Toast.makeText(SourceIncreaseActivity.this, "提交失败，请您重新操作", Toast.LENGTH_LONG).show();
                                });
                            }
                        });
                        upImgRunnable.GetRes();
                    }
                } else {
                    if (sourceNewBeanList.get(orders - 1).getFile1Name() != null && !"".equals(sourceNewBeanList.get(orders - 1).getFile1Name())) {
                        isQorA = 1;
                        uploadAll();
                    } else {
                        // A video file needs a fresh VOD video first. Its auth, address and id are
                        // stored in fields before upload() starts, because onUploadStarted and
                        // onUploadSucceed read them. The walk then continues from onUploadSucceed,
                        // not from here.
                        CreateUploadVideoSourceRunnable createUploadVideoSourceRunnable = new CreateUploadVideoSourceRunnable(token);
                        createUploadVideoSourceRunnable.setCreateUploadVideoListener(new CreateUploadVideoSourceRunnable.OnListener() {
                            @Override
                            public void success(String address, String VideoId, String name, String auth) {
                                uploadAuth = auth;
                                uploadAddress = address;
                                SourceIncreaseActivity.this.VideoId = VideoId;
                                // isQorA stays 0 so that onUploadSucceed writes the new id into
                                // file1Name.
                                isQorA = 0;
                                upload(sourceNewBeanList.get(orders-1).getFile1Str());

                            }

                            @Override
                            public void fail(String msg) {
                                closeDialog();
                                Toast.makeText(SourceIncreaseActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        createUploadVideoSourceRunnable.GetRes();
                    }
                }
            }else if("1".equals(""+sourceNewBeanList.get(orders-1).getIsSetExamSubjectAnswerFile())&&isQorA==0){
                // No question file is pending but an answer file is flagged, so the same row
                // switches to its answer stage without uploading anything.
                isQorA = 1;
                uploadAll();
            }else if("1".equals(""+sourceNewBeanList.get(orders-1).getIsSetExamSubjectAnswerFile())&&isQorA==1){
                // The answer stage mirrors the question stage, using file2Str and file2Name. Every
                // way out of it resets isQorA to 0 and moves orders to the next row.
                if ("0".equals(""+sourceNewBeanList.get(orders-1).getExamSubjectAnswerFileType())) {
                    if (sourceNewBeanList.get(orders - 1).getFile2Name() != null && !"".equals(sourceNewBeanList.get(orders - 1).getFile2Name())) {
                        isQorA = 0;
                        orders +=1;
                        uploadAll();
                    } else {
                        UpImgRunnable upImgRunnable = new UpImgRunnable(token, sourceNewBeanList.get(orders - 1).getFile2Str());
                        upImgRunnable.setListener(new UpImgRunnable.OnListener() {
                            @Override
                            public void success(String name, String path) {
                                sourceNewBeanList.get(orders - 1).setFile2Name(name);
                                isQorA = 0;
                                orders += 1;
                                uploadAll();
                            }

                            @Override
                            public void fail(String msg) {
                                runOnUiThread(() -> {
                                    closeDialog();
                                    Toast.makeText(SourceIncreaseActivity.this, "提交失败，请您重新操作", Toast.LENGTH_LONG).show();
                                });
                            }
                        });
                        upImgRunnable.GetRes();
                    }
                } else {
                    if (sourceNewBeanList.get(orders - 1).getFile2Name() != null && !"".equals(sourceNewBeanList.get(orders - 1).getFile2Name())) {
                        isQorA = 0;
                        orders +=1;
                        uploadAll();
                    } else {
                        CreateUploadVideoSourceRunnable createUploadVideoSourceRunnable = new CreateUploadVideoSourceRunnable(token);
                        createUploadVideoSourceRunnable.setCreateUploadVideoListener(new CreateUploadVideoSourceRunnable.OnListener() {
                            @Override
                            public void success(String address, String VideoId, String name, String auth) {
                                uploadAuth = auth;
                                uploadAddress = address;
                                SourceIncreaseActivity.this.VideoId = VideoId;
                                // isQorA is set to 1 so that onUploadSucceed stores the id in
                                // file2Name and moves on to the next row.
                                isQorA = 1;
                                upload(sourceNewBeanList.get(orders-1).getFile2Str());

                            }

                            @Override
                            public void fail(String msg) {
                                closeDialog();
                                Toast.makeText(SourceIncreaseActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        createUploadVideoSourceRunnable.GetRes();
                    }
                }
            }else{
                // Nothing is left to upload for this row in this stage. This covers rows without
                // files, and rows whose question is done but that flag no answer file. The walk
                // moves on synchronously, so each such row adds one call frame to the stack.
                isQorA = 0;
                orders +=1;
                try{
                    uploadAll();
                }catch (Throwable r){
                    throw r;
                }

            }
        }
    }
    /**
     * Sends the whole row list in one form post, then passes the infoList the server returns to a
     * check request and acts on its code. 2000 finishes with the saved id and title as the
     * activity result. 7001 lists the returned subject titles and lets the user add those subjects
     * to a category. A save failure with 7002 asks for a new name and reruns the walk.
     */
    private void saveUpload(){

        JSONArray jsonarray1=new JSONArray();
        for (int times=0;times < sourceNewBeanList.size();times++){
            JSONObject jsonObject = new JSONObject();
            try {
                // examSubjectId is always sent empty, even for rows loaded from the server; the
                // ids of those rows travel separately in deleteList.
                jsonObject.put("examSubjectId", "");
                // Item type maps to examSubjectType as 0 → 1, 1 → 2 and 2 → 0. HttpTask applies
                // the reverse mapping when loading, so a row keeps its item type across a save and
                // reload.
                if(sourceNewBeanList.get(times).getItemType() == 0) {
                    jsonObject.put("examSubjectType", 1);
                }
                if(sourceNewBeanList.get(times).getItemType() == 1) {
                    jsonObject.put("examSubjectType", 2);
                }
                if(sourceNewBeanList.get(times).getItemType() == 2) {
                    jsonObject.put("examSubjectType", 0);
                }
                jsonObject.put("examSubjectTitle", sourceNewBeanList.get(times).getExamSubjectTitle());
                jsonObject.put("examSubjectKeyWord", sourceNewBeanList.get(times).getExamSubjectKeyWord());
                jsonObject.put("examEvaluateKeyWord", sourceNewBeanList.get(times).getExamEvaluateKeyWord());
                jsonObject.put("examSubjectAnswer", sourceNewBeanList.get(times).getExamSubjectAnswer());
                jsonObject.put("examSubjectScore", sourceNewBeanList.get(times).getExamSubjectScore());
                jsonObject.put("isSetExamSubjectFile", sourceNewBeanList.get(times).getIsSetExamSubjectFile());
                jsonObject.put("examSubjectFileType", sourceNewBeanList.get(times).getExamSubjectFileType());
                jsonObject.put("examSubjectFileSuffix", sourceNewBeanList.get(times).getExamSubjectFileSuffix());
                // The same stored name fills both the file title and the video id fields. It is
                // the image name from UpImgRunnable or the VOD video id, depending on the file
                // type.
                jsonObject.put("examSubjectFileTitle", sourceNewBeanList.get(times).getFile1Name());
                jsonObject.put("examSubjectVideoId", sourceNewBeanList.get(times).getFile1Name());
                jsonObject.put("isSetExamSubjectAnswerFile", sourceNewBeanList.get(times).getIsSetExamSubjectAnswerFile());
                jsonObject.put("examSubjectAnswerFileType", sourceNewBeanList.get(times).getExamSubjectAnswerFileType());
                jsonObject.put("examAnswerFileSuffix", sourceNewBeanList.get(times).getExamAnswerFileSuffix());
                jsonObject.put("examSubjectAnswerFileTitle", sourceNewBeanList.get(times).getFile2Name());
                jsonObject.put("examSubjectAnswerVideoId", sourceNewBeanList.get(times).getFile2Name());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonarray1.put(jsonObject);
        }
        // FormBody.Builder.add throws on a null value, so null id and case id are turned into
        // empty strings first.
        if(id==null){
            id = "";
        }
        String tid = "";
        // isRenamed is true only after a rename through the 7002 dialog. In that case the title
        // comes from renamedTitle and the id is sent empty. Otherwise the id of the material being
        // edited is sent, and it is empty for a new one.
        if (isRenamed){
            hospitalExamTitle = renamedTitle;
            tid = "";
        }else{
            tid = id;
            hospitalExamTitle = txt_kaishi.getText().toString();
        }
        if(hospitalCaseId==null){
            hospitalCaseId = "";
        }
        // Every field goes as form text, with the row array serialized into infoList as one JSON
        // string.
        FormBody saveBody = new FormBody.Builder()
                .add("token", token)
                .add("id", tid)
                .add("hospitalExamTitle", hospitalExamTitle)
                .add("hospitalExamTypeId", hospitalExamTypeId)
                .add("hospitalExamAnswerType", hospitalExamAnswerType)
                .add("hospitalCaseId", hospitalCaseId)
                .add("deleteList", deleteList)
                .add("infoList", jsonarray1.toString())
                .build();
        HospitalExamSaveRunnable hospitalExamSaveRunnable = new HospitalExamSaveRunnable(saveBody);
        hospitalExamSaveRunnable.setListener(new HospitalExamSaveRunnable.OnListener() {
            // hospitalExamId is the saved material's id. It is used as the result extra and as the
            // owner of any subjects the 7001 dialog adds.
            @Override
            public void success(String hospitalExamId,String infoList) {
                closeDialog();
                com.dalvenex.mists.learner.log.Logs.logE("infoList",infoList);
                int heightM = getWindowManager().getDefaultDisplay().getHeight();
                // The infoList from the save reply is sent back unchanged to the check request.
                HospitalExamSaveCheckRunnable hospitalExamSaveCheckRunnable = new HospitalExamSaveCheckRunnable(hospitalExamSaveCheck(infoList));
                hospitalExamSaveCheckRunnable.setListener(new HospitalExamSaveCheckRunnable.OnListener() {
                    @Override
                    public void success(String code,String title) {
                        // 2000 returns RESULT_OK with the saved id and the title currently in the
                        // name field.
                        if ("2000".equals(code)){
                            hospitalExamTitle = txt_kaishi.getText().toString();
                            Intent intent = new Intent();
                            intent.putExtra("hospitalExamId", hospitalExamId);
                            intent.putExtra("hospitalExamTitle", hospitalExamTitle);

                            setResult(RESULT_OK, intent);
                            finish();
                        }else if ("7001".equals(code)){
                            // title holds the returned subject titles separated by ",".
                            // String.split drops trailing empty strings, so the array is empty
                            // only for a title made of commas alone, such as ",,". In that case
                            // the raw title is used as the single entry.
                            String[] titleParts = title.split(",");
                            List<String> titles = new ArrayList<>();
                            if (titleParts.length==0){
                                titles.add(title);
                            }else{
                                for (int k=0;k< titleParts.length;k++){
                                    titles.add(titleParts[k]);
                                }
                            }
                            // Wraps each title in 【】 and joins them with "，", so "A,B" becomes
                            // "【A】，【B】" in the dialog text.
                            String bracketedTitles = "";
                            for (int kk =0;kk< titles.size();kk++){
                                if (kk ==titles.size()-1){
                                    bracketedTitles = bracketedTitles+"【"+titles.get(kk)+"】";
                                }else{
                                    bracketedTitles = bracketedTitles+"【"+titles.get(kk)+"】"+"，";
                                }
                            }
                            Sucai_JianceDialog erWeiMaDialog = new Sucai_JianceDialog(SourceIncreaseActivity.this,bracketedTitles,token);
                            erWeiMaDialog.setDialogClickListener(new Sucai_JianceDialog.TipsDialogListener() {
                                // Declining still finishes with RESULT_OK, since the material
                                // itself has already been saved.
                                @Override
                                public void btnLeft() {
                                    hospitalExamTitle = txt_kaishi.getText().toString();
                                    Intent intent5 = new Intent();
                                    intent5.putExtra("hospitalExamId", hospitalExamId);
                                    intent5.putExtra("hospitalExamTitle", hospitalExamTitle);

                                    setResult(RESULT_OK, intent5);
                                    finish();

                                }

                                @Override
                                public void btnRight(String code,String typeTitle) {
                                    // A code of "-1" means a new category is created first. Its
                                    // title is typeTitle, which the dialog already gives without
                                    // its "新增" prefix. The subjects are then added under the new id.
                                    if ("-1".equals(code)){//新增分类
                                        String newTitle = typeTitle;
                                        HospitalExamSubjectTypeAddRunnable hospitalExamSubjectTypeAddRunnable = new HospitalExamSubjectTypeAddRunnable(token, newTitle);
                                        hospitalExamSubjectTypeAddRunnable.setListener(new HospitalExamSubjectTypeAddRunnable.OnListener() {
                                            // With the new category id, the returned titles are
                                            // split and matched against the rows, and the matches
                                            // are posted. This block repeats the else branch,
                                            // except that examSubjectTypeId is newFxId instead of
                                            // the chosen code.
                                            @Override
                                            public void success(String newFxId) {
                                                //新的分类id 进行再次添加题目
                                                JSONArray jsonarray1 = new JSONArray();
                                                String[] titleParts = title.split(",");
                                                List<String> titles = new ArrayList<>();
                                                if (titleParts.length == 0) {
                                                    titles.add(title);
                                                } else {
                                                    for (int k = 0; k < titleParts.length; k++) {
                                                        titles.add(titleParts[k]);
                                                    }
                                                }
                                                for (int kk = 0; kk < titles.size(); kk++) {
                                                    String returnedTitle = titles.get(kk);
                                                    // Each returned title is compared with every row's
                                                    // examSubjectTitle. Every matching row is added, and
                                                    // a title with no matching row adds nothing.
                                                    for (int i = 0; i < sourceNewBeanList.size(); i++) {
                                                        if (returnedTitle.equals(sourceNewBeanList.get(i).getExamSubjectTitle())) {
                                                            JSONObject jsonObject = new JSONObject();
                                                            try {
                                                                jsonObject.put("examSubjectId", "");
                                                                // These entries carry fixed values for
                                                                // examSubjectType, addType and authType plus the
                                                                // saved hospitalExamId. The rows sent by saveUpload
                                                                // have none of these extra fields.
                                                                jsonObject.put("examSubjectType", 0);
                                                                jsonObject.put("addType", 1);
                                                                jsonObject.put("authType", 1);
                                                                jsonObject.put("examSubjectTypeId", newFxId);
                                                                jsonObject.put("hospitalExamId", hospitalExamId);
                                                                jsonObject.put("examSubjectTitle", sourceNewBeanList.get(i).getExamSubjectTitle());
                                                                jsonObject.put("examSubjectKeyWord", sourceNewBeanList.get(i).getExamSubjectKeyWord());
                                                                jsonObject.put("examEvaluateKeyWord", sourceNewBeanList.get(i).getExamEvaluateKeyWord());
                                                                jsonObject.put("examSubjectAnswer", sourceNewBeanList.get(i).getExamSubjectAnswer());
                                                                jsonObject.put("examSubjectScore", sourceNewBeanList.get(i).getExamSubjectScore());
                                                                jsonObject.put("isSetExamSubjectFile", sourceNewBeanList.get(i).getIsSetExamSubjectFile());
                                                                jsonObject.put("examSubjectFileType", sourceNewBeanList.get(i).getExamSubjectFileType());
                                                                jsonObject.put("examSubjectFileSuffix", sourceNewBeanList.get(i).getExamSubjectFileSuffix());
                                                                jsonObject.put("examSubjectFileTitle", sourceNewBeanList.get(i).getFile1Name());
                                                                jsonObject.put("examSubjectVideoId", sourceNewBeanList.get(i).getFile1Name());
                                                                jsonObject.put("isSetExamSubjectAnswerFile", sourceNewBeanList.get(i).getIsSetExamSubjectAnswerFile());
                                                                jsonObject.put("examSubjectAnswerFileType", sourceNewBeanList.get(i).getExamSubjectAnswerFileType());
                                                                jsonObject.put("examAnswerFileSuffix", sourceNewBeanList.get(i).getExamAnswerFileSuffix());
                                                                jsonObject.put("examSubjectAnswerFileTitle", sourceNewBeanList.get(i).getFile2Name());
                                                                jsonObject.put("examSubjectAnswerVideoId", sourceNewBeanList.get(i).getFile2Name());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            jsonarray1.put(jsonObject);
                                                        }
                                                    }
                                                }

                                                FormBody subjectAddBody = new FormBody.Builder()
                                                        .add("token", token)
                                                        .add("infoList", jsonarray1.toString())
                                                        .build();
                                                HospitalExamSubjectAddRunnable hospitalExamSubjectAddRunnable = new HospitalExamSubjectAddRunnable(subjectAddBody);
                                                hospitalExamSubjectAddRunnable.setListener(new HospitalExamSubjectAddRunnable.OnListener() {
                                                    @Override
                                                    public void success() {
                                                        Intent intent = new Intent();
                                                        hospitalExamTitle = txt_kaishi.getText().toString();
                                                        intent.putExtra("hospitalExamId", hospitalExamId);
                                                        intent.putExtra("hospitalExamTitle", hospitalExamTitle);

                                                        setResult(RESULT_OK, intent);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void fail(String msg) {
                                                        Toast.makeText(SourceIncreaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                hospitalExamSubjectAddRunnable.getRes();
                                            }

                                            @Override
                                            public void fail() {

                                            }
                                        });
                                        hospitalExamSubjectTypeAddRunnable.GetRes();


                                    }else{//使用原有的
                                        //使用当前分类
                                        JSONArray jsonarray1 = new JSONArray();
                                        // Any code other than "-1" is taken as the id of an
                                        // existing category and sent as examSubjectTypeId. Titles
                                        // are split and matched exactly as in the "-1" branch.
                                        String[] titleParts = title.split(",");
                                        List<String> titles = new ArrayList<>();
                                        if (titleParts.length == 0) {
                                            titles.add(title);
                                        } else {
                                            for (int k = 0; k < titleParts.length; k++) {
                                                titles.add(titleParts[k]);
                                            }
                                        }
                                        for (int kk = 0; kk < titles.size(); kk++) {
                                            String returnedTitle = titles.get(kk);
                                            for (int i = 0; i < sourceNewBeanList.size(); i++) {
                                                if (returnedTitle.equals(sourceNewBeanList.get(i).getExamSubjectTitle())) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject.put("examSubjectId", "");
                                                        jsonObject.put("examSubjectType", 0);
                                                        jsonObject.put("addType", 1);
                                                        jsonObject.put("authType", 1);
                                                        jsonObject.put("examSubjectTypeId", code);
                                                        jsonObject.put("hospitalExamId", hospitalExamId);
                                                        jsonObject.put("examSubjectTitle", sourceNewBeanList.get(i).getExamSubjectTitle());
                                                        jsonObject.put("examSubjectKeyWord", sourceNewBeanList.get(i).getExamSubjectKeyWord());
                                                        jsonObject.put("examEvaluateKeyWord", sourceNewBeanList.get(i).getExamEvaluateKeyWord());
                                                        jsonObject.put("examSubjectAnswer", sourceNewBeanList.get(i).getExamSubjectAnswer());
                                                        jsonObject.put("examSubjectScore", sourceNewBeanList.get(i).getExamSubjectScore());
                                                        jsonObject.put("isSetExamSubjectFile", sourceNewBeanList.get(i).getIsSetExamSubjectFile());
                                                        jsonObject.put("examSubjectFileType", sourceNewBeanList.get(i).getExamSubjectFileType());
                                                        jsonObject.put("examSubjectFileSuffix", sourceNewBeanList.get(i).getExamSubjectFileSuffix());
                                                        jsonObject.put("examSubjectFileTitle", sourceNewBeanList.get(i).getFile1Name());
                                                        jsonObject.put("examSubjectVideoId", sourceNewBeanList.get(i).getFile1Name());
                                                        jsonObject.put("isSetExamSubjectAnswerFile", sourceNewBeanList.get(i).getIsSetExamSubjectAnswerFile());
                                                        jsonObject.put("examSubjectAnswerFileType", sourceNewBeanList.get(i).getExamSubjectAnswerFileType());
                                                        jsonObject.put("examAnswerFileSuffix", sourceNewBeanList.get(i).getExamAnswerFileSuffix());
                                                        jsonObject.put("examSubjectAnswerFileTitle", sourceNewBeanList.get(i).getFile2Name());
                                                        jsonObject.put("examSubjectAnswerVideoId", sourceNewBeanList.get(i).getFile2Name());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    jsonarray1.put(jsonObject);
                                                }
                                            }
                                        }

                                        FormBody subjectAddBody = new FormBody.Builder()
                                                .add("token", token)
                                                .add("infoList", jsonarray1.toString())
                                                .build();
                                        HospitalExamSubjectAddRunnable hospitalExamSubjectAddRunnable = new HospitalExamSubjectAddRunnable(subjectAddBody);
                                        hospitalExamSubjectAddRunnable.setListener(new HospitalExamSubjectAddRunnable.OnListener() {
                                            @Override
                                            public void success() {
                                                Intent intent = new Intent();
                                                hospitalExamTitle = txt_kaishi.getText().toString();
                                                intent.putExtra("hospitalExamId", hospitalExamId);
                                                intent.putExtra("hospitalExamTitle", hospitalExamTitle);

                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void fail(String msg) {
                                                Toast.makeText(SourceIncreaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        hospitalExamSubjectAddRunnable.getRes();
                                    }

                                }
                            });
                            erWeiMaDialog.show();
                        }
                    }
                    @Override
                    public void fail(String msg) {
                        Toast.makeText(SourceIncreaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                hospitalExamSaveCheckRunnable.getRes();
            }

            // Every save failure shows the server message near the bottom of the screen, raised by
            // one fifth of the display height; on a 1920-pixel display the offset is 384 pixels.
            @Override
            public void fail(String code,String msg) {
                int heightM = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(SourceIncreaseActivity.this, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, heightM / 5);
                toast.show();
                // Code 7002 asks for a new material name. Confirming sets isRenamed and reruns the
                // whole upload-and-save sequence through comitSource.
                if (code.equals("7002")) {

                    Sucai_JianceMingchengDialog erWeiMaDialog1 = new Sucai_JianceMingchengDialog(SourceIncreaseActivity.this);
                    erWeiMaDialog1.setDialogClickListener(new Sucai_JianceMingchengDialog.TipsDialogListener() {
                        @Override
                        public void btnLeft() {

                        }

                        @Override
                        public void btnRight(String enteredTitle) {
                            // renamedTitle is what saveUpload sends on the rerun. The name field
                            // is updated too, so the finished result carries the new name.
                            isRenamed = true;
                            SourceIncreaseActivity.this.renamedTitle = enteredTitle;
                            hospitalExamTitle = enteredTitle;
                            txt_kaishi.setText(hospitalExamTitle);
                            // comitSource restarts at row 1. Files uploaded in the first pass
                            // already have names and are not sent again.
                            comitSource();
                        }
                    });
                    erWeiMaDialog1.show();
                }
            }
        });
        hospitalExamSaveRunnable.getRes();
    }

    /**
     * Wraps the token and the saved infoList into the form body for the check request.
     */
    private FormBody hospitalExamSaveCheck(String infoList) {
        FormBody checkBody = new FormBody.Builder()
                .add("token", token)
                .add("infoList", infoList)
                .build();
        return checkBody;
    }
    /**
     * Binds the views and every click handler, and builds the adapter over sourceNewBeanList. It
     * then either seeds a new material with one empty type 2 row or starts HttpTask to load id.
     * The adapter listener chooses between viewing a file (isT) and picking one.
     */
    private void initView(){
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        img_paixu = (ImageButton)findViewById(R.id.img_paixu);
        txt_ttm = (TextView)findViewById(R.id.txt_ttm);
        txt_baocun = (TextView)findViewById(R.id.txt_baocun);
        txt_kaishi = (EditText) findViewById(R.id.txt_kaishi);
        txt_title = (TextView)findViewById(R.id.txt_title);
        // Tapping the name opens an edit dialog prefilled with the current name, and the confirmed
        // text replaces the field.
        txt_kaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Case_Source_FenDialog case_source_fenDialog = new Case_Source_FenDialog(SourceIncreaseActivity.this,"素材名称",txt_kaishi.getText().toString(),"请输入素材名称");
                case_source_fenDialog.setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {

                    }

                    @Override
                    public void btnRight(String fen) {
                        txt_kaishi.setText(fen);
                    }
                });
                case_source_fenDialog.show();

            }
        });
        txt_fenlei = (TextView)findViewById(R.id.txt_fenlei);
        txt_q = (TextView)findViewById(R.id.txt_q);
        txt_fen = (TextView)findViewById(R.id.txt_fen);
        txt_fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list is fetched again on each allowed tap and shown with the
                // current hospitalExamTypeId passed in. Picking an entry stores its id, which the
                // save button requires, and shows its title.
                if(ClickUtils.isFastClick()) {
                    //选择分类
                    GethospitalExamTypeListRunnable gethospitalExamTypeListRunnable = new GethospitalExamTypeListRunnable();
                    gethospitalExamTypeListRunnable.setListener(new GethospitalExamTypeListRunnable.OnListener() {
                        @Override
                        public void success(ArrayList<ChooseUserBean> userBeans) {
                            new PopSelectSourceView(SourceIncreaseActivity.this, SourceIncreaseActivity.this, userBeans, false, hospitalExamTypeId).showMenuWindow(new PopSelectSourceView.PopwindowInterface() {
                                @Override
                                public void conchoose(String choose,String content,String type) {
                                    txt_fenlei.setText(content);
                                    hospitalExamTypeId = choose;
                                }
                            });
                        }

                        @Override
                        public void fail() {

                        }
                    });
                    gethospitalExamTypeListRunnable.GetRes();
                }
            }
        });
        txt_tm = (TextView)findViewById(R.id.txt_tm);
        txt_kd = (TextView)findViewById(R.id.txt_kd);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checks run in order and stop at the first failure with a toast: name, category,
        // duplicate titles, then each row's required fields. Only after all pass does the walk
        // start.
        txt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i1,i2;
                if ("".equals(txt_kaishi.getText().toString())){
                    Toast.makeText(SourceIncreaseActivity.this, "请输入素材名称", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("".equals(hospitalExamTypeId)){
                    Toast.makeText(SourceIncreaseActivity.this, "请选择分类", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only an earlier item of type 2 triggers the duplicate check. It is compared
                // against every later item's title; an empty (null) title is left to the
                // required-field check below.
                for (i1 = 0; i1 < sourceNewBeanList.size()-1; i1++ ) {
                    for (i2 = i1+1; i2 <sourceNewBeanList.size(); i2++) {
                        if ( (sourceNewBeanList.get(i1).getItemType()==2)  && (sourceNewBeanList.get(i1).getExamSubjectTitle() != null) && (sourceNewBeanList.get(i1).getExamSubjectTitle()).equals(sourceNewBeanList.get(i2).getExamSubjectTitle()) ) {
                            Toast.makeText(SourceIncreaseActivity.this, "请去除重复的题目名称的题目组后再提交", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Required fields by type: type 0 needs a title, type 1 an answer, and type 2 an
                // answer, title, score and keyword. A null or empty value stops the save.
                for (int i =0;i<sourceNewBeanList.size();i++){
                    //0题目 1回答 2题目题目句
                    if(sourceNewBeanList.get(i).getItemType()==0){
                        if ((sourceNewBeanList.get(i).getExamSubjectTitle() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectTitle()))){
                            Toast.makeText(SourceIncreaseActivity.this, "请补全必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }else if(sourceNewBeanList.get(i).getItemType()==1){
                        if ((sourceNewBeanList.get(i).getExamSubjectAnswer() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectAnswer()))){
                            Toast.makeText(SourceIncreaseActivity.this, "请补全必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }else if(sourceNewBeanList.get(i).getItemType()==2){
                        if ((sourceNewBeanList.get(i).getExamSubjectAnswer() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectAnswer()))){
                            Toast.makeText(SourceIncreaseActivity.this, "请补全必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ((sourceNewBeanList.get(i).getExamSubjectTitle() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectTitle()))){
                            Toast.makeText(SourceIncreaseActivity.this, "请补全必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ((sourceNewBeanList.get(i).getExamSubjectScore()+"" ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectScore()+""))){
                            Toast.makeText(SourceIncreaseActivity.this, "请补全必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ((sourceNewBeanList.get(i).getExamSubjectKeyWord() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectKeyWord()))){
                            Toast.makeText(SourceIncreaseActivity.this, "请补全必填项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                }
                // A save from this button resets isRenamed, so the typed title and the existing id
                // are used again.
                isRenamed = false;
                // The progress dialog opened here is closed by the walk when it finishes or when
                // an image upload or video creation fails.
                showDialog();
                comitSource();

            }
        });
        // Collects the titles of the type 2 rows, in list order and comma-joined, for the reorder
        // popup. A type 2 row without a title stops this with a toast.
        img_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subjectTitles = "";
                for (int i =0 ;i < sourceNewBeanList.size();i++){
                    if(sourceNewBeanList.get(i).getItemType() == 2){
                        if (i ==sourceNewBeanList.size()-1){
                            subjectTitles=subjectTitles+sourceNewBeanList.get(i).getExamSubjectTitle();
                        }else{
                            subjectTitles=subjectTitles+sourceNewBeanList.get(i).getExamSubjectTitle()+",";
                        }
                        if ((sourceNewBeanList.get(i).getExamSubjectTitle() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectTitle()))){
                            Toast.makeText(SourceIncreaseActivity.this, "请输入学员描述", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The popup returns the new order as comma-separated indexes, possibly quoted,
                // into the rows that follow the type 0 and 1 rows.
                new PopOrderbyView(SourceIncreaseActivity.this, SourceIncreaseActivity.this,"0",1,subjectTitles).showMenuWindow(new PopOrderbyView.PopwindowInterface() {
                    @Override
                    public void conchoose(String choose) {
                        choose = choose.replace("\"","");
                        //将题目们清除
                        List<Integer> orderIndexes = new ArrayList<>();

                        String[] indexParts = choose.split(",");
                        if (indexParts.length>0){
                            for (int k=0;k< indexParts.length;k++){
                                orderIndexes.add(Integer.parseInt(indexParts[k]));
                            }
                        }
                        // Rebuilds the list as the type 0 and 1 rows in their current order,
                        // followed by the other rows in the chosen order. For each type 0 or 1
                        // row, the first element of the copy is removed, which relies on those
                        // rows sitting at the head, where txt_tm and the radio group insert them.
                        // Example: [type 1, A, B, C] with "2,0,1" leaves the copy as [A, B, C] and
                        // gives [type 1, C, A, B]. A row whose index is not returned is left out.
                        sourceNewBeanListOther.clear();
                        sourceNewBeanListOtherTOp2.clear();
                        for (int i =0 ;i < sourceNewBeanList.size();i++){
                            if((sourceNewBeanList.get(i).getItemType()==0)||(sourceNewBeanList.get(i).getItemType()==1)){
                                sourceNewBeanListOtherTOp2.add(sourceNewBeanList.get(i));
                            }
                        }

                        sourceNewBeanListOther.addAll(sourceNewBeanList);
                        sourceNewBeanList.clear();

                        for (int i =0 ;i < sourceNewBeanListOtherTOp2.size();i++){
                            sourceNewBeanList.add(sourceNewBeanListOtherTOp2.get(i));
                            com.dalvenex.mists.learner.log.Logs.logE("aaaaaaaa1111111111111",""+sourceNewBeanList.get(i).getExamSubjectTitle());
                            sourceNewBeanListOther.remove(0);
                        }
                        for (int k =0 ;k < orderIndexes.size();k++){
                            sourceNewBeanList.add(sourceNewBeanListOther.get(orderIndexes.get(k)));
                            com.dalvenex.mists.learner.log.Logs.logE("sssssssssssssss1111111111111",""+sourceNewBeanListOther.get(orderIndexes.get(k)).getExamSubjectTitle());
                        }

                        com.dalvenex.mists.learner.log.Logs.logE("sssssssssssssss",""+sourceNewBeanList.size());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Pull-to-refresh and load-more are both turned off, so the list changes only through the
        // handlers here.
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SourceRecyclerViewAdapter(this, sourceNewBeanList,isT,isLookkaohe);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);//禁止刷新
        // A new material starts with one empty type 2 row that has BendiD and BendiW set. An
        // existing one is filled asynchronously by HttpTask, and outside view mode the edit title
        // is shown.
        if ("".equals(id)||(id == null)){
            //新建
            SourceNewBean sourceNewBean = new SourceNewBean();
            sourceNewBean.setItemType(2);
            sourceNewBean.setBendiD(true);
            sourceNewBean.setBendiW(true);
            sourceNewBeanList.add(sourceNewBean);
            adapter.notifyDataSetChanged();
        }else{
            //查看
            new HttpTask().execute();
            if (!isT){
                txt_title.setText("编辑素材");//编辑
            }
        }
        // Appends another empty type 2 row, unless some type 2 row still has no title; in that
        // case the user is asked to fill that row first.
        txt_ttm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //题目组
                int kongWeiShu=0;
                for (int i=0;i< sourceNewBeanList.size();i++){
                    if(sourceNewBeanList.get(i).getItemType() == 2){
                        if ((sourceNewBeanList.get(i).getExamSubjectTitle() ==null)||("".equals(sourceNewBeanList.get(i).getExamSubjectTitle()))){
                            kongWeiShu +=1;
                        }
                        if(kongWeiShu>0){
                            Toast.makeText(SourceIncreaseActivity.this, "当前有未使用的题目，请先使用", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                SourceNewBean sourceNewBean = new SourceNewBean();
                sourceNewBean.setItemType(2);
                sourceNewBean.setBendiW(true);
                sourceNewBean.setBendiD(true);
                sourceNewBeanList.add(sourceNewBean);
                adapter.notifyDataSetChanged();

            }
        });
        // Inserts the single type 1 default-answer row at position 0 and hides this button, and
        // refuses a second one. The adapter's setShowX callback makes the button visible again.
        txt_tm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i =0;i<sourceNewBeanList.size();i++){
                    if(sourceNewBeanList.get(i).getItemType() == 1){
                        Toast.makeText(SourceIncreaseActivity.this, "已添加过默认回答", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                SourceNewBean sourceNewBean = new SourceNewBean();
                sourceNewBean.setItemType(1);
                sourceNewBeanList.add(0,sourceNewBean);
                adapter.notifyDataSetChanged();
                txt_tm.setVisibility(View.INVISIBLE);
            }
        });



        rg = (RadioGroup)findViewById(R.id.rg);
        rb_1 = (RadioButton)findViewById(R.id.rb_1);
        rb_2 = (RadioButton)findViewById(R.id.rb_2);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // On an existing material, the first check change only increments checkChangeCount
                // and returns, leaving the list untouched. Later changes add or remove the type 0
                // row.
                if (!"".equals(id)&&(id != null)&&(checkChangeCount ==0)){
                    checkChangeCount+=1;
                    return;
                }
                // Answer type "1" adds an empty type 0 row right after a leading type 1 row, or at
                // the top otherwise. This keeps type 0 and 1 rows ahead of the type 2 rows, as the
                // reorder handler expects.
                if(rg.getCheckedRadioButtonId()==R.id.rb_2){
                    hospitalExamAnswerType = "1";
                    if((sourceNewBeanList.size()>0)&&(sourceNewBeanList.get(0).getItemType() == 1)){
                        SourceNewBean sourceNewBean = new SourceNewBean();
                        sourceNewBean.setItemType(0);
                        sourceNewBeanList.add(1,sourceNewBean);
                        adapter.notifyDataSetChanged();
                    }else{
                        SourceNewBean sourceNewBean = new SourceNewBean();
                        sourceNewBean.setItemType(0);
                        sourceNewBeanList.add(0,sourceNewBean);
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    // Answer type "0" removes the type 0 rows and redraws after each removal.
                    hospitalExamAnswerType = "0";
                    //去除问题
                    for (int i =0;i<sourceNewBeanList.size();i++){
                        if(sourceNewBeanList.get(i).getItemType() == 0){
                            sourceNewBeanList.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        //从题库中添加
        txt_kd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the library screen with request code 1. onActivityResult appends the rows
                // it returns.
                Intent intent = new Intent();
                intent.setClass(SourceIncreaseActivity.this,LibraryActivity.class);
                startActivityForResult(intent,1);
            }
        });

        adapter.setReOnClickLListener(new SourceRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnSelectPic(int position,int pos) {//选择图片
                // In view mode a tap shows the file instead of replacing it. pos 0 is the question
                // file and 1 the answer file. File type "0" opens the image viewer with the stored
                // file title, and "1" opens the online player with the stored play URL.
                if (isT){//查看素材
                    //题目
                    if (pos==0){
                        if ("0".equals(""+sourceNewBeanList.get(position).getExamSubjectFileType())){
                            String imgUrl = sourceNewBeanList.get(position).getExamSubjectFileTitle();
                            //查看图片
                            Intent intent = new Intent();
                            intent.setClass(SourceIncreaseActivity.this, PhotoLookActivity.class);
                            intent.putExtra("imgUrl", imgUrl);
                            startActivity(intent);
                        } else if ("1".equals(""+sourceNewBeanList.get(position).getExamSubjectFileType())){
                            String videoUrl = sourceNewBeanList.get(position).getExamSubjectAliPlayUrl();
                            Intent intent = new Intent(SourceIncreaseActivity.this, VodPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isVlmsOnline",true);//是否加载在线视频
                            intent.putExtra("value", videoUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    if(pos==1){
                        //回答
                        if ("0".equals("" + sourceNewBeanList.get(position).getExamSubjectAnswerFileType())) {
                            String imgUrl = sourceNewBeanList.get(position).getExamSubjectAnswerFileTitle();
                            //查看图片
                            Intent intent = new Intent();
                            intent.setClass(SourceIncreaseActivity.this, PhotoLookActivity.class);
                            intent.putExtra("imgUrl", imgUrl);
                            startActivity(intent);
                        } else if ("1".equals(""+sourceNewBeanList.get(position).getExamSubjectAnswerFileType())){
                            String videoUrl = sourceNewBeanList.get(position).getExamSubjectAnswerAliPlayUrl();
                            Intent intent = new Intent(SourceIncreaseActivity.this, VodPlayerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isVlmsOnline",true);//是否加载在线视频
                            intent.putExtra("value", videoUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }else{//编辑
                    // In edit mode the tapped row and slot are saved in fields, because the file
                    // arrives later in onActivityResult and handle writes it to that row and slot.
                    // The parameter pos shadows the field, hence SourceIncreaseActivity.this.pos.
                    // A type 1 row has only an answer, so its slot is forced to 1.
                    SourceIncreaseActivity.this.pos = position;
                    itemPositionNew = pos;
                    if(sourceNewBeanList.get(position).getItemType() == 1){
                        itemPositionNew = 1;
                    }
                    choosephoto();
                }
            }

            @Override
            public void setOnClick(int position) {

            }

            @Override
            public void setQOnClick(int position,int pos) {
            }

            @Override
            public void setQXJPOnClick(int position, int showQx) {

            }

            @Override
            public void setShowX() {
                txt_tm.setVisibility(View.VISIBLE);
            }

            @Override
            public void setOnDelClick(int position,int pos,boolean isPaly,String path) {
                // The adapter reports a play or a pause for a row's file. Play loads the given
                // path and starts it from the beginning.
                if (isPaly){//开始播放
                    videoView.setVideoPath(path);
                    videoView.seekTo(0);
                }else{//暂停
                    videoView.pause();
                }
            }


            @Override
            public void setItemOnClick(int position) {

            }
        });

        lin_lll1 = (LinearLayout)findViewById(R.id.lin_lll);
        lin_fff1 = (LinearLayout)findViewById(R.id.lin_fff);
        if (isT){
            //查看素材
            lin_lll1.setVisibility(View.GONE);
            lin_fff1.setVisibility(View.GONE);
            txt_title.setText("查看素材");
        }

    }
    /**
     * Asks for storage permissions, then opens a picker for any file type with request code 12.
     * When the stored "isOpenX" flag is false, an explanation dialog comes first, and a grant
     * stores the flag so later calls skip the dialog. Permissions are still requested every time,
     * since they can be revoked in settings. A denial opens this app's settings page.
     */
    public void choosephoto(){
        isOpenX = tSharedPreferences.getBoolean("isOpenX",false);
        if (!isOpenX){
            TipsDialog erWeiMaDialog = new TipsDialog(SourceIncreaseActivity.this,"读取相册权限",R.color.tip_blue,
                    "你还没有开启读取相册权限，开启后既可上传视频？",
                    "以后再说",R.color.tip_black,
                    "继续",R.color.tip_black);
            erWeiMaDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                @Override
                public void btnLeft() {

                }
                @Override
                public void btnRight() {
                    // RxPermissions emits true only when both permissions are granted, and only
                    // then is the flag written and the picker opened.
                    new RxPermissions(SourceIncreaseActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(granted -> {

                                if (granted) {
                                    SharedPreferences.Editor edit = getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
                                    edit.putBoolean("isOpenX", true);
                                    edit.commit();
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    startActivityForResult(Intent.createChooser(intent, "完成操作需使用"), 12);
                                }else{
                                    Toast.makeText(SourceIncreaseActivity.this, "请去设置中开启读取相册权限", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", SourceIncreaseActivity.this.getPackageName(), null));
                                    startActivity(intent);
                                }
                            });
                }
            });
            erWeiMaDialog.show();
        }else{
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            startActivityForResult(Intent.createChooser(intent, "完成操作需使用"), 12);
                        }else{
                            Toast.makeText(SourceIncreaseActivity.this, "请去设置中开启读取相册权限", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", SourceIncreaseActivity.this.getPackageName(), null));
                            startActivity(intent);
                        }
                    });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 brings rows from the library screen, and request 12 brings the picked file,
        // which handle stores in the row and slot saved before the picker opened. onResume runs
        // after this and refreshes the score total.
        switch (requestCode) {
            case 1:
                //添加素材
                if ((resultCode == RESULT_OK)&&(requestCode == 1)){
                    //有素材
                    List<SourceNewBean> rList = (List<SourceNewBean>)data.getSerializableExtra("rList");
                    // The returned rows are appended after the existing ones, whatever their item
                    // types.
                    sourceNewBeanList.addAll(rList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 12: {
                if (resultCode == RESULT_OK && null != data) {
                    handle(data.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes the score on each return to the screen, which also covers rows added by
        // onActivityResult just before.
        hideKeyBoard(SourceIncreaseActivity.this,txt_kaishi);
        setAllFen();

    }

    /**
     * Records each picked file in row pos. An itemPositionNew of 0 fills the question slot
     * (file1), and any other value fills the answer slot (file2). The name is reset to empty so
     * that the next save's walk uploads the new file. Images get file type 0; video and audio both
     * get type 1 and are told apart by the suffix field, 0 for video and 1 for audio. An unknown
     * type changes nothing, and any exception only shows a toast.
     */
    public void handle(Uri... uri) {
        try {
            for (int i = 0; i < uri.length; i++) {
                // Content URIs are resolved to a file path through GetPathFromUri; other URIs use
                // their own path directly.
                String path = uri[i].toString().startsWith("content") ? GetPathFromUri.getPath(SourceIncreaseActivity.this, uri[i]) : uri[i].getPath();
                File file = new File(path);
                if ((isImageFile(file.toString()) == 0)) {//图片
                    if (itemPositionNew == 0){
                        sourceNewBeanList.get(pos).setIsSetExamSubjectFile(1);//是否上传过题目   0否 1是
                        sourceNewBeanList.get(pos).setExamSubjectFileType(0);//0 图片 1视频
                        sourceNewBeanList.get(pos).setFile1Str(file.toString());
                        sourceNewBeanList.get(pos).setFile1Name("");
                        sourceNewBeanList.get(pos).setBendiW(true);
                    }else{
                        sourceNewBeanList.get(pos).setIsSetExamSubjectAnswerFile(1);//是否上传过回答         0否 1是
                        sourceNewBeanList.get(pos).setExamSubjectAnswerFileType(0);//0 图片 1视频
                        sourceNewBeanList.get(pos).setFile2Str(file.toString());
                        sourceNewBeanList.get(pos).setFile2Name("");
                        sourceNewBeanList.get(pos).setBendiD(true);
                    }
                }else  if ((isImageFile(file.toString()) == 1)) {//视频
                    if (itemPositionNew == 0){
                        sourceNewBeanList.get(pos).setIsSetExamSubjectFile(1);//是否上传过题目   0否 1是
                        sourceNewBeanList.get(pos).setExamSubjectFileType(1);//0 图片 1视频
                        sourceNewBeanList.get(pos).setExamSubjectFileSuffix(0);
                        sourceNewBeanList.get(pos).setFile1Str(file.toString());
                        sourceNewBeanList.get(pos).setFile1Name("");
                        sourceNewBeanList.get(pos).setBendiW(true);
                    }else{
                        sourceNewBeanList.get(pos).setIsSetExamSubjectAnswerFile(1);//是否上传过回答         0否 1是
                        sourceNewBeanList.get(pos).setExamSubjectAnswerFileType(1);//0 图片 1视频
                        sourceNewBeanList.get(pos).setExamAnswerFileSuffix(0);
                        sourceNewBeanList.get(pos).setFile2Str(file.toString());
                        sourceNewBeanList.get(pos).setFile2Name("");
                        sourceNewBeanList.get(pos).setBendiD(true);
                    }
                }
                if ((isImageFile(file.toString()) == 2)) {//音频
                    if (itemPositionNew == 0){
                        sourceNewBeanList.get(pos).setIsSetExamSubjectFile(1);//是否上传过题目   0否 1是
                        sourceNewBeanList.get(pos).setExamSubjectFileType(1);//0 图片 1视频
                        sourceNewBeanList.get(pos).setExamSubjectFileSuffix(1);
                        sourceNewBeanList.get(pos).setFile1Str(file.toString());
                        sourceNewBeanList.get(pos).setFile1Name("");
                        sourceNewBeanList.get(pos).setBendiW(true);
                    }else{
                        sourceNewBeanList.get(pos).setIsSetExamSubjectAnswerFile(1);//是否上传过回答         0否 1是
                        sourceNewBeanList.get(pos).setExamSubjectAnswerFileType(1);//0 图片 1视频
                        sourceNewBeanList.get(pos).setExamAnswerFileSuffix(1);
                        sourceNewBeanList.get(pos).setFile2Str(file.toString());
                        sourceNewBeanList.get(pos).setFile2Name("");
                        sourceNewBeanList.get(pos).setBendiD(true);
                    }
                }

            }
        } catch (Exception e) {
            Toast.makeText(this, "文件格式有误，请重新选择！", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Classifies a path only by the extension in its name, through
     * URLConnection.guessContentTypeFromName, and never reads the file. The result is 0 for image
     * types, 1 for video, 2 for audio, and -1 for anything else or an unknown extension. For
     * example, "a.jpg" maps to "image/jpeg" and so gives 0.
     */
    public int isImageFile(String path) {
        int isImg;
        String type = URLConnection.guessContentTypeFromName(path);
        com.dalvenex.mists.learner.log.Logs.logE("type+++++++",type);
        if (type != null) {
            if (type.startsWith("image")) {
                //选择的是图片
                isImg = 0;
            } else if (type.startsWith("video")) {
                //选择的是视频
                isImg = 1;
            } else if (type.startsWith("audio")) {
                //选择的是音频
                isImg = 2;
            } else {
                //选择的其它
                isImg = -1;
            }
        } else {
            //选择的其它
            isImg = -1;
        }
        return isImg;

    }
    /**
     * Loads the material named by id with a GET that carries token and id as query parameters. On
     * the UI thread it then fills the name, category, answer type and rows.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... arg0) {
            // The request runs on the AsyncTask worker thread, and onPostExecute receives its
            // string result on the UI thread.
            return OkHttpClientRequest.get().GetRequest("hospitalExamInfo?token="+token+"&id="+id);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            // onDestroy drops the shared views, so a reply that arrives after the screen closed is ignored.
            if (isDestroyed()) {
                return;
            }
            try {
                com.dalvenex.mists.learner.log.Logs.logE("result","result");
                JSONObject jResponse = new JSONObject(result);
                String code = jResponse.getString("code");
                String msg = jResponse.getString("msg");
                JSONObject dataObject = jResponse.getJSONObject("data");
                // data is read before the code check, so a reply without it ends in the
                // JSONException toast. Only code 2000 is applied; any other code leaves the screen
                // unchanged.
                if ("2000".equals(code)){
                    txt_kaishi.setText(dataObject.getString("hospitalExamTitle"));
                    hospitalExamTypeId = dataObject.getString("hospitalExamTypeId");
                    txt_fenlei.setText(dataObject.getString("hospitalExamTypeTitle"));
                    hospitalExamAnswerType = dataObject.getString("hospitalExamAnswerType");
                    // Checking a button here fires the group listener, whose first call on an
                    // existing material is ignored, so the loaded type 0 row is not added a second
                    // time.
                    if ("0".equals(hospitalExamAnswerType)){
                        rb_1.setChecked(true);
                    }else{
                        rb_2.setChecked(true);
                    }
                    List<SourceNewBean> loadedBeans = new ArrayList<>();
                    JSONArray jsonarray = dataObject.getJSONArray("infoList");
                    for(int i=0;i<jsonarray.length();i++){
                        JSONObject jsonObject = jsonarray.getJSONObject(i);//循环取出每一个body对象
                        SourceNewBean loadedBean = new SourceNewBean();
                        loadedBean.setExamAnswerFileSuffix(jsonObject.getInt("examAnswerFileSuffix"));
                        loadedBean.setExamSubjectId(jsonObject.getString("examSubjectId"));
                        loadedBean.setExamSubjectAliPlayUrl(jsonObject.getString("examSubjectAliPlayUrl"));
                        loadedBean.setExamSubjectAnswer(jsonObject.getString("examSubjectAnswer"));
                        loadedBean.setExamSubjectAnswerAliPlayUrl(jsonObject.getString("examSubjectAnswerAliPlayUrl"));
                        loadedBean.setExamSubjectAnswerFileTitle(jsonObject.getString("examSubjectAnswerFileTitle"));
                        loadedBean.setExamSubjectAnswerFileType(jsonObject.getInt("examSubjectAnswerFileType"));
                        loadedBean.setExamSubjectAnswerVideoCoverURL(jsonObject.getString("examSubjectAnswerVideoCoverURL"));
                        loadedBean.setExamSubjectAnswerVideoId(jsonObject.getString("examSubjectAnswerVideoId"));
                        loadedBean.setExamSubjectFileSuffix(jsonObject.getInt("examSubjectFileSuffix"));
                        loadedBean.setExamSubjectFileTitle(jsonObject.getString("examSubjectFileTitle"));
                        loadedBean.setExamSubjectFileType(jsonObject.getInt("examSubjectFileType"));
                        loadedBean.setExamSubjectKeyWord(jsonObject.getString("examSubjectKeyWord"));
                        loadedBean.setExamSubjectTitle(jsonObject.getString("examSubjectTitle"));
                        loadedBean.setExamSubjectVideoCoverURL(jsonObject.getString("examSubjectVideoCoverURL"));
                        loadedBean.setExamSubjectVideoId(jsonObject.getString("examSubjectVideoId"));
                        // For a stored image, the name kept is the part after
                        // "hospitalExamSubject/" in the file title, so
                        // ".../hospitalExamSubject/p.png" gives "p.png". For a video it is the
                        // video id. A non-empty name makes the save walk skip re-uploading that
                        // file.
                        if (jsonObject.getInt("isSetExamSubjectFile")==1){
                            //有题目文件
                            if (jsonObject.getInt("examSubjectFileType")==0){
                                //图片
                                String[] pathParts = jsonObject.getString("examSubjectFileTitle").split("hospitalExamSubject\\/");
                                loadedBean.setFile1Name(pathParts[1]);
                            }else{
                                loadedBean.setFile1Name(jsonObject.getString("examSubjectVideoId"));
                                //视频
                            }
                        }
                        if (jsonObject.getInt("isSetExamSubjectAnswerFile")==1){
                            //有回答文件
                            if (jsonObject.getInt("examSubjectAnswerFileType")==0){
                                //图片
                                String[] pathParts = jsonObject.getString("examSubjectAnswerFileTitle").split("hospitalExamSubject\\/");
                                loadedBean.setFile2Name(pathParts[1]);
                            }else{
                                loadedBean.setFile2Name(jsonObject.getString("examSubjectAnswerVideoId"));
                                //视频
                            }
                        }

                        loadedBean.setExamSubjectScore(jsonObject.getInt("examSubjectScore"));
                        loadedBean.setExamEvaluateKeyWord(jsonObject.getString("examEvaluateKeyWord"));
                        if (jsonObject.has("id")) {
                            loadedBean.setId(jsonObject.getString("id"));
                        }

                        loadedBean.setIsSetExamSubjectAnswerFile(jsonObject.getInt("isSetExamSubjectAnswerFile"));
                        loadedBean.setIsSetExamSubjectFile(jsonObject.getInt("isSetExamSubjectFile"));
                        // examSubjectType maps back to item type as 0 → 2, 1 → 0 and 2 → 1, the
                        // reverse of saveUpload.
                        if (jsonObject.getInt("examSubjectType") == 0) {
                            loadedBean.setItemType(2);
                        }
                        if (jsonObject.getInt("examSubjectType")==1){
                            loadedBean.setItemType(0);
                        }
                        if (jsonObject.getInt("examSubjectType")==2){
                            loadedBean.setItemType(1);
                        }
                        loadedBeans.add(loadedBean);
                        // Every loaded examSubjectId is appended to deleteList, separated by
                        // commas with no trailing comma, so ids 7 and 9 give "7,9".
                        if (i == (jsonarray.length()-1)){
                            deleteList = deleteList+jsonObject.getString("examSubjectId");
                        }else{
                            deleteList = deleteList+jsonObject.getString("examSubjectId")+",";
                        }
                    }
                    // Loaded rows are appended after any rows already in the list. The score and
                    // the default-answer button are then updated, as in the delayed pass in
                    // onCreate.
                    sourceNewBeanList.addAll(loadedBeans);
                    adapter.notifyDataSetChanged();
                    setAllFen();
                    if(!isT) {
                        if (sourceNewBeanList.size() > 0) {
                            if (sourceNewBeanList.get(0).getItemType() == 1) {
                                txt_tm.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed reply shows the parser's message near the bottom of the screen.
                e.printStackTrace();
                int heightM = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(SourceIncreaseActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, heightM / 5);
                toast.show();
            }
        }
        @Override
        protected void onCancelled() {
        }
    }
    /**
     * Restarts the walk at row 1. isQorA is not reset here, but a completed walk always leaves it
     * at 0, because every step that advances orders also sets it to 0.
     */
    private void comitSource(){
        orders = 1;
        uploadAll();
    }
    //添加文件并开始上传
    private void upload(String filePath){
        // Queues the file with a fixed title, description and category 10, then starts the client.
        // onUploadStarted later supplies the stored auth and address.
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述");
        vodInfo.setCateId(10);
        uploader.addFile(filePath, vodInfo);
        uploader.start();
    }

    /**
     * Sums examSubjectScore over every row and writes the total into the static txt_fen; scores
     * 10, 20 and 0 give a label total of 30. It is static and reads only static fields, so no
     * instance is needed, but txt_fen must already be bound by initView.
     */
    public static void setAllFen(){
        int totalScore = 0;
        for (int i=0;i< sourceNewBeanList.size();i++){
            totalScore = totalScore +sourceNewBeanList.get(i).getExamSubjectScore();
        }
        txt_fen.setText("当前分值为:"+totalScore+"分");
    }

    @Override
    protected void onDestroy() {
        // Releases the player and empties the shared row list. The static views are cleared only
        // while txt_fen is still this activity's own view; if a newer instance has already bound
        // its views, they are left in place.
        super.onDestroy();
        if (videoView != null) {
            videoView.pause();
            videoView.destroy();
        }
        sourceNewBeanList.clear();
        if (txt_fen != null && txt_fen == findViewById(R.id.txt_fen)) {
            txt_baocun = null;
            txt_ttm = null;
            txt_tm = null;
            txt_kd = null;
            txt_fenlei = null;
            txt_q = null;
            txt_fen = null;
        }
    }
}
