package com.dalvenex.mists.learner.activity;

import com.dalvenex.mists.learner.runnable.GetUserTeacherInfoAllRunnable;

import okhttp3.FormBody;

/**
 * The teacher's profile: the learner profile without the learner-only rows. It loads
 * getXieheTeacherInfo on each resume; email, ID card, institution and department open
 * UserInfoEditActivity (types 1 to 4) with isTeacher, which saves through xieheTeacherSave.
 */
public class UserInfoTeacherActivity extends UserInfoActivity {

    @Override
    protected boolean isTeacher() {
        return true;
    }

    //获取老师信息
    @Override
    protected void getInfo() {
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        GetUserTeacherInfoAllRunnable runnable = new GetUserTeacherInfoAllRunnable(formBody);
        runnable.setGetUserInfoListener(new GetUserTeacherInfoAllRunnable.OnListener() {
            @Override
            public void success(String result) {
                showInfo(result);
            }
        });
        runnable.GetUserInfo();
    }
}
