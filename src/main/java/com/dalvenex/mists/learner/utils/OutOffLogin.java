/*
 * For the status 4001 it blanks the stored login token and type in the loginUser preferences and
 * opens the login screen; any other status does nothing.
 */
package com.dalvenex.mists.learner.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvenex.mists.learner.activity.LoginActivity;

public class OutOffLogin {


    public static void isLoginOut(Context context, String status){
        if (status.equals("4001")){//判断是否为登陆超时
            SharedPreferences sharedPreferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // The values are blanked, not removed; UserInfoUtil reads token with a default of "",
            // so both cases read the same.
            edit.putString("token", "");
            edit.putString("type", "");
            edit.commit();
            Intent intent=new Intent();
            intent.setClass(context,LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
