/*
 * Part of the backend stand-in (see Backend): the websocket at HttpConfig.WS, a Java-WebSocket server
 * on 127.0.0.1 and a free port. It accepts the app's connections; the stand-in pushes its messages
 * to them with broadcast(...), or with push(...), which keeps a message for the next connection while
 * none is open (the app connects only after it asked for what the message answers).
 */
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class Socket extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);
    private final List<String> waiting = new ArrayList<>();

    Socket() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
        setConnectionLostTimeout(0);
    }

    void begin() throws InterruptedException {
        start();
        started.await();
    }

    void end() {
        try {
            stop(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Backend.log("websocket open " + handshake.getResourceDescriptor());
        synchronized (waiting) {
            for (String message : waiting) {
                conn.send(message);
            }
            waiting.clear();
        }
    }

    public void push(String message) {
        Backend.log("websocket push " + message);
        synchronized (waiting) {
            if (getConnections().isEmpty()) {
                waiting.add(message);
            } else {
                broadcast(message);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Backend.log("websocket closed " + code);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Backend.log("websocket message " + message);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        Backend.log("websocket error " + e);
        started.countDown();
    }
}
