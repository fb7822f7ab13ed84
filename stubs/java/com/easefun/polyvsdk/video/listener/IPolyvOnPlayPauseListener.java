// Stand-in for the VOD player SDK's play/pause listener (no registry serves the SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {

    void onPause();

    void onPlay();

    void onCompletion();
}
