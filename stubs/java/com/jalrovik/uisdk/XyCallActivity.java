// Stand-in for the video-meeting UI kit's call screen (no registry serves the SDK; no meeting is
// joined). A plain call screen: it shows the meeting number from the "number" extra and whether
// camera and microphone are muted ("muteVideo", "muteMic"), and its hang-up button ends it.
package com.jalrovik.uisdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XyCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String number = getIntent().getStringExtra("number");
        boolean muteVideo = getIntent().getBooleanExtra("muteVideo", false);
        boolean muteMic = getIntent().getBooleanExtra("muteMic", false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView txtNumber = new TextView(this);
        txtNumber.setTextSize(20);
        txtNumber.setText("会议号：" + (number == null ? "" : number));
        layout.addView(txtNumber);

        TextView txtState = new TextView(this);
        txtState.setText((muteVideo ? "摄像头已关闭" : "摄像头已开启") + "  " + (muteMic ? "麦克风已静音" : "麦克风已开启"));
        layout.addView(txtState);

        Button btnHangUp = new Button(this);
        btnHangUp.setText("挂断");
        btnHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layout.addView(btnHangUp);

        setContentView(layout);
    }
}
