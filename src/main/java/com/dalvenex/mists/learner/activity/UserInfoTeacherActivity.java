package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.runnable.GetUserTeacherInfoAllRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * The teacher's profile: the learner profile's layout without the learner-only rows. It loads
 * getXieheTeacherInfo on each resume; email, ID card, institution and department open
 * UserInfoEditActivity (types 1 to 4) with isTeacher, which saves through xieheTeacherSave.
 */
public class UserInfoTeacherActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private ImageButton btn_back;
    private ImageView img_avatar;
    private TextView txt_name, txt_phone, txt_email, txt_idcard, txt_hospital, txt_subject;
    // The current values handed to UserInfoEditActivity; "" until the first load.
    private String userMail = "", userIdCode = "", hospitalTitle = "", hospitalId = "",
            subjectTitle = "", subjectId = "", sickroomTitle = "", sickroomId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_userinfo);
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        btn_back = findViewById(R.id.btn_back);
        img_avatar = findViewById(R.id.img_avatar);
        txt_name = findViewById(R.id.txt_name);
        txt_phone = findViewById(R.id.txt_phone);
        txt_email = findViewById(R.id.txt_email);
        txt_idcard = findViewById(R.id.txt_idcard);
        txt_hospital = findViewById(R.id.txt_hospital);
        txt_subject = findViewById(R.id.txt_subject);
        findViewById(R.id.lin_student).setVisibility(View.GONE);
        String userName = getIntent().getStringExtra("userName");
        if (userName != null) {
            txt_name.setText(userName);
        }
        showAvatar(getIntent().getStringExtra("avatarUrl"));
        btn_back.setOnClickListener(this);
        findViewById(R.id.rel_email).setOnClickListener(this);
        findViewById(R.id.rel_idcard).setOnClickListener(this);
        findViewById(R.id.rel_hospital).setOnClickListener(this);
        findViewById(R.id.rel_subject).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.rel_email) {
            edit(1, userMail, "", "", "");
        } else if (i == R.id.rel_idcard) {
            edit(2, userIdCode, "", "", "");
        } else if (i == R.id.rel_hospital) {
            edit(3, hospitalTitle, "", hospitalId, "");
        } else if (i == R.id.rel_subject) {
            edit(4, subjectTitle, sickroomTitle, subjectId, sickroomId);
        }
    }

    private void edit(int type, String str, String str1, String id, String id1) {
        Intent intent = new Intent(this, UserInfoEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("str", str);
        intent.putExtra("str1", str1);
        intent.putExtra("id", id);
        intent.putExtra("id1", id1);
        intent.putExtra("isTeacher", true);
        startActivity(intent);
    }

    private void showAvatar(String url) {
        if (url != null && !"".equals(url)) {
            Glide.with(this).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(img_avatar);
        }
    }

    //获取老师信息
    private void getInfo() {
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        GetUserTeacherInfoAllRunnable runnable = new GetUserTeacherInfoAllRunnable(formBody);
        runnable.setGetUserInfoListener(new GetUserTeacherInfoAllRunnable.OnListener() {
            @Override
            public void success(String result) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (!"2000".equals(code)) {
                        show_Toast(jsonObject.optString("msg"));
                        OutOffLogin.isLoginOut(UserInfoTeacherActivity.this, code);
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (!"".equals(data.optString("trueName"))) {
                        txt_name.setText(data.optString("trueName"));
                    }
                    showAvatar(data.optString("userImg"));
                    txt_phone.setText(data.optString("userPhone"));
                    userMail = data.optString("userMail");
                    userIdCode = data.optString("userIdCode");
                    hospitalTitle = data.optString("hospitalTitle");
                    hospitalId = data.optString("hospitalId");
                    subjectTitle = data.optString("studentSubjectTitle");
                    subjectId = data.optString("subjectId");
                    sickroomTitle = data.optString("sickroomTitle");
                    sickroomId = data.optString("sickroomId");
                    txt_email.setText(userMail);
                    txt_idcard.setText(userIdCode);
                    txt_hospital.setText(hospitalTitle);
                    txt_subject.setText("".equals(sickroomTitle) ? subjectTitle : subjectTitle + " " + sickroomTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        runnable.GetUserInfo();
    }
}
