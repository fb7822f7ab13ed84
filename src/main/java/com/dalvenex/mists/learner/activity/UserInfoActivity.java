/*
 * Shows the signed-in user's profile and sends each row tap to the edit screen. onCreate reads the
 * saved token, binds the views and shows the name and avatar passed in the intent. onResume calls
 * getInfo, whose success callback hands the reply to showInfo. showInfo keeps each editable value
 * in a field and fills the rows, and onClick later reads those fields through edit.
 * UserInfoTeacherActivity overrides getInfo and isTeacher to reuse this parsing and these rows.
 */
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
import com.dalvenex.mists.learner.runnable.GetUserInfoAllRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * The learner's profile. It loads getXieheStudentInfo on each resume, so a field saved in
 * UserInfoEditActivity shows on return; each editable row opens UserInfoEditActivity with the
 * field's type (1 email .. 8 mentor), its current value in "str" and, for pickers, its id.
 * UserInfoTeacherActivity is the same screen for a teacher.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences tSharedPreferences;
    /**
     * Protected so a subclass's getInfo can send it; it is read once in onCreate, so a token saved
     * later is seen only when the screen is created again.
     */
    protected String token = "";
    private ImageButton btn_back;
    private ImageView img_avatar;
    private TextView txt_name, txt_phone, txt_email, txt_idcard, txt_hospital, txt_subject,
            txt_type, txt_major, txt_intime, txt_period, txt_train, txt_mentor;
    // The current values handed to UserInfoEditActivity; "" until the first load.
    private String userMail = "", userIdCode = "", hospitalTitle = "", hospitalId = "",
            subjectTitle = "", subjectId = "", sickroomTitle = "", sickroomId = "",
            studentTypeTitle = "", studentTypeId = "", majorTitle = "", majorId = "",
            inTime = "", mentorName = "", mentorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_userinfo);
        // Private preferences file "loginUser"; a missing "token" entry leaves token as "", and
        // that empty value is what gets sent.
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
        txt_type = findViewById(R.id.txt_type);
        txt_major = findViewById(R.id.txt_major);
        txt_intime = findViewById(R.id.txt_intime);
        txt_period = findViewById(R.id.txt_period);
        txt_train = findViewById(R.id.txt_train);
        txt_mentor = findViewById(R.id.txt_mentor);
        // isTeacher runs during onCreate, so an override must answer without state set later;
        // hiding lin_student removes the learner-only rows.
        if (isTeacher()) {
            findViewById(R.id.lin_student).setVisibility(View.GONE);
        }
        // The Me tab passes the name and avatar it already shows; the load below may replace them.
        String userName = getIntent().getStringExtra("userName");
        if (userName != null) {
            txt_name.setText(userName);
        }
        // A null or empty extra loads nothing and leaves the layout's own image.
        showAvatar(getIntent().getStringExtra("avatarUrl"));
        btn_back.setOnClickListener(this);
        findViewById(R.id.rel_email).setOnClickListener(this);
        findViewById(R.id.rel_idcard).setOnClickListener(this);
        findViewById(R.id.rel_hospital).setOnClickListener(this);
        findViewById(R.id.rel_subject).setOnClickListener(this);
        findViewById(R.id.rel_type).setOnClickListener(this);
        findViewById(R.id.rel_major).setOnClickListener(this);
        findViewById(R.id.rel_intime).setOnClickListener(this);
        findViewById(R.id.rel_mentor).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again on each return, for example from the edit
        // screen, so every resume sends a fresh request.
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
            // Only the subject row fills the second pair: the department title goes in str1 and
            // its id in id1.
            edit(4, subjectTitle, sickroomTitle, subjectId, sickroomId);
        } else if (i == R.id.rel_type) {
            edit(5, studentTypeTitle, "", studentTypeId, "");
        } else if (i == R.id.rel_major) {
            edit(6, majorTitle, "", majorId, "");
        } else if (i == R.id.rel_intime) {
            edit(7, inTime, "", "", "");
        } else if (i == R.id.rel_mentor) {
            edit(8, mentorName, "", mentorId, "");
        }
    }

    /**
     * Unused slots are passed as "" so the edit screen reads empty strings rather than null for
     * them; isTeacher is added to each launch.
     */
    private void edit(int type, String str, String str1, String id, String id1) {
        Intent intent = new Intent(this, UserInfoEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("str", str);
        intent.putExtra("str1", str1);
        intent.putExtra("id", id);
        intent.putExtra("id1", id1);
        intent.putExtra("isTeacher", isTeacher());
        // Started without waiting for a result; the edited value appears through the reload in
        // onResume.
        startActivity(intent);
    }

    private void showAvatar(String url) {
        // null and "" both skip the load; otherwise Glide fetches the url and crops it to a circle
        // in img_avatar.
        if (url != null && !"".equals(url)) {
            Glide.with(this).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(img_avatar);
        }
    }

    /**
     * A teacher's profile has no learner-only rows, and its edits save as a teacher's.
     */
    protected boolean isTeacher() {
        return false;
    }

    //获取学员信息
    protected void getInfo() {
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        GetUserInfoAllRunnable runnable = new GetUserInfoAllRunnable(formBody);
        runnable.setGetUserInfoListener(new GetUserInfoAllRunnable.OnListener() {
            @Override
            public void success(String result) {
                showInfo(result);
            }
        });
        // The listener is set first so that the result of this call reaches showInfo.
        runnable.GetUserInfo();
    }

    protected void showInfo(String result) {
        // A reply arriving after finish() is dropped so the views of a closing screen are not
        // updated.
        if (isFinishing()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when "code" is absent, and that is caught below; a numeric 2000
            // also matches, since getString returns it as the text "2000".
            String code = jsonObject.getString("code");
            if (!"2000".equals(code)) {
                // optString gives "" when "msg" is absent; the code then goes to OutOffLogin and
                // nothing on screen changes.
                show_Toast(jsonObject.optString("msg"));
                OutOffLogin.isLoginOut(this, code);
                return;
            }
            // A reply without a "data" object throws here and leaves every field and row as it
            // was.
            JSONObject data = jsonObject.getJSONObject("data");
            // A field the profile has not set yet comes as "" (or is absent) and shows empty.
            if (!"".equals(data.optString("trueName"))) {
                // An empty trueName keeps the name already shown, whether it came from the intent
                // or an earlier load.
                txt_name.setText(data.optString("trueName"));
            }
            showAvatar(data.optString("userImg"));
            txt_phone.setText(data.optString("userPhone"));
            // The fields are updated before the rows, so a tap after this reply edits the values
            // now shown.
            userMail = data.optString("userMail");
            userIdCode = data.optString("userIdCode");
            hospitalTitle = data.optString("hospitalTitle");
            hospitalId = data.optString("hospitalId");
            subjectTitle = data.optString("studentSubjectTitle");
            subjectId = data.optString("subjectId");
            sickroomTitle = data.optString("sickroomTitle");
            sickroomId = data.optString("sickroomId");
            studentTypeTitle = data.optString("studentTypeTitle");
            studentTypeId = data.optString("studentTypeId");
            majorTitle = data.optString("majorTitle");
            majorId = data.optString("majorId");
            inTime = data.optString("inTime");
            mentorName = data.optString("mentorName");
            mentorId = data.optString("mentorId");
            txt_email.setText(userMail);
            txt_idcard.setText(userIdCode);
            txt_hospital.setText(hospitalTitle);
            // With subject "A" and department "B" the row shows "A B"; with no department it shows
            // just "A".
            txt_subject.setText("".equals(sickroomTitle) ? subjectTitle : subjectTitle + " " + sickroomTitle);
            txt_type.setText(studentTypeTitle);
            txt_major.setText(majorTitle);
            // inTime is epoch seconds as digits, the form UserInfoEditActivity reads back.
            txt_intime.setText("".equals(inTime) ? "" : UserInfoEditActivity.times(inTime));
            // The period and its length follow from the training date; they have no edit.
            txt_period.setText(data.optString("periodTitle"));
            txt_train.setText(data.optString("trainTime"));
            txt_mentor.setText(mentorName);
        } catch (JSONException | NumberFormatException e) {
            // If the time conversion throws NumberFormatException, the update stops there: the
            // period, training and mentor rows keep their old text while the fields already hold
            // the new values.
            e.printStackTrace();
        }
    }
}
