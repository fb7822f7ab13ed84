/*
 * Shows one curriculum's details from the server, lets the user pick up to three local videos,
 * uploads them one after another to the VOD service and then posts the collected video IDs back to
 * the server. A send tap calls uploadAll, which asks the server for an upload credential for file
 * number orders. upload then queues that file and starts the uploader, and onUploadStarted hands
 * it the stored auth and address. onUploadSucceed bumps orders and calls uploadAll again until the
 * list is used up, and then saveUpload runs. The steps share orders, listFilepath, listVid, the
 * credential fields and the uploading and isOk flags, and showDialog1 must run before any upload
 * because progress text and closeDialog1 use the dialog it builds.
 */
package com.dalvenex.mists.learner.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.CreateUploadVideoRunnable;
import com.dalvenex.mists.learner.runnable.RefreshUploadVideoRunnable;
import com.dalvenex.mists.learner.runnable.SaveUploadVideoRunnable;
import com.easefun.polyvsdk.util.GetPathFromUri;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadVodActivity extends BaseActivity {

    /**
     * Login token read from the "loginUser" preferences in initView. It is sent with the
     * curriculum query, the create and refresh requests and the final save.
     */
    private String token = "";
    private ImageButton btn_back;
    private Button btn_sent;
    /**
     * Credential for the file being uploaded. It is replaced for each file by the create response
     * and by a refresh after expiry, and onUploadStarted passes it to the uploader.
     */
    private String uploadAuth = "";
    private String uploadAddress = "";
    /**
     * ID of the video record created for the current file. onUploadSucceed appends it to listVid,
     * and the token-expired refresh asks for new auth for it.
     */
    private String VideoId = "";
    private SharedPreferences tSharedPreferences;
    private String userName = "";
    public VODUploadClient uploader;
    /**
     * Paths of the picked videos in pick order. Index i is drawn in slot i+1 (rel1..rel3), getImg
     * only lays out sizes 0 to 3, and the pick row is hidden once three are held.
     */
    private List<String> listFilepath = new ArrayList<String>();
    /**
     * Video IDs collected in upload order, cleared at each new send and posted as a JSON array by
     * saveUpload.
     */
    private List<String> listVid = new ArrayList<String>();

    private String curriculumId = "";
    private Intent intent = new Intent();
    private TextView txt_kc;
    private TextView txt_rq;
    LinearLayout lin_xm;
    private TextView txt_xm;
    private TextView txt_sj;
    private TextView txt_dd;
    private TextView txt_ls;
    private RelativeLayout rel1;
    private RelativeLayout rel2;
    private RelativeLayout rel3;
    private ImageButton imgbtn_1;
    private ImageButton imgbtn_2;
    private ImageButton imgbtn_3;
    private ImageButton img_x_3;
    private ImageButton img_x_2;
    private ImageButton img_x_1;
    private TextView txt_time_3;
    private TextView txt_time_2;
    private TextView txt_time_1;
    LinearLayout lin_s;
    private TextView txt_pingjiaren1;
    private TextView txt_jiankao;
    private TextView txt_ddian;
    private TextView txt_sshijian;
    private TextView txt_sriqi;
    LinearLayout ling_jiankao;
    LinearLayout ling_pingjia;
    LinearLayout lin_up;
    private TextView txt_p_3;
    private TextView txt_p_2;
    private TextView txt_p_1;
    /**
     * One-based number of the file being uploaded, so the file is listFilepath.get(orders - 1) and
     * the progress label is txt_p_<orders>. With two files, after the second success orders is 3,
     * 3 - 1 = 2 is not less than 2, and uploadAll moves on to saveUpload.
     */
    private int orders = 1;
    /**
     * Set after a successful save and cleared 5 seconds later; while set, taps on the send button
     * are ignored.
     */
    private boolean isOk = false;
    /**
     * True from a send tap until a failure or the end of the file list, so a second tap can't
     * start a parallel chain.
     */
    private boolean uploading = false;
    private String uId = "";
    /**
     * Built anew by each showDialog1 call; closeDialog1 dismisses whichever dialog was built last.
     */
    private Dialog mDialog;
    /**
     * Status text inside the loading dialog, assigned in showDialog1 and rewritten by the progress
     * callback.
     */
    TextView tipTextView;

    ImageView img_1;
    ImageView img_2;
    ImageView img_3;
    int curriculumStatus;
    int anonymousStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_upload);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);     //保持屏幕常亮

        // uId can be absent from the intent; initView turns null into "" before any request uses
        // it.
        intent = getIntent();
        curriculumId = intent.getStringExtra("id");
        uId = intent.getStringExtra("uId");
        userName = intent.getStringExtra("userName");
        // Views are bound before HttpTask starts because its onPostExecute writes to them.
        initView();

        // The grant result is not used here; the pick row asks again and acts on the answer.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .subscribe(granted -> {
                });


        new HttpTask().execute();

        // Built on the application context so the client does not hold this activity.
        uploader = new VODUploadClientImpl(this.getApplicationContext());
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
                OSSLog.logDebug("onsucceed ------------------" + info.getFilePath());
                String tag = "onsucceed";
                String filepath = info.getFilePath();
                Logs.logE(tag, filepath);
                // orders moves past the finished file before uploadAll, so the next call picks the
                // following path.
                orders++;

                // VideoId still names the finished file here, because uploadAll replaces it only
                // when the next create request answers.
                listVid.add(VideoId);
                uploadAll();
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                OSSLog.logError("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);

                String tag = "onfailed";
                String filepath = info.getFilePath();
                Logs.logE(tag, filepath);
                // The view, flag and toast updates are posted through runOnUiThread.
                runOnUiThread(() -> {
                    uploading = false;
                    closeDialog1();
                    Toast.makeText(UploadVodActivity.this, message, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
                String tag = "onProgress ------------------";
                String progressText = " " + uploadedSize + " " + totalSize;
                Logs.logE(tag, progressText);


                // The product is formed before dividing so integer division keeps the percent. For
                // example, 524288 of 2097152 bytes gives 52428800 / 2097152 = 25.
                Logs.logE("getobj_progress:进度 ", ((100 * uploadedSize) / totalSize) + "%");


                // orders decides which of the three labels shows progress; only one label stays
                // visible at a time.
                if (orders == 1) {
                    runOnUiThread(() -> {
                        txt_p_1.setText("上传中.." + (100 * uploadedSize) / totalSize + "%");
                        txt_p_1.setVisibility(View.VISIBLE);
                        txt_p_2.setVisibility(View.GONE);
                        txt_p_3.setVisibility(View.GONE);
                        tipTextView.setText("视频1上传中.." + (100 * uploadedSize) / totalSize + "%");
                    });
                }
                if (orders == 2) {
                    runOnUiThread(() -> {
                        txt_p_2.setText("上传中.." + (100 * uploadedSize) / totalSize + "%");
                        txt_p_2.setVisibility(View.VISIBLE);
                        txt_p_1.setVisibility(View.GONE);
                        txt_p_3.setVisibility(View.GONE);
                        tipTextView.setText("视频2上传中.." + (100 * uploadedSize) / totalSize + "%");
                    });
                }
                if (orders == 3) {
                    runOnUiThread(() -> {
                        txt_p_3.setText("上传中.." + (100 * uploadedSize) / totalSize + "%");
                        txt_p_3.setVisibility(View.VISIBLE);
                        txt_p_1.setVisibility(View.GONE);
                        txt_p_2.setVisibility(View.GONE);
                        tipTextView.setText("视频3上传中.." + (100 * uploadedSize) / totalSize + "%");
                    });
                }

            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
                // Asks the server for fresh auth for the current VideoId, using the same token as
                // the other requests.
                RefreshUploadVideoRunnable refreshUploadVideoRunnable = new RefreshUploadVideoRunnable(token, VideoId, "");
                refreshUploadVideoRunnable.setCreateUploadVideoListener(new RefreshUploadVideoRunnable.OnListener() {
                    @Override
                    public void success(String uploadAddress1, String videoId1, String requestId, String uploadAuth1) {
                        // Resumes with fresh auth for VideoId, the video of the file being uploaded;
                        // the progress dialog stays open while it goes on.
                        uploadAuth = uploadAuth1;
                        uploader.resumeWithAuth(uploadAuth);
                    }

                    @Override
                    public void fail(String msg) {
                        uploading = false;
                        closeDialog1();
                        Toast.makeText(UploadVodActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
                // Sends the refresh request; its listener resumes the upload or ends the chain.
                refreshUploadVideoRunnable.GetRes();
            }

            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                OSSLog.logError("onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                OSSLog.logError("onUploadStarted ------------- ");
                String tag = "onUploadStarted";
                String logText = "onUploadStarted";
                Logs.logE(tag, logText);
                // Each file gets the auth and address that were stored by the create response for
                // it just before upload was called.
                uploader.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
            }
        };
        uploader.init(callback);
        //上传分块大小，单位为字节
        uploader.setPartSize(1048576);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
       //资源释放
        uploader.stop();
    }

    private void initView() {
        // A missing token falls back to an empty string.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);//首选项
        token = tSharedPreferences.getString("token", "");
        btn_back = findViewById(R.id.btn_back);
        btn_sent = findViewById(R.id.btn_sent);
        txt_kc = findViewById(R.id.txt_kc);
        txt_rq = findViewById(R.id.txt_rq);
        lin_xm = findViewById(R.id.lin_xm);
        txt_xm = findViewById(R.id.txt_xm);
        txt_sj = findViewById(R.id.txt_sj);
        txt_dd = findViewById(R.id.txt_dd);
        txt_ls = findViewById(R.id.txt_ls);
        rel1 = findViewById(R.id.rel1);
        rel2 = findViewById(R.id.rel2);
        rel3 = findViewById(R.id.rel3);
        lin_s = findViewById(R.id.lin_s);
        txt_pingjiaren1 = findViewById(R.id.txt_pingjiaren1);
        txt_jiankao = findViewById(R.id.txt_jiankao);
        txt_ddian = findViewById(R.id.txt_ddian);
        txt_sshijian = findViewById(R.id.txt_sshijian);
        txt_sriqi = findViewById(R.id.txt_sriqi);
        imgbtn_2 = findViewById(R.id.imgbtn_2);
        imgbtn_3 = findViewById(R.id.imgbtn_3);
        imgbtn_1 = findViewById(R.id.imgbtn_1);
        lin_up = findViewById(R.id.lin_up);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        txt_time_1 = findViewById(R.id.txt_time_1);
        txt_time_2 = findViewById(R.id.txt_time_2);
        txt_time_3 = findViewById(R.id.txt_time_3);
        txt_p_3 = findViewById(R.id.txt_p_3);
        txt_p_2 = findViewById(R.id.txt_p_2);
        txt_p_1 = findViewById(R.id.txt_p_1);
        img_x_3 = findViewById(R.id.img_x_3);
        img_x_2 = findViewById(R.id.img_x_2);
        img_x_1 = findViewById(R.id.img_x_1);
        ling_jiankao = findViewById(R.id.ling_jiankao);
        ling_pingjia = findViewById(R.id.ling_pingjia);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Removing index 0 shifts later entries down, so getImg redraws every slot. For example,
        // [a, b, c] becomes [b, c], shown in slots 1 and 2 with slot 3 hidden.
        img_x_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFilepath.remove(0);
                getImg();
            }
        });
        img_x_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFilepath.remove(1);
                getImg();
            }
        });
        img_x_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFilepath.remove(2);
                getImg();
            }
        });
        // Picking needs storage permission. When it is granted a video chooser opens with request
        // code 12, which onActivityResult checks; when it is refused the user is sent to this
        // app's settings page.
        lin_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxPermissions rxPermissions = new RxPermissions(UploadVodActivity.this);
                rxPermissions.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                        .subscribe(granted -> {
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                startActivityForResult(Intent.createChooser(intent, "完成操作需使用"), 12);
                            } else {
                                Toast toast = Toast.makeText(UploadVodActivity.this, "请去设置中开启读取相册权限", Toast.LENGTH_LONG);
                                toast.show();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        });


            }
        });

        btn_sent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an upload chain runs or during the 5 seconds after a
                // successful save.
                if(isOk || uploading){
                    return;
                }
                if(listFilepath.size()>0){
                    showDialog1();
                    // Clearing listVid and resetting orders lets a send after a failure start
                    // again from the first file instead of resuming.
                    listVid.clear();
                    orders = 1;
                    uploading = true;
                    uploadAll();
                }else {
                    Toast.makeText(UploadVodActivity.this, "请上传视频", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Later code concatenates and form-encodes uId, so it is kept non-null.
        if(uId==null){
            uId ="";
        }
    }

    /**
     * Each call handles file number orders. It asks the server to create a video record for
     * curriculumId, the order as a string and uId, stores the returned credential and video ID,
     * and then uploads that file. Once orders - 1 reaches the list size the chain ends and
     * saveUpload runs.
     */
    private void uploadAll() {
        if (orders - 1 < listFilepath.size()) {
            // The order number goes to the server as a string, for example "2" for the second
            // file.
            CreateUploadVideoRunnable createUploadVideoRunnable = new CreateUploadVideoRunnable(token, curriculumId, orders + "", uId);
            createUploadVideoRunnable.setCreateUploadVideoListener(new CreateUploadVideoRunnable.OnListener() {
                @Override
                public void success(String uploadAddress1, String videoId1, String requestId, String uploadAuth1) {

                    uploadAuth = uploadAuth1;
                    uploadAddress = uploadAddress1;
                    VideoId = videoId1;
                    // listFilepath is read here at callback time, so it must not change between
                    // the send tap and the end of the chain.
                    upload(listFilepath.get(orders - 1));
                }

                @Override
                public void fail(String msg) {
                    uploading = false;
                    closeDialog1();
                    Toast.makeText(UploadVodActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            });
            createUploadVideoRunnable.GetRes();
        } else {
           // End of the list: every file has been uploaded, so the dialog closes and the ID list
           // is posted.
           closeDialog1();
            runOnUiThread(() -> {
                uploading = false;
                saveUpload();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12 is the request code given to the video chooser in the pick row's listener.
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            handle(data.getData());
        }


    }

    /**
     * Each picked URI becomes a filesystem path. Content URIs are resolved with GetPathFromUri;
     * any other scheme uses the URI path as it is.
     */
    private void handle(Uri... uris) {
        for (int i = 0; i < uris.length; i++) {
            // The scheme is tested on the whole URI string: only strings starting with "content"
            // go through GetPathFromUri.
            String Path = uris[i].toString();
            String path;
            if (Path.startsWith("content")) {
                path = GetPathFromUri.getPath(this, uris[i]);
            } else {
                path = uris[i].getPath();
            }
            File f = new File(path);
            Log.e("f", f.toString());
            String fileName = f.getName();
            String fileNames = fileName;
            if (fileName.contains(".")) {
                fileNames = fileName.substring(0, fileName.lastIndexOf("."));
            }
            // The path is stored as it is, and getImg runs once per URI so the slots follow each
            // addition.
            listFilepath.add(f.toString());
            getImg();
        }
    }

    private void getImg() {
        // The size checks exclude one another, so only the branch for the current count runs. Each
        // branch redraws every filled slot's thumbnail and duration and rebinds its preview tap,
        // because a removal can move paths into other slots.
        if (listFilepath.size() == 0) {
            lin_up.setVisibility(View.VISIBLE);
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
        }
        if (listFilepath.size() == 1) {
            lin_up.setVisibility(View.VISIBLE);
            // The thumbnail comes from getB and the duration text from getDuration, with hours
            // hidden when they are zero.
            img_1.setImageBitmap(getB(listFilepath.get(0)));
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
            txt_time_1.setText(generateTime(getDuration(listFilepath.get(0)), false));
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the player with the local path under "value" and isVlmsOnline set to
                    // true.
                    Intent intent = new Intent(UploadVodActivity.this, com.easefun.polyvsdk.activity.VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listFilepath.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        if (listFilepath.size() == 2) {
            lin_up.setVisibility(View.VISIBLE);
            rel1.setVisibility(View.VISIBLE);
            img_1.setImageBitmap(getB(listFilepath.get(0)));
            img_2.setImageBitmap(getB(listFilepath.get(1)));
            rel2.setVisibility(View.VISIBLE);
            rel3.setVisibility(View.GONE);
            txt_time_1.setText(generateTime(getDuration(listFilepath.get(0)), false));
            txt_time_2.setText(generateTime(getDuration(listFilepath.get(1)), false));
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UploadVodActivity.this, com.easefun.polyvsdk.activity.VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listFilepath.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UploadVodActivity.this, com.easefun.polyvsdk.activity.VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listFilepath.get(1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        if (listFilepath.size() == 3) {
            // With three videos the pick row is hidden, so no fourth can be added.
            lin_up.setVisibility(View.GONE);
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.VISIBLE);
            rel3.setVisibility(View.VISIBLE);
            img_1.setImageBitmap(getB(listFilepath.get(0)));
            img_2.setImageBitmap(getB(listFilepath.get(1)));
            img_3.setImageBitmap(getB(listFilepath.get(2)));
            txt_time_1.setText(generateTime(getDuration(listFilepath.get(0)), false));
            txt_time_2.setText(generateTime(getDuration(listFilepath.get(1)), false));
            txt_time_3.setText(generateTime(getDuration(listFilepath.get(2)), false));
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UploadVodActivity.this, com.easefun.polyvsdk.activity.VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listFilepath.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UploadVodActivity.this, com.easefun.polyvsdk.activity.VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listFilepath.get(1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            imgbtn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UploadVodActivity.this, com.easefun.polyvsdk.activity.VodPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isVlmsOnline", true);
                    intent.putExtra("value", listFilepath.get(2));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Queues the file with fixed title, description and category 10 and starts the uploader. The
     * auth and address are supplied later in onUploadStarted.
     */
    private void upload(String filePath) {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("ceshi标题");
        vodInfo.setDesc("描述.");
        vodInfo.setCateId(10);
        uploader.addFile(filePath, vodInfo);
        uploader.start();
    }

    /**
     * Turns milliseconds into a clock string. For example, 3725000 ms is 3725 s, which gives
     * "01:02:05". 125000 ms gives "02:05" when alwaysShowHours is false and there are no hours.
     * When alwaysShowHours is true, the hours field is always shown.
     */
    public static String generateTime(long time, boolean alwaysShowHours) {
        // Fractions of a second are dropped: 1999 ms counts as 1 s.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (!alwaysShowHours && hours <= 0)
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        else
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Duration in milliseconds, read by preparing a MediaPlayer on the path, or 0 when the file can't
     * be prepared. The player is always released before returning.
     */
    private int getDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // 设置要播放的文件
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
            Log.e("getDuration", path, e);
            mediaPlayer.release();
            return 0;
        }
        int duration = mediaPlayer.getDuration() ;
        mediaPlayer.release();
        return duration;
    }

    /**
     * Posts the collected IDs as a JSON array string, for example ["v1","v2"], together with
     * token, curriculumId and userId.
     */
    private void saveUpload() {
        JSONArray jsonA = new JSONArray();
        for (int i = 0; i < listVid.size(); i++) {
            jsonA.put(listVid.get(i));
        }
        if(uId ==null){
            uId = "";
        }
        FormBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("videoList", jsonA.toString())
                .add("curriculumId", curriculumId)
                .add("userId", uId)
                .build();
        SaveUploadVideoRunnable saveUploadVideoRunnable = new SaveUploadVideoRunnable(requestBody);
        saveUploadVideoRunnable.setListener(new SaveUploadVideoRunnable.OnListener() {
            @Override
            public void success(String msg) {
                // The toast sits one fifth of the screen height above the bottom edge. For
                // example, on a 1920-pixel display it is offset 384 pixels.
                closeDialog1();
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(UploadVodActivity.this, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
                finish();
                // isOk blocks further sends until the delayed task below clears it after 5000 ms.
                isOk = true;
                // The Handler is bound to the looper of the thread this callback runs on.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        isOk = false;
                        finish();
                    }
                }, 5000);   //5秒
            }

            @Override
            public void fail(String msg) {
                // The dialog is left as it is and the message is only shown; listVid keeps the
                // uploaded IDs until the next send clears it.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(UploadVodActivity.this, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        });
        // Sends the save request; its listener handles the reply.
        saveUploadVideoRunnable.getRes();

    }

    //网络请求
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        //doInBackground方法内部执行后台任务,不可在此方法内修改UI
        protected String doInBackground(String... params) {

            // token and curriculumId are put into the query string by plain concatenation.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumInfo?token="+token+"&id="+curriculumId);
        }


        @Override
        //onProgressUpdate方法用于更新进度信息
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result","result");
                // Only code "2000" fills the views; any other code leaves them unchanged, and an
                // unparsable reply goes to the catch below.
                JSONObject jsonObj = new JSONObject(result);
                String code = jsonObj.getString("code");
                String msg = jsonObj.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jsonObj1 = jsonObj.getJSONObject("data");
                    curriculumStatus = jsonObj1.getInt("curriculumStatus");
                    anonymousStatus = jsonObj1.getInt("anonymousStatus");
                    // When curriculumStatus is 1, lin_s is hidden, the labels for time, date and
                    // place are replaced, and the invigilator and evaluator rows are filled.
                    if (curriculumStatus == 1) {
                        lin_s.setVisibility(View.GONE);
                        // The name row and the evaluator row appear only when a user ID came with
                        // the intent.
                        if (!"".equals(uId)&&uId!=null) {
                            lin_xm.setVisibility(View.VISIBLE);
                            txt_xm.setText(userName);
                            ling_pingjia.setVisibility(View.VISIBLE);
                        }
                        txt_sshijian.setText("考核时间");
                        txt_sriqi.setText("考核日期");
                        txt_ddian.setText("考核地点");
                        ling_jiankao.setVisibility(View.VISIBLE);
                        JSONArray invigilateArray = jsonObj1.getJSONArray("invigilateList");
                        String invigilatorNames = "";
                        // Joins the names with commas and no trailing comma. For example, two
                        // entries give "A,B", and an empty array gives "".
                        for (int i = 0; i < invigilateArray.length(); i++) {
                            JSONObject jo = invigilateArray.getJSONObject(i);
                            if (i == invigilateArray.length() - 1) {
                                invigilatorNames += jo.getString("invigilateName");
                            } else {
                                invigilatorNames += jo.getString("invigilateName") + ",";
                            }
                        }
                        txt_jiankao.setText(invigilatorNames);
                        // Without a user ID, the evaluator row is also shown when anonymousStatus
                        // is 0.
                        if(("".equals(uId)||uId==null)&&anonymousStatus == 0){
                            ling_pingjia.setVisibility(View.VISIBLE);
                        }
                        JSONArray evaluateArray = jsonObj1.getJSONArray("evaluateList");
                        String evaluatorNames = "";
                        for (int i = 0; i < evaluateArray.length(); i++) {
                            JSONObject jo = evaluateArray.getJSONObject(i);
                            if (i == evaluateArray.length() - 1) {
                                evaluatorNames += jo.getString("evaluateName");
                            } else {
                                evaluatorNames += jo.getString("evaluateName") + ",";
                            }
                        }
                        txt_pingjiaren1.setText(evaluatorNames);
                    }
                    // These fields are filled for every "2000" reply, whatever the
                    // curriculumStatus.
                    txt_kc.setText(jsonObj1.getString("curriculumTitle"));
                    txt_rq.setText(jsonObj1.getString("datas"));
                    txt_sj.setText(jsonObj1.getString("times"));
                    txt_dd.setText(jsonObj1.getString("address"));
                    txt_ls.setText(jsonObj1.getString("trueName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or malformed JSON is shown to the user as a toast with the
                // exception message.
                int height = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(UploadVodActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {

        }

    }

    /**
     * Builds a full-width, centered loading dialog. It can be cancelled with back but not by
     * touching outside it, and it sets tipTextView for the progress callback. Each call makes a
     * new dialog, so it runs once per send.
     */
    public void showDialog1() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //加载自定义的布局文件
        View dialogView = inflater.inflate(R.layout.dialog_loadingt, null);
        LinearLayout imgLoadingView = (LinearLayout) dialogView.findViewById(R.id.dialog_loading_view);
        tipTextView = (TextView) dialogView.findViewById(R.id.tipTextView);//提示文字
        mDialog = new Dialog(this, R.style.MyDialogStyle);//创建自定义样式dialog
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(imgLoadingView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        mDialog.show();
    }
    /**
     * Returns the sync frame closest to 1 microsecond into the video as a thumbnail. The retriever
     * is released in finally whether or not a frame was found, and an error thrown by release is
     * logged rather than raised.
     */
    private Bitmap getB(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(url);// 本地视频的路径
            return media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                Log.e("getB", url, e);
            }
        }
    }
    /**
     * Dismisses the dialog from the last showDialog1 call; mDialog is null until showDialog1 has
     * run once.
     */
    public void closeDialog1() {
        mDialog.dismiss();
    }
}
