/*
 * Sends script work and other runnables to one static handler, on either the main looper or a
 * dedicated background thread chosen by initHandler. initHandler must run before any post, or the
 * null handler throws a NullPointerException. Every runnable is wrapped so that a throwable goes
 * to the error callback, or is dropped when none is set, instead of escaping the looper thread.
 * Script tasks hold only weak references to their host and runner, so a task whose host or runner
 * was collected before it ran does nothing.
 */
package com.dorrobex.mix.core.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dorrobex.mix.core.ErrorHandler;
import com.dorrobex.mix.core.ScriptHost;
import com.dorrobex.mix.core.script.ScriptRunner;

import java.lang.ref.WeakReference;

public final class ScriptQueue {
    private static Handler handler;
    private static ErrorHandler errorCallback;
    private static HandlerThread thread = null;

    /**
     * Calling this again replaces the handler: messages already posted stay on the old looper, and
     * another false call starts a second thread.
     */
    public static void initHandler(boolean mainThread) {
        if (mainThread) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            thread = new HandlerThread("scriptQueue");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static void postScript(ScriptHost context, ScriptRunner runner, String code) {
        post(new ScriptTask(context, runner, code));
    }

    public static void post(Runnable r) {
        handler.post(wrap(r));
    }

    public static void postAtFront(Runnable r) {
        // Runs ahead of everything already queued, still wrapped for error reporting.
        handler.postAtFrontOfQueue(wrap(r));
    }

    public static void setErrorCallback(ErrorHandler callback) {
        errorCallback = callback;
    }

    private static SafeRunnable wrap(Runnable runnable) {
        return new SafeRunnable(runnable);
    }

    private static final class SafeRunnable implements Runnable {
        private Runnable task;

        SafeRunnable(Runnable wrappedRunnable) {
            this.task = wrappedRunnable;
        }

        @Override
        public void run() {
            try {
                this.task.run();
            } catch (Throwable throwable) {
                if (errorCallback!=null) errorCallback.onError(throwable);
            }
        }
    }

    private static class ScriptTask implements Runnable {
        WeakReference<ScriptHost> contextRef;
        WeakReference<ScriptRunner> runnerRef;
        String script;

        ScriptTask(ScriptHost context, ScriptRunner runner, String code) {
            contextRef = new WeakReference<>(context);
            runnerRef = new WeakReference<>(runner);
            script = code;
        }

        @Override
        public void run() {
            ScriptRunner runner = runnerRef.get();
            ScriptHost context = contextRef.get();
            // The host is only checked for presence so the run is skipped once it is gone;
            // evaluate receives just the script.
            if (runner != null && context != null && script != null) {
                runner.evaluate(script);
            }
        }
    }
}
