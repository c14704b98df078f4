/*
 * Session state and configuration shared by the SDK's parts: app meta-data, the server config,
 * login token and user info, saved credentials, real-name status, and the ids YJConnector sends
 * with every request, namely game, channel, agent, site, device and session. BaseSDK stores the
 * config after init and the token after each login reply, and BaseSDK.clearAll calls clear.
 */
package com.selvora.game.sdk.base;

import android.os.Bundle;

import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.FloatWinInfoData;
import com.selvora.game.sdk.net.model.InitResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;

public interface IPresenter {
    YJSDKParams getMetaData();

    InitResultBean getSDKConfig();

    void setSDKConfig(InitResultBean config);

    InitResultBean.GameData getGameData();

    FloatWinInfoData getFloatWinInfo();

    boolean hideWindow(boolean isLogged);

    boolean hasPermission(String permission);

    boolean isLogged();

    AccountInfo getAccount();

    void setAccount(String account, String password);

    LoginCredentials getLoginCredentials();

    void setUserInfo(LoginResultBean userInfo);

    LoginResultBean getUserInfo();

    boolean userRealNameVerified();

    void setRealNameVerified(boolean verified);

    YJToken getToken();

    void setToken(YJToken token);

    String getSessionId();

    String getDeviceId();

    String getAgentId();

    String getSiteId();

    int getChannelId();

    String getGameId();

    void dispatchEvent(int code, Bundle bundle);

    void clear();
}
