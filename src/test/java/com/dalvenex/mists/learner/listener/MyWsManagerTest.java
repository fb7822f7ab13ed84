/*
 * Starts a local WebSocket server and points the app's socket address at it. It checks that the
 * MyWsManager singleton keeps a single connection even when init is called twice. A server message
 * must reach only the listener set last, on the main looper, and disconnect must close the socket.
 * The server's latches turn its open and close callbacks into waits the test thread can block on.
 */
package com.dalvenex.mists.learner.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.easefun.polyvsdk.http.HttpConfig;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyWsManagerTest {

    /**
     * Only the open and close events matter here; each latch counts down once.
     */
    static class Server extends WebSocketServer {
        final CountDownLatch opened = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);

        /**
         * Port 0 asks the system for a free port; getPort reports the bound one once the server is
         * running.
         */
        Server() { super(new InetSocketAddress("127.0.0.1", 0)); }
        public void onOpen(WebSocket conn, ClientHandshake handshake) { opened.countDown(); }
        public void onClose(WebSocket conn, int code, String reason, boolean remote) { closed.countDown(); }
        public void onMessage(WebSocket conn, String message) { }
        public void onError(WebSocket conn, Exception ex) { }
        public void onStart() { }
    }

    @Test
    public void messagesReachTheLatestListenerOnTheMainThreadUntilDisconnect() throws Exception {
        Server server = new Server();
        server.start();
        // start() binds on the server's own thread, so the port is polled up to 100 × 20 ms, about
        // 2 s.
        for (int i = 0; i < 100 && server.getPort() <= 0; i++) Thread.sleep(20);
        // Set before init, so the manager's connection goes to this server.
        HttpConfig.WS = "ws://127.0.0.1:" + server.getPort();
        final List<String> first = new ArrayList<>();
        final List<String> got = new ArrayList<>();
        // Held in an array so the listener can update it; it stays true only if every delivery ran
        // on the main looper.
        final boolean[] onMain = {true};
        MyWsManager manager = MyWsManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setListener(new WsMangerListener() {
            public void RecieveMessage(String msg) { first.add(msg); }
        });
        // The second init must reuse the connection; the test later asserts the server saw exactly
        // one.
        manager.init(RuntimeEnvironment.getApplication());
        manager.setListener(new WsMangerListener() {
            public void RecieveMessage(String msg) {
                onMain[0] &= Looper.myLooper() == Looper.getMainLooper();
                got.add(msg);
            }
        });
        assertTrue(server.opened.await(20, TimeUnit.SECONDS));
        server.broadcast("{\"type\":7,\"coursewareId\":\"5\"}");
        // Robolectric's paused main looper runs posted work only when idled, so each round idles
        // it until the message lands.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.getConnections().size());
        assertEquals("[{\"type\":7,\"coursewareId\":\"5\"}]", got.toString());
        // The first listener was replaced before any message arrived, so it gets nothing.
        assertTrue(first.isEmpty());
        assertTrue(onMain[0]);

        manager.disconnect();
        // Waits for the client-side close to reach the server; stop then waits up to 1000 ms for
        // its threads.
        assertTrue(server.closed.await(20, TimeUnit.SECONDS));
        server.stop(1000);
    }
}
