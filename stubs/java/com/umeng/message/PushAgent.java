// Stand-in for the push SDK's agent (no registry serves the SDK; the push service is not
// rebuilt). register() answers on the main thread with a device token made on this device
// (a random id, kept in the "push_stub" preferences so it stays the same). The message handler
// and the notification-click handler set here are kept: a message handed to dispatchMessage goes
// through the message handler's getNotification and the notification it returns is shown; a
// tapped message handed to dispatchClick goes to the click handler.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int displayNotificationNumber;
    private boolean notificationOnForeground = true;
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
        String token = preferences.getString("deviceToken", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceToken", token).commit();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Hands a received message to the message handler and shows the notification it builds. */
    public Notification dispatchMessage(UMessage msg) {
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification != null && notificationOnForeground) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, notification);
        }
        return notification;
    }

    /** Hands a tapped message to the click handler. */
    public void dispatchClick(UMessage msg) {
        if (msg.extra.isEmpty()) {
            clickHandler.launchApp(context, msg);
        } else {
            clickHandler.dealWithCustomAction(context, msg);
        }
    }
}
