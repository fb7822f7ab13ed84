// Stand-in for the VOD player SDK's listener side of the player view (no registry serves the
// SDK); PolyvVideoView implements it.
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public interface PolyvVideoViewListenerEvent {

    void setOnPreparedListener(IPolyvOnPreparedListener2 listener);
}
