package com.selvora.game.sdk;

/**
 * What the game is told by the SDK.
 */
public interface YJSDKCallBack {
    void onLoginResult(YJToken token);

    void onLogout();

    void onPayResult(int code, String money);
}
