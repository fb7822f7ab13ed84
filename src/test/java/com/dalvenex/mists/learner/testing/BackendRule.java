package com.dalvenex.mists.learner.testing;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.easefun.polyvsdk.http.HttpConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ThreadPoolExecutor;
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
        backend.stop();
    }

    /**
     * Runs the main looper until no AsyncTask is running and nothing is left to run on the main
     * thread, so chained requests finish too (at most about 10 s; rounds are counted, as Robolectric's
     * clock doesn't move by itself).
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
            boolean done = tasks.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            quiet = done ? quiet + 1 : 0;
        }
    }
}
