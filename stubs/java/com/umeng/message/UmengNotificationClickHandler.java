// Stand-in for the push SDK's notification-click handler (no registry serves the SDK).
// PushAgent.dispatchClick hands a tapped message here: one that carries extra data goes to
// dealWithCustomAction, one without to launchApp, which opens the app's launcher screen.
// The messages handed to the stand-in carry no web address or screen name, so openUrl and
// openActivity have nothing to open.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage msg) {
    }

    public void openActivity(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
