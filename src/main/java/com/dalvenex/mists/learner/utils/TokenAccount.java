/*
 * Stores the profile fields of a logged-in UserInfo in the loginUser preferences, the same file
 * that UserInfoUtil and OutOffLogin use. It also copies the chat token into a static field of
 * LearnerApplication for direct use.
 */
package com.dalvenex.mists.learner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.bean.UserInfo;

/**
 * 缓存用户信息
 *
 */

public class TokenAccount {


    public static void saveToken(Context mContext, UserInfo userInfo) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("nickName", userInfo.getNickName());
        edit.putString("trueName", userInfo.getTrueName());
        edit.putString("meetingRoomNumber", userInfo.getMeetingRoomNumber());
        edit.putString("userPhone", userInfo.getUserPhone());
        edit.putString("userImg", userInfo.getUserImg());
        edit.putString("chatToken", userInfo.getChatToken());
        LearnerApplication.CHATTTOKEN = userInfo.getChatToken();
        // commit writes synchronously on the calling thread, and its success flag is ignored here.
        edit.commit();
    }
}
