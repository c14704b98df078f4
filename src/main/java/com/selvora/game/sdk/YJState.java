/*
 * Process-wide singleton holding the main activity and the server domain from meta-data key
 * YJSDK_DOMAIN; both stay null until BaseSDK.init calls init.
 */
package com.selvora.game.sdk;

import android.app.Activity;

public class YJState {
    private static final YJState instance = new YJState();
    private Activity mainActivity;
    private String domain;

    public static YJState get() {
        return instance;
    }

    public void init(Activity activity, YJSDKParams params) {
        mainActivity = activity;
        domain = params.getString("YJSDK_DOMAIN");
    }

    public String getDomain() {
        return domain;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }
}
