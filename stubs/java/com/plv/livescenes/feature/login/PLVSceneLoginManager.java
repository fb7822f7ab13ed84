// Stand-in for the live SDK's channel login (no registry serves the SDK; the live cloud is not
// rebuilt). A plain stand-in that answers on the main thread from the channel id and password it
// is given: without a channel id the channel does not exist ("channel not exist"), without a
// password the password is wrong ("password is wrong"); otherwise the login succeeds with a
// single-host channel of that id, not yet live, that streams video and audio.
package com.plv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.model.PLVLoginVO;

public class PLVSceneLoginManager implements IPLVSceneLoginManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loginStreamerNew(final String channelId, final String password, final OnStringCodeLoginListener<PLVLoginVO> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelId.trim())) {
                    String msg = "频道不存在";
                    listener.onLoginFailed(msg, "channel not exist", new Throwable(msg));
                } else if (TextUtils.isEmpty(password)) {
                    String msg = "频道密码错误";
                    listener.onLoginFailed(msg, "password is wrong", new Throwable(msg));
                } else {
                    listener.onLoginSuccess(new PLVLoginVO(channelId.trim(), PLVLiveChannelType.ALONE));
                }
            }
        });
    }
}
