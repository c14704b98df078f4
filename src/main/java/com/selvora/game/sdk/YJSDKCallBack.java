/*
 * Receives the SDK's login, logout and payment results on behalf of the game.
 */
package com.selvora.game.sdk;

public interface YJSDKCallBack {
    void onLoginResult(YJToken token);

    void onLogout();

    void onPayResult(int code, String money);
}
