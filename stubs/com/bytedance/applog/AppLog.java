/*
 * Stand-in for TouTiao's AppLog analytics (an ad and analytics service that no registry serves):
 * it only logs each call with its values under the tag "TouTiao".
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class AppLog {
    private static final AppLog instance = new AppLog();

    public static AppLog getInstance() {
        return instance;
    }

    static void log(String msg) {
        Log.i("TouTiao", msg);
    }

    public static void init(Context context, InitConfig config) {
        log("init aid=" + config.aid + " channel=" + config.channel);
    }

    public static void setEncryptAndCompress(boolean enable) {
        log("setEncryptAndCompress " + enable);
    }

    public static void setUserUniqueID(String id) {
        log("setUserUniqueID " + id);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        log("setHeaderInfo " + header);
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }
}
