/*
 * Keeps the SDK's runtime state for one app. The init config, the logged-in user, the token and
 * the real-name flag live in memory. The last account, its password and a generated device id
 * persist through YJSharePreferences. Agent, site, channel and game ids are read from the
 * YJSDKParams given at construction. setUserInfo decides login state, because isLogged,
 * getSessionId and hideWindow all read userInfo; clear resets it together with the token and the
 * real-name flag.
 */
package com.selvora.game.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.FloatWinInfoData;
import com.selvora.game.sdk.net.model.InitResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.utils.YJSharePreferences;

import java.util.UUID;

public class YJPresenter implements IPresenter {
    private static final String KEY_ACCOUNT = "yj_account";
    private static final String KEY_PASSWORD = "yj_password";
    private final Context context;
    private final YJSDKParams params;
    /**
     * Starts as an empty InitResultBean, so getSDKConfig and getFloatWinInfo return non-null
     * before setSDKConfig runs; gameData still starts null.
     */
    private InitResultBean config = new InitResultBean();
    private LoginResultBean userInfo;
    private YJToken token;
    private boolean realNameVerified;

    public YJPresenter(Context context, YJSDKParams params) {
        // The application context is kept so that the presenter holds no Activity.
        this.context = context.getApplicationContext();
        this.params = params;
    }

    @Override
    public YJSDKParams getMetaData() {
        return params;
    }

    @Override
    public InitResultBean getSDKConfig() {
        return config;
    }

    @Override
    public void setSDKConfig(InitResultBean config) {
        this.config = config;
    }

    @Override
    public InitResultBean.GameData getGameData() {
        return config.gameData;
    }

    @Override
    public FloatWinInfoData getFloatWinInfo() {
        return config.floatWinInfo;
    }

    @Override
    public boolean hideWindow(boolean isLogged) {
        // The window is always hidden when not logged in. When logged in, it is hidden only if
        // gameData exists with hideWindow set; for example, logged in with gameData null gives
        // false.
        return !isLogged || (null != config.gameData && config.gameData.hideWindow);
    }

    @Override
    public boolean hasPermission(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isLogged() {
        return null != userInfo;
    }

    @Override
    public AccountInfo getAccount() {
        String account = YJSharePreferences.get(context).getString(KEY_ACCOUNT, "");
        // An empty stored account means none is saved, so null is returned; the password falls
        // back to an empty string.
        return TextUtils.isEmpty(account) ? null
                : new AccountInfo(account, YJSharePreferences.get(context).getString(KEY_PASSWORD, ""));
    }

    @Override
    public void setAccount(String account, String password) {
        // Every call records the pair in LoginCredentials, but the pair is written to the keys
        // that getAccount reads only when auto login is on.
        getLoginCredentials().add(account, password);
        if (YJSharePreferences.isAutoLogin(context)) {
            YJSharePreferences.save(context, KEY_ACCOUNT, account);
            YJSharePreferences.save(context, KEY_PASSWORD, password);
        }
    }

    @Override
    public LoginCredentials getLoginCredentials() {
        return new LoginCredentials(context);
    }

    @Override
    public void setUserInfo(LoginResultBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public LoginResultBean getUserInfo() {
        return userInfo;
    }

    @Override
    public boolean userRealNameVerified() {
        return realNameVerified;
    }

    @Override
    public void setRealNameVerified(boolean verified) {
        realNameVerified = verified;
    }

    @Override
    public YJToken getToken() {
        return token;
    }

    @Override
    public void setToken(YJToken token) {
        this.token = token;
    }

    @Override
    public String getSessionId() {
        // Gives an empty string rather than null while no user is set.
        return null == userInfo ? "" : userInfo.getSessionid();
    }

    @Override
    public String getDeviceId() {
        // The id is created once as a random UUID and reused from preferences afterwards; it
        // changes only if the stored value is lost.
        String id = YJSharePreferences.get(context).getString("yj_device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            YJSharePreferences.save(context, "yj_device_id", id);
        }
        return id;
    }

    @Override
    public String getAgentId() {
        return params.getString("YJSDK_AGENT_ID");
    }

    @Override
    public String getSiteId() {
        return params.getString("YJSDK_SITE_ID");
    }

    @Override
    public int getChannelId() {
        return params.getInt("YJSDK_CHANNEL_ID");
    }

    @Override
    public String getGameId() {
        return params.getString("YJSDK_GAME_ID");
    }

    @Override
    public void dispatchEvent(int code, Bundle bundle) {
        // The action is the app's package name plus ".YJSDK_EVENT", so only receivers registered
        // for that exact action get it.
        Intent intent = new Intent(context.getPackageName() + ".YJSDK_EVENT");
        intent.putExtra("code", code);
        // The bundle is merged after "code" is set, so a "code" key inside it replaces the value
        // above.
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    @Override
    public void clear() {
        userInfo = null;
        token = null;
        realNameVerified = false;
        // Blanking the stored account makes getAccount return null afterwards, even though the
        // password key is untouched.
        YJSharePreferences.save(context, KEY_ACCOUNT, "");
    }
}
