/*
 * Keeps one shared websocket and one listener, reached through getInstance. init opens the
 * connection only when no socket is held. Messages arrive on an OkHttp thread and are posted to
 * the main looper before the listener sees them. disconnect, a server close, or a failure each
 * clear the held socket, and closed checks identity so a late callback from an old socket cannot
 * clear a newer one. The next init after any of these connects again.
 */
package com.dalvenex.mists.learner.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.HttpConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's one websocket, to HttpConfig.WS. init connects (once), setListener names the one
 * listener that gets each text message on the main thread, disconnect closes the socket.
 */
public class MyWsManager {
    private static MyWsManager instance;
    /**
     * A single client is reused for every connection this manager opens.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so the Runnable posted in onMessage runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private WsMangerListener listener;

    public static synchronized MyWsManager getInstance() {
        if (instance == null) {
            instance = new MyWsManager();
        }
        return instance;
    }

    /**
     * Connects unless a socket is already open or opening.
     */
    public synchronized void init(Context context) {
        if (webSocket != null) {
            return;
        }
        Request request = new Request.Builder().url(HttpConfig.WS).build();
        // newWebSocket returns at once and connects in the background, so webSocket is non-null
        // while still opening. That is why a second init during the handshake does nothing.
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                Logs.logE("MyWsManager", "open " + HttpConfig.WS);
            }

            @Override
            public void onMessage(WebSocket socket, final String text) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read once into a local, so a setListener call between
                        // the null check and the call cannot swap or null it midway. A message
                        // that arrives while no listener is set is dropped.
                        WsMangerListener l = listener;
                        if (l != null) {
                            l.RecieveMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Closing back with 1000 answers the peer's close and completes the close
                // handshake.
                socket.close(1000, null);
                closed(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Logs.logE("MyWsManager", "failure " + t);
                closed(socket);
            }
        });
    }

    public void setListener(WsMangerListener listener) {
        this.listener = listener;
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            // The field is cleared right away, so init can open a new socket at once. The old
            // socket's later callbacks reach closed, but they no longer match and change nothing.
            webSocket.close(1000, "disconnect");
            webSocket = null;
        }
    }

    /**
     * A socket that ended lets the next init connect again.
     */
    private synchronized void closed(WebSocket socket) {
        // Only the socket currently held is cleared. For example, after disconnect and a fresh
        // init, a failure reported by the first socket leaves the second one in place.
        if (webSocket == socket) {
            webSocket = null;
        }
    }
}
