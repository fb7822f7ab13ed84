/*
 * Runs a camera face-detection screen that saves one face frame as a JPEG in the app's external
 * cache, uploads it to an OSS bucket with temporary credentials, and then opens a web page that
 * checks the uploaded picture. onCreate first asks GetAssumeRoleRunnable for the credentials, then
 * init reads token and phoneNum from the launching intent and schedules startDetect one second
 * later. onFaceFrame hands a single frame to a worker thread running saveFacePicToLocal and then
 * upload. On success, upload copies pipName, token and phoneNum into LearnerApplication's static
 * fields, opens the web page and finishes this screen.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bifan.detectlib.FaceDetectTextureView;
import com.bifan.detectlib.FaceDetectView;
import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetAssumeRoleRunnable;
import com.dalvenex.mists.learner.twebview.TWebView;
import com.easefun.polyvsdk.http.HttpConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class FaceAuthActivity extends BaseActivity {

    private SharedPreferences tSharedPreferences;//SharedPreferences
    private String token;
    private String phoneNum;
    private ImageButton btn_back;
    private Intent intent=new Intent();
    FaceDetectView faceDetectView;
    /**
     * Set once a frame has been handed off and not cleared anywhere in this class, so each
     * instance of the screen saves and uploads at most one frame, even when that upload fails.
     */
    private boolean isSavingPic=false;//是否正在保存图片
    /**
     * Written by the credential listener and read by the frame callback and the worker thread;
     * volatile makes those writes visible across threads.
     */
    private volatile String accessKeyId, accessKeySecret, securityToken;
    byte[] uploadData = new byte[100 * 1024];
    ImageView img_i;
    Bitmap preFrameN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_faceauth);


        // upload() builds its credential provider from these three fields, so no face frame is
        // saved until success() has run. If fail() is called they stay unset.
        GetAssumeRoleRunnable getAssumeRoleRunnable = new GetAssumeRoleRunnable();
        getAssumeRoleRunnable.setAssumeRoleListener(new GetAssumeRoleRunnable.OnListener() {
            @Override
            public void success(String accessKeyId, String accessKeySecret, String securityToken) {
                FaceAuthActivity.this.accessKeyId = accessKeyId;
                FaceAuthActivity.this.accessKeySecret = accessKeySecret;
                FaceAuthActivity.this.securityToken = securityToken;
            }

            @Override
            public void fail(String msg) {

            }
        });
        getAssumeRoleRunnable.GetRes();


        // An exception from init, such as a view id missing from the layout, is logged instead of
        // ending onCreate; detection may then never start.
        try {
            init();
        } catch (Exception e) {
            Log.e("FaceDetection", "Error in face detection", e);
        }
    }

    private void init() {
        // Both extras are null when absent; they are later copied into LearnerApplication and put
        // into the web page URL as they are.
        intent = getIntent();
        token = intent.getStringExtra("token");
        phoneNum = intent.getStringExtra("phoneNum");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        img_i =  findViewById(R.id.img_i);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        faceDetectView = (FaceDetectView) findViewById(R.id.faceDetectView);
        faceDetectView.setFramePreViewListener(new FaceDetectTextureView.IFramePreViewListener() {//帧预览监听，可以取到每一帧

            @Override
            public boolean onFrame(Bitmap bitmap) {
                return false;
            }

            @Override
            public boolean onFaceFrame(Bitmap bitmap, FaceDetector.Face[] faces) {
                // faceTime counts frames that contain a face, and the first one is skipped. The
                // first call gives faceTime 1 and saves nothing; the second gives 2 and saves the
                // picture, or a later one does if the credentials arrive after it.
                faceTime++;
                // Only securityToken is checked; accessKeyId and accessKeySecret are taken to be
                // set together with it, since success() assigns all three at once.
                if (!isSavingPic&&faceTime>1&&securityToken!=null) {
                    isSavingPic=true;
                    // The field carries the frame to the worker thread; saveFacePicToLocal
                    // recycles this same bitmap after compressing it.
                    preFrameN = bitmap;
                    // saveFacePicToLocal and the blocking putObject in upload() both run on a
                    // worker thread, so the Handler in upload() posts to the main Looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveFacePicToLocal(preFrameN);
                        }
                    }).start();
                }
                Log.e("renlian", "当前图片人脸个数：" + faces.length);
                return true;
            }
        });

        //延迟一秒开始人脸识别
       Integer delay =1000;
        // Detection starts 1000 ms after init, unless the screen was closed by then (onDestroy has
        // released the view). btn_back is passed only because startDetect takes a View.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                try {
                    startDetect(btn_back);
                } catch (Exception e) {
                    Log.e("FaceDetection", "Error in face detection", e);
                }
            }
        }, delay);
    }

    public void startDetect(View view) {
        // The detect settings are applied only on the first call, while isHasInit is false; later
        // calls only restart the camera preview.
        if (!faceDetectView.isHasInit()) {
            faceDetectView.initView();
            faceDetectView.initCamera();
            /**
             * 相机类型
             * */
            faceDetectView.getDetectConfig().CameraType = 1;
            faceDetectView.getDetectConfig().EnableFaceDetect = true;

            /**
             * 最小人脸识别时间
             * */
            faceDetectView.getDetectConfig().MinDetectTime = 100L;
            /***
             * 人脸识别最小相似度 取值0~1F （0代表无相似度，1代表完全相似）
             */
            faceDetectView.getDetectConfig().Simple = 0.8f;
            /**
             * 多长时间未识别到人脸，执行提示
             * */
            faceDetectView.getDetectConfig().MaxDetectTime = 2000L;
            /***
             * 如果长时间未触发人脸，相机进入低功耗模式，减少资源消耗
             */
            faceDetectView.getDetectConfig().EnableIdleSleepOption = true;
            /***
             * 休眠时间
             */
            faceDetectView.getDetectConfig().IdleSleepOptionJudgeTime = 10000L;
        }
        faceDetectView.startCameraPreview();
    }

    private int faceTime = 0;
    private  String pipNameN = "";
    /**
     * Writes the bitmap as a quality-100 JPEG, recycles it and then calls upload on the same
     * worker thread. The name joins LearnerApplication.PhoneNum, read before upload updates it,
     * with the current epoch milliseconds: PhoneNum P at time T gives file <cache>/PT.jpg and
     * object key targetVerifyObject/PT.
     */
    private void saveFacePicToLocal(Bitmap bitmap) {


        pipNameN = LearnerApplication.PhoneNum+System.currentTimeMillis();
        String picName = getExternalCacheDir().toString() +"/"+ pipNameN + ".jpg";
        File f = new File(picName);
        try {
            // A failure here is only logged; FileOutputStream below creates the file anyway if the
            // directory exists.
            f.createNewFile();

        } catch (IOException e) {
            Log.e("tag", "保存失败"+e.toString() +","+picName);
            e.printStackTrace();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If no stream could be opened, no image is written, but the bitmap is still recycled and
        // upload is still called with the path.
        if (null != fileOutputStream) {
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            try {
                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("tag", e.toString());
            }
        }
        bitmap.recycle();
        upload(picName, pipNameN);
    }

    /**
     * Broadcasts a media-scanner request so the file at the given path is indexed and shows up in
     * media queries.
     */
    private void galleryAddPic(String filename) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filename);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the detection view and camera; the delayed start in init checks isDestroyed, so
        // detection does not restart after this.
        faceDetectView.release();
        Logs.logE("FFFFFFFFFFFFFFFFFF","onDestroy");
    }


    /**
     * Blocks on putObject, so it has to run off the main thread; it is reached only from
     * saveFacePicToLocal on the worker thread. The key is targetVerifyObject/ plus pipName,
     * without the .jpg suffix the local file has.
     */
    private void upload(final String picPath, final String pipName) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        final OSSClient oss = new OSSClient(getApplicationContext(), HttpConfig.OSS, credentialProvider);
        Random random = new Random();
        random.nextBytes(uploadData);

        PutObjectRequest put;
        // The bucket depends on whether HttpConfig.HTTPURL contains the staging host fragment; key
        // and local file are the same in both branches.
        if(HttpConfig.HTTPURL.contains("api.staging.example")){
            put  = new PutObjectRequest("cn-shanghai-aliyun-cloudauth-dev-account-id", "targetVerifyObject/"+pipName, picPath);
        }else{
            put  = new PutObjectRequest("cn-shanghai-aliyun-cloudauth-prod-account-id", "targetVerifyObject/"+pipName, picPath);
        }

        // Headers stored with the object: a private ACL, so it is not publicly readable, and the
        // Standard storage class.
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", "private");
        metadata.setHeader("x-oss-storage-class", "Standard");
        put.setMetadata(metadata);

        try {
            PutObjectResult putResult = oss.putObject(put);
            // These statics are set before the web page opens, so code reading LearnerApplication
            // from then on sees this upload's name, token and phone number.
            LearnerApplication.pipName = pipName;
            LearnerApplication.TOKEN =token;
            LearnerApplication.PhoneNum = phoneNum;
            Integer delay =1000;
            // After 1000 ms on the main thread, opens TWebView with a URL that carries the token
            // and the same object key as faceContrastPicture, then closes this screen.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    TWebView.get().isShow(FaceAuthActivity.this, HttpConfig.HTTPURL+"faceScanAuthentication.html?token="+token+"&faceContrastPicture=targetVerifyObject/"+pipName,"人脸识别","","","");
                    finish();
                }
            }, delay);
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
    }

}
