/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers whichever
 * handler was there before. When a thread dies, it writes the full stack trace through Logs, then
 * passes the same thread and exception on to that earlier handler. getInstance must come first and
 * init after, because nothing is intercepted until init runs.
 */
package com.dalvenex.mists.learner.exception;

import android.content.Context;

import com.dalvenex.mists.learner.log.Logs;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was in
 * place before (which ends the process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls still share
     * one instance.
     */
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This guard keeps a second init from storing this handler as its own predecessor. Without
        // it, the handoff at the end of uncaughtException would call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // If init was never given a context, the package name is left empty rather than causing a
        // failure inside the crash path.
        Logs.logE("CrashHandler", "thread " + thread.getName() + " of " + (context == null ? "" : context.getPackageName())
                + " crashed:\n" + writer);
        // When there was no earlier handler, nothing happens after logging, so the crash is only
        // written to the log.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
