/*
 * Part of the backend stand-in (see Backend): the websocket at HttpConfig.WS, a Java-WebSocket server
 * on 127.0.0.1 and a free port. It accepts the app's connections; the stand-in pushes its messages
 * to them with broadcast(...).
 */
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

public class Socket extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);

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
