package com.dalvenex.mists.learner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvenex.mists.learner.bean.UserInfo;

/**
 * 获取登录用户的信息
 **/

public class UserInfoUtil {
    private static UserInfoUtil instance = null;
    private static SharedPreferences tSharedPreferences;
    private static UserInfo userInfo;


    /**
     * Preferences are bound from the first caller's context only, and later contexts are ignored.
     */
    synchronized public static UserInfoUtil get(Context context) {
        if (instance == null) {
            tSharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            instance = new UserInfoUtil();
        }


        return instance;
    }

    /**
     * 获取当前登录的用户信息
     *
     * @return 登录的用户信息
     */
    public UserInfo getUserInfo() {

        // The UserInfo is created once, but the token is read from the preferences on each call,
        // so a new login (or OutOffLogin blanking it) is seen here.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        String token = tSharedPreferences.getString("token", "");
        userInfo.setToken(token);

        return userInfo;


    }
}
