/*
 * Example game activity: onCreate sets up the SDK and starts login, onResume and onPause forward
 * to it, and play reports role data and buys an item. The pay result triggers logout, and onLogout
 * sets loggedOut, which the launcher waits on to end its run.
 */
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
public class ExampleGameActivity extends Activity implements YJSDKCallBack {
    private final SelvoraTouTiaoSDK sdk = SelvoraTouTiaoSDK.getInstance();
    boolean loggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes before onCreate and login and passes this activity as the callback for login,
        // logout and pay results.
        sdk.init(this, this);
        sdk.onCreate(this);
        sdk.login(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    void play() {
        for (int dataType = 2; dataType <= 4; dataType++) {
            // Data types 2, 3 and 4 are sent with levels 1, 2 and 3.
            sdk.submitExtraData(this, new YJUserExtraData(dataType, "勇者", dataType - 1));
        }
        sdk.pay(this, new SDKOrderParams("gem_60", "60钻石", 6, 1));
    }

    @Override
    public void onLoginResult(YJToken result) {
        System.out.println("[game] onLoginResult suc=" + result.isSuc() + " userID=" + result.getUserID()
                + " username=" + result.getUsername() + " token=" + result.getToken());
    }

    @Override
    public void onLogout() {
        System.out.println("[game] onLogout");
        loggedOut = true;
    }

    @Override
    public void onPayResult(int code, String money) {
        System.out.println("[game] onPayResult code=" + code + " money=" + money);
        // Logs out after any pay result, whatever its code.
        sdk.logout(this);
    }
}
