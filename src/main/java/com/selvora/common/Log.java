/*
 * Static logging helpers over android.util.Log: the one-argument forms use the fixed tag YJSDK,
 * and the others pass the caller's tag, and throwable, through unchanged.
 */
package com.selvora.common;

public class Log {
    private static final String TAG = "YJSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }
}
