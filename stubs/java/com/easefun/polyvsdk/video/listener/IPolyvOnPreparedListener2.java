// Stand-in for the VOD player SDK's prepared listener (no registry serves the SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {

    void onPrepared();
}
