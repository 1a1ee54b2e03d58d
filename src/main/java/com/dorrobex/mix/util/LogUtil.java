package com.dorrobex.mix.util;

import android.util.Log;

/**
 * The module's one logging class, over android.util.Log under the tag "Mix".
 */
public final class LogUtil {

    /**
     * All levels share one tag, so filtering on "Mix" shows every message.
     */
    private static final String TAG = "Mix";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * A resource that could not be opened or read.
     */
    public static void ioError(String msg) {
        // Logged at error level with an "io: " prefix so read failures stand out under the shared
        // tag.
        Log.e(TAG, "io: " + msg);
    }
}
