/*
 * Carries out the server requests as HTTP form posts, run one at a time on a background thread
 * shared by all instances, with each reply handed back on the main thread. Each named method maps
 * to a path and a reply type and passes fields to post, which puts the presenter's ids first,
 * URL-encodes the body, posts it to the YJState domain plus the path, and parses the reply as text
 * or JSON. Any failure gives the callback null. Token requests answer the callback given at
 * construction, which BaseSDK routes into its login handling.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.FastActResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.ReportLevelResultBean;
import com.selvora.mobile.utils.Utils;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YJConnector implements IConnector {
    /**
     * Static and single-threaded, so requests from every instance run one after another in
     * submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IPresenter presenter;
    private final RequestCallback tokenCallback;

    public YJConnector(IPresenter presenter, RequestCallback tokenCallback) {
        this.presenter = presenter;
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void login(Activity activity, String account, String password, RequestCallback callback) {
        post("user/login", LoginResultBean.class, callback, "account", account, "password", password);
    }

    @Override
    public void getRandomAccount(Activity activity, RequestCallback callback) {
        post("user/guest", FastRegResultBean.class, callback);
    }

    @Override
    public void getRandomAct(Activity activity, RequestCallback callback) {
        post("user/randomAct", FastActResultBean.class, callback);
    }

    @Override
    public void getHistoryAccount(Activity activity, RequestCallback callback) {
        post("user/history", Utils.ACCOUNT_LIST, callback);
    }

    @Override
    public void requestToken(String loginJson, String extension) {
        post("user/token", YJToken.class, tokenCallback, "loginJson", loginJson, "ext", extension);
    }

    @Override
    public void logout(Activity activity, RequestCallback callback) {
        post("user/logout", BaseResultBean.class, callback);
    }

    @Override
    public void getCustomerServiceContact(Activity activity, String username, String roleId, String roleName,
                                          String serverId, RequestCallback callback) {
        post("user/contact", BaseResultBean.class, callback, "uname", username);
    }

    @Override
    public void nppaSubmitAction(int type, String username, String sessionId, RequestCallback callback) {
        post("nppa", BaseResultBean.class, callback, "type", String.valueOf(type), "uname", username);
    }

    @Override
    public void requestReportLevel(String username, String orderID, int money, RequestCallback callback) {
        post("pay/report", ReportLevelResultBean.class, callback, "uname", username, "orderID", orderID,
                "money", String.valueOf(money));
    }

    @Override
    public void getOrderPayState(String orderID, RequestCallback callback) {
        // String.class makes post hand back the raw reply text unparsed.
        post("pay/state", String.class, callback, "orderID", orderID);
    }

    @Override
    public void request(String path, Bundle args, Type type, RequestCallback callback) {
        List<String> pairs = new ArrayList<>();
        // A field is named by the text after the key's last dot, e.g. key a.b.price sends price,
        // and a key with no dot is sent whole; a null value is sent as the text null.
        for (String key : args.keySet()) {
            pairs.add(key.substring(key.lastIndexOf('.') + 1));
            pairs.add(String.valueOf(args.get(key)));
        }
        post(path, type, callback, pairs.toArray(new String[0]));
    }

    private void post(final String path, final Type type, final RequestCallback callback, String... pairs) {
        final StringBuilder body = new StringBuilder();
        // The body is built on the caller's thread, so the presenter's ids are read at call time;
        // these common fields come before the caller's.
        append(body, "gameId", presenter.getGameId(), "channelId", String.valueOf(presenter.getChannelId()),
                "agentId", presenter.getAgentId(), "siteId", presenter.getSiteId(),
                "deviceId", presenter.getDeviceId(), "sessionid", presenter.getSessionId());
        append(body, pairs);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    // Domain and path are joined as they are; before YJState.init the domain is
                    // null, the URL is malformed and the result stays null.
                    HttpURLConnection connection = (HttpURLConnection) new URL(YJState.get().getDomain() + path).openConnection();
                    // Ten-second connect and read limits; a timeout is caught below like any other
                    // failure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Enabling output makes HttpURLConnection send a POST.
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // An error status makes getInputStream throw, so such replies also give null.
                    String text = new String(connection.getInputStream().readAllBytes(), "UTF-8");
                    result = String.class == type ? text : Utils.fromJson(text, type);
                } catch (Exception e) {
                    // Any failure is only logged and leaves result null for the callback.
                    Log.w("request " + path + " failed: " + e);
                }
                final Object data = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback drops the reply.
                        if (null != callback) {
                            callback.onRequestFinished(path, data);
                        }
                    }
                });
            }
        });
    }

    private static void append(StringBuilder body, String... pairs) {
        // Reads name and value pairs; an odd trailing name is dropped and a null value becomes
        // empty, e.g. a, 1, b, null, c appends a=1&b= to an empty body.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // Values are URL-encoded in UTF-8; names are appended unencoded.
            body.append(body.length() == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(null == pairs[i + 1] ? "" : pairs[i + 1], StandardCharsets.UTF_8));
        }
    }
}
