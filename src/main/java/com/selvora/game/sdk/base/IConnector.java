/*
 * Server requests the SDK makes: one method per endpoint plus request, which takes a path, form
 * arguments and the type to parse the reply into. requestToken takes no callback; its reply goes
 * to the token callback the implementation holds, which in YJConnector is the one given to its
 * constructor.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.net.RequestCallback;

import java.lang.reflect.Type;

/**
 * The server's requests. Each answers its callback on the main thread, with null when it fails.
 */
public interface IConnector {

    void login(Activity activity, String account, String password, RequestCallback callback);

    void getRandomAccount(Activity activity, RequestCallback callback);

    void getRandomAct(Activity activity, RequestCallback callback);

    void getHistoryAccount(Activity activity, RequestCallback callback);

    void requestToken(String loginJson, String extension);

    void logout(Activity activity, RequestCallback callback);

    void getCustomerServiceContact(Activity activity, String username, String roleId, String roleName,
                                   String serverId, RequestCallback callback);

    void nppaSubmitAction(int type, String username, String sessionId, RequestCallback callback);

    void requestReportLevel(String username, String orderID, int money, RequestCallback callback);

    void getOrderPayState(String orderID, RequestCallback callback);

    void request(String path, Bundle args, Type type, RequestCallback callback);

}
