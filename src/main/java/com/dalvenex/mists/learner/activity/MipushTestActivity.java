/*
 * Handles taps on Umeng push notifications and forwards the push payload to the home screen for
 * the stored user type. onCreate reads "type" from the "loginUser" preferences before onMessage
 * runs. onMessage then pulls "data" out of the push body and starts the matching home activity
 * only when it has no live instance.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.dalvenex.mists.learner.IndexActivity;
import com.dalvenex.mists.learner.LearnerIndexActivity;
import com.dalvenex.mists.learner.TeacherIndexActivity;
import com.dalvenex.mists.learner.log.Logs;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {

    private SharedPreferences tSharedPreferences;
    String TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        // Saved at login; "0", "1" and "2" select IndexActivity, LearnerIndexActivity and
        // TeacherIndexActivity below.
        TYPE = tSharedPreferences.getString("type", "");

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");
        String data = "";
        try {
            // The body's "extra" field holds JSON text that is parsed again; any parse failure is
            // logged and leaves data as "".
            JSONObject js_body = new JSONObject(body);
            String extra = js_body.getString("extra");

            JSONObject js_extra = new JSONObject(extra);
            data = js_extra.getString("data");


        } catch (JSONException e) {
            Logs.logE("eeeeeeeeeeeeeeeeee", e.getMessage());
            e.printStackTrace();
        }


        // When the target home screen already exists, this activity only closes, so the running
        // home screen is not started again.
        if ("0".equals(TYPE)) {
            if (IndexActivity.instance == null) {
                // Reuses the incoming intent, so its extras, including "body", travel along with
                // "data".
                intent.setClass(MipushTestActivity.this, IndexActivity.class);
                intent.putExtra("data", data);
                Logs.logE("data", data);
                startActivity(intent);
                this.finish();
            } else {
                Log.e("MMMMMMMMMMMMMMM", body);
                this.finish();
            }

        }

        if ("1".equals(TYPE)) {
            if (LearnerIndexActivity.instance == null) {
                intent.setClass(MipushTestActivity.this, LearnerIndexActivity.class);
                intent.putExtra("data", data);
                Logs.logE("data", data);
                startActivity(intent);
                this.finish();
            } else {
                Log.e("MMMMMMMMMMMMMMM", body);
                this.finish();
            }

        }

        if ("2".equals(TYPE)) {
            if (TeacherIndexActivity.instance == null) {
                intent.setClass(MipushTestActivity.this, TeacherIndexActivity.class);
                intent.putExtra("data", data);
                Logs.logE("data", data);
                startActivity(intent);
                this.finish();
            } else {
                Log.e("MMMMMMMMMMMMMMM", body);
                this.finish();
            }

        }

    }



}
