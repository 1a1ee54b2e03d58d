/*
 * Starts a named background HandlerThread and binds a static handler to its looper; start may run
 * only once, since a Java thread cannot be restarted.
 */
package com.dorrobex.mix.core.queue;

import android.os.Handler;
import android.os.HandlerThread;

public final class PageQueue {
    private static HandlerThread thread = new HandlerThread("pageQueue");
    private static Handler handler;

    public static void start() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
