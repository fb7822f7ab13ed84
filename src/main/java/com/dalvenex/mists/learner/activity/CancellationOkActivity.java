/*
 * This is the final screen of account cancellation, and its back button and login button run the
 * same sequence. Each finishes the earlier cancellation screens still open, reached through their
 * static instance fields. It then finishes itself and, 700 ms later, sends a broadcast whose
 * action is 3. The instance field is set in onCreate and cleared in onDestroy.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;

public class CancellationOkActivity extends BaseActivity {
	public static CancellationOkActivity instance;
    private ImageButton btn_back;
    private Button btn_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setAndroidNativeLightStatusBar(this, true);//更改状态栏颜色
        setContentView(R.layout.activity_cancellationok);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Earlier screens are reached through their static instance fields. The null
            	// checks skip screens that are not open.
            	if (InstallActivity.instance != null) InstallActivity.instance.finish();
            	if (SafeActivity.instance != null) SafeActivity.instance.finish();
            	if (CancellationActivity.instance != null) CancellationActivity.instance.finish();
            	if (VerificationCancellationMSActivity.instance != null) VerificationCancellationMSActivity.instance.finish();
            	// The click already runs on the UI thread, so this block runs at once. The Handler
            	// binds to the main thread's looper, and the broadcast is posted only after
            	// finish() has been requested.
            	runOnUiThread(() -> {
                    finish();
                    // The delay is in milliseconds.
                    Integer delay = 700;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("3");
                            sendBroadcast(intent);
                        }
                    }, delay);
            	});
            }
        });
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// This follows the same order as the back button: the four earlier screens first,
            	// then this one.
            	if (InstallActivity.instance != null) InstallActivity.instance.finish();
            	if (SafeActivity.instance != null) SafeActivity.instance.finish();
            	if (CancellationActivity.instance != null) CancellationActivity.instance.finish();
            	if (VerificationCancellationMSActivity.instance != null) VerificationCancellationMSActivity.instance.finish();
            	runOnUiThread(() -> {
	    	        finish();
	    	        Integer delay = 700;
	    	        new Handler().postDelayed(new Runnable() {
	    	            @Override
	    	            public void run() {
	    	            	Logs.logE("ffffffffffffffffff", "fffffffffff");
	    	                Intent intent = new Intent();
	    	                intent.setAction("3");
	    	                sendBroadcast(intent);
	    	            }
	    	        }, delay);
            	});
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still refers to this object, so an older copy's
        // destruction leaves a newer copy's reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
