package com.selvora.example;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.SDKOrderParams;
import com.selvora.game.sdk.YJSDKCallBack;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.sdk.SelvoraTouTiaoSDK;

/**
 * An example game: it calls the SDK as a game does and prints every callback.
 */
public class ExampleGameActivity extends Activity {
    YJToken token;
    Integer payCode;
    boolean loggedOut;

    private final YJSDKCallBack callback = new YJSDKCallBack() {
        @Override
        public void onLoginResult(YJToken result) {
            System.out.println("[game] onLoginResult suc=" + result.isSuc() + " userID=" + result.getUserID()
                    + " username=" + result.getUsername() + " token=" + result.getToken());
            token = result;
        }

        @Override
        public void onLogout() {
            System.out.println("[game] onLogout");
            loggedOut = true;
        }

        @Override
        public void onPayResult(int code, String money) {
            System.out.println("[game] onPayResult code=" + code + " money=" + money);
            payCode = code;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelvoraTouTiaoSDK.getInstance().init(this, callback);
        SelvoraTouTiaoSDK.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SelvoraTouTiaoSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SelvoraTouTiaoSDK.getInstance().onPause(this);
    }

    void login() {
        SelvoraTouTiaoSDK.getInstance().login(this);
    }

    void submitRole(int dataType, int level) {
        SelvoraTouTiaoSDK.getInstance().submitExtraData(this, new YJUserExtraData(dataType, "勇者", level));
    }

    void pay() {
        SelvoraTouTiaoSDK.getInstance().pay(this, new SDKOrderParams("gem_60", "60钻石", 6, 1));
    }

    void logout() {
        SelvoraTouTiaoSDK.getInstance().logout(this);
    }
}
