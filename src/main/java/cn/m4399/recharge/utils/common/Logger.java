/*
 * Writes debug and info messages to the Android log under one fixed tag.
 */
package cn.m4399.recharge.utils.common;

import android.util.Log;

public class Logger {

    private static final String TAG = "m4399_recharge";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
