/*
 * Thin wrappers over android.util.Log that write debug, error, warning and info messages under one
 * tag, but only when BuildConfig.DEBUG is true, which it is not here, so these calls log nothing.
 */
package com.gallevo.stickheroman;

import android.util.Log;

public final class Debugger {
    private static final String DEBUG_TAG = "Debugger";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(DEBUG_TAG, msg);
        }
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(DEBUG_TAG, msg);
        }
    }

    public static void w(String msg) {
        if (BuildConfig.DEBUG) {
            Log.w(DEBUG_TAG, msg);
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(DEBUG_TAG, msg);
        }
    }
}
