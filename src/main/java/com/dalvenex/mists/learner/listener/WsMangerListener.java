package com.dalvenex.mists.learner.listener;

/**
 * Receives each text message of the app's websocket, on the main thread.
 */
public interface WsMangerListener {
    void RecieveMessage(String msg);
}
