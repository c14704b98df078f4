package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.SDKOrderParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.RequestCallback;

/**
 * The server's requests. Each answers its callback on the main thread, with null when it fails.
 */
public interface IConnector {
    void init(RequestCallback callback);

    void login(Activity activity, String account, String password, RequestCallback callback);

    void getRandomAccount(Activity activity, RequestCallback callback);

    void getRandomAct(Activity activity, RequestCallback callback);

    void getHistoryAccount(Activity activity, RequestCallback callback);

    /** The token goes to the token callback that the connector was made with. */
    void requestToken(String loginJson, String extension);

    void logout(Activity activity, RequestCallback callback);

    void getCustomerServiceContact(Activity activity, String username, String roleId, String roleName,
                                   String serverId, RequestCallback callback);

    void nppaSubmitAction(int type, String username, String sessionId, RequestCallback callback);

    void requestReportLevel(String username, String orderID, int money, RequestCallback callback);

    /** Answers the server's raw JSON. */
    void getOrderPayState(String orderID, RequestCallback callback);

    void getRealNameState(RequestCallback callback);

    void antiAddiction(String userId, String birthday, String token, RequestCallback callback);

    void getUserStatus(RequestCallback callback);

    void submitRoleData(YJUserExtraData data, RequestCallback callback);

    void createOrder(SDKOrderParams order, int payType, RequestCallback callback);

    /** A screen's form: its "ActionCode.Argument." values go to the path, answered as a BaseResultBean. */
    void request(String path, Bundle args, RequestCallback callback);

}
