package com.dalvenex.mists.learner.testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.bumptech.glide.Glide;
import com.dalvenex.mists.learner.listener.MyWsManager;

import com.easefun.polyvsdk.http.HttpConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * Starts the backend stand-in with its seed data for each test ({@code @Rule public BackendRule
 * server = new BackendRule();}), points HttpConfig at it, and waits for the app's AsyncTasks.
 */
public class BackendRule extends ExternalResource {

    public Backend backend;
    /** The app's AsyncTasks whose doInBackground hasn't returned yet. */
    private final AtomicInteger tasks = new AtomicInteger();

    @Override
    protected void before() {
        // The app starts every AsyncTask with execute(): counted here on the executor it uses, as
        // the pool alone shows no work while a task is handed to a thread that hasn't run yet.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            tasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    r.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
        backend = Backend.start();
        HttpConfig.HTTPURL = backend.url();
        HttpConfig.WS = backend.ws();
        // The object store SDK takes a host name (not an IP) as a bucket's own domain.
        HttpConfig.OSS = backend.url().replace("127.0.0.1", "localhost");
    }

    @Override
    protected void after() {
        // The app's socket closes, its AsyncTasks, requests and streams finish, Glide's loads end
        // (tearDown waits for its threads), and their results reach the screens while this test runs.
        MyWsManager.getInstance().disconnect();
        idle();
        Glide.tearDown();
        shadowOf(getMainLooper()).idle();
        // The screens' windows close as the process's end would close them: a late update, such as a
        // verification screen's 60 s countdown, then asks the next test's main looper for no frame.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(window, true);
        }
        backend.stop();
    }

    /** Answers these paths only once {@code until} is counted down: replies that arrive late. */
    public void hold(CountDownLatch until, String... paths) {
        for (String path : paths) {
            Backend.Handler answer = backend.route(path);
            backend.on(path, r -> {
                try {
                    until.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return answer.handle(r);
            });
        }
    }

    /** The first video's upload credentials run out once, just before its bytes arrive: answers whether they did. */
    public AtomicBoolean expireUploadAuthOnce() {
        Backend.Handler store = backend.route("vodUpload");
        AtomicBoolean expired = new AtomicBoolean();
        backend.on("vodUpload", r -> {
            if (!expired.getAndSet(true)) {
                backend.data.table("videos").get(0).getAsJsonObject().addProperty("UploadAuth", "expired");
            }
            return store.handle(r);
        });
        return expired;
    }

    /**
     * Runs the main looper until no AsyncTask is running, the stand-in answers no request (an image
     * load, a stream) and nothing is left to run on the main thread, so chained requests finish too
     * (at most about 10 s; rounds are counted, as Robolectric's clock doesn't move by itself).
     */
    public void idle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int round = 0, quiet = 0; quiet < 5 && round < 500; round++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
            boolean done = tasks.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && !backend.busy();
            quiet = done ? quiet + 1 : 0;
        }
    }
}
