// Stand-in for the live SDK's channel login interface (no registry serves the SDK).
package com.plv.livescenes.feature.login;

import com.plv.livescenes.feature.login.model.PLVLoginVO;

public interface IPLVSceneLoginManager {

    interface OnStringCodeLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String errorMessage, Throwable throwable);

        void onLoginFailed(String errorMessage, String errorCode, Throwable throwable);
    }

    void loginStreamerNew(String channelId, String password, OnStringCodeLoginListener<PLVLoginVO> listener);
}
