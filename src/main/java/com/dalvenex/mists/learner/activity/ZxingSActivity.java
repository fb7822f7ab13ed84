/*
 * Scans a code with the camera and hands the decoded text back to the calling activity. The
 * ZXingView is started in onStart and stopped in onStop, so the camera is held only while the
 * screen is visible. When a scan succeeds, the activity vibrates and returns RESULT_OK with the
 * text under "CaptureIsbn" and "type" set to "input", then finishes.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.zxing.ZXingView;
import com.dalvenex.mists.learner.zxing.code.QRCodeView;

public class ZxingSActivity extends BaseActivity implements QRCodeView.Delegate{

    private ZXingView mZXingView;
    private SharedPreferences tSharedPreferences;
    private String token;
    private ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_zxing_s);
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView();
    }

    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        // Registers this activity so the view's scan-result and camera callbacks arrive here.
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startCamera();
        // 显示扫描框，并开始识别
        mZXingView.startSpotAndShowRect();
    }


    @Override
    protected void onStop() {
        // The preview is stopped before super.onStop, so the camera is released each time the
        // screen is hidden.
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The title shows the result only briefly, since finish is called a few lines later.
        setTitle("扫描结果为：" + result);
        vibrate();
        mZXingView.startSpot(); // 开始识别
        Intent intent = new Intent();
        intent.putExtra("CaptureIsbn",result);
        intent.putExtra("type","input");
        // setResult has to come before finish for the caller to receive the extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as feedback for a successful scan.
        vibrator.vibrate(200);
    }


    /**
     * Returns the same extras and result code as onScanQRCodeSuccess, then closes the screen.
     */
    private void isbnSearch(String result){
        Intent intent = new Intent();
        intent.putExtra("CaptureIsbn",result);
        intent.putExtra("type","input");
        setResult(RESULT_OK, intent);
        finish();
    }
}
