// Stand-in for the video-meeting SDK (no registry serves the SDK; the meeting cloud is not
// rebuilt). Each call answers through its callback on the main thread, from its own input:
// init succeeds with settings that carry an ext id; loginExternalAccount succeeds with a display
// name and a token and fails without; makeCall fails before init (NOT_INITIALIZED) or for a
// meeting number that is empty or not all digits (INVALID_PARAM), and succeeds otherwise, after
// which the app opens the stand-in's call screen (com.jalrovik.uisdk.XyCallActivity).
package com.ainemo.sdk.otf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class NemoSDK {

    private static NemoSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Settings settings;

    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            instance = new NemoSDK();
        }
        return instance;
    }

    public void init(Context context, final Settings settings, final NemoSDKInitCallBack callBack) {
        final boolean ok = context != null && settings != null && !TextUtils.isEmpty(settings.extId);
        if (ok) {
            this.settings = settings;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.nemoSdkInitSuccess();
                } else {
                    callBack.nemoSdkInitFail(NemoSDKErrorCode.INVALID_PARAM.getCode(), "no ext id in the settings");
                }
            }
        });
    }

    public void loginExternalAccount(final String displayName, final String externalToken, final ConnectNemoCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(externalToken)) {
                    callback.onFailed("display name and token are required");
                } else {
                    LoginResponseData data = new LoginResponseData(displayName);
                    callback.onSuccess(data, false);
                    callback.onNetworkTopologyDetectionFinished(data);
                }
            }
        });
    }

    public void makeCall(final String number, final String password, final MakeCallResponse response) {
        final boolean initialised = settings != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialised) {
                    response.onCallFail(NemoSDKErrorCode.NOT_INITIALIZED.getCode(), "the SDK is not initialised");
                } else if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
                    response.onCallFail(NemoSDKErrorCode.INVALID_PARAM.getCode(), "invalid meeting number: " + number);
                } else {
                    response.onCallSuccess();
                }
            }
        });
    }
}
