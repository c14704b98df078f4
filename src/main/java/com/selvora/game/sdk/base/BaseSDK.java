/*
 * Game-facing entry point that wires shared state, presenter, connector and UI together and turns
 * server replies into calls on the game's YJSDKCallBack. init must run first: it reads the app's
 * meta-data into YJState, builds the presenter and a connector whose token replies reach
 * onTokenResult, lets the subclass finish setup, registers the base action handler and asks the
 * server for its config. Subclasses supply login, logout, user switching and the UI, and override
 * the empty hooks to react to login, real-name, anti-addiction and unread-count results.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.selvora.common.Log;
import com.selvora.game.sdk.SDKOrderParams;
import com.selvora.game.sdk.YJSDKCallBack;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.InitResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJAutoAccount;

/**
 * What a game calls; the SDK's own flows are filled in by its subclasses.
 */
public abstract class BaseSDK implements IUI.OnMenuOpenListener {
    /**
     * Created in init; every method that reaches the presenter, connector or UI assumes init has
     * already run.
     */
    protected IPresenter iPresenter;
    protected IConnector iConnector;
    protected YJSDKCallBack sdkCallBack;
    protected ISDKExtension sdkExtension;
    /**
     * Pay type of the last dialog choice, sent with the order and reported to payResultCallback.
     */
    protected int lastPayType;
    /**
     * State value from the last user/status reply that changed it; clearAll resets it to 0.
     */
    private int unreadMessageCount;
    private String timeLimitMessage;
    /**
     * True from showTimeLimitTips until the tip dialog's button is clicked.
     */
    private boolean isShowTimeLimitTips;

    public void init(Activity activity, YJSDKCallBack callback) {
        sdkCallBack = callback;
        Bundle metaData = null;
        // A missing package entry is only logged; params then wraps an empty bundle, so every
        // lookup returns its default.
        try {
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("no meta-data: " + e);
        }
        YJSDKParams params = new YJSDKParams(metaData);
        // Must precede any request, because YJConnector builds each URL from the domain stored
        // here.
        YJState.get().init(activity, params);
        iPresenter = new YJPresenter(activity, params);
        iConnector = new YJConnector(iPresenter, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object result) {
                // A failed token request yields null, which becomes an empty YJToken and so reads
                // as a failed login.
                onTokenResult(null == result ? new YJToken() : (YJToken) result);
            }
        });
        // getOwnerUI is called only when the subclass reports a successful setup, so the subclass
        // can create its UI in onPostInit.
        if (onPostInit(params)) {
            getOwnerUI().addActionListener("BaseSDK", new IActionListener() {
                @Override
                public boolean onAction(int action, IActionContainer container, Bundle args) {
                    handBaseAction(action, container, args);
                    // With BaseUI, which stops at the first listener returning true, listeners
                    // added after this one never receive an action.
                    return true;
                }
            });
        }
        iConnector.request("init", new Bundle(), InitResultBean.class, new DefaultCallback<InitResultBean>() {
            @Override
            public void onResult(String flag, InitResultBean data) {
                // The config is replaced only when the reply parsed; a failed request leaves the
                // presenter's config as it was.
                if (null != data) {
                    iPresenter.setSDKConfig(data);
                }
            }
        });
        YJAutoAccount.getInstance().initAutoAccount(activity);
    }

    public void setSDKExtension(ISDKExtension extension) {
        sdkExtension = extension;
    }

    protected abstract boolean onPostInit(YJSDKParams params);

    protected abstract IUI getOwnerUI();

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public void switchLogin(Activity activity) {
        switchUser(activity);
    }

    protected abstract void switchUser(Activity activity);

    private void onTokenResult(YJToken token) {
        // The presenter's token is updated, or cleared on failure, before the game's callback
        // runs, so presenter state already matches the result the game is told.
        boolean success = token.isSuc();
        iPresenter.setToken(success ? token : null);
        getOwnerUI().dismissProgress();
        if (null != sdkCallBack) {
            sdkCallBack.onLoginResult(token);
        }
        if (success && isReqUserStatus()) {
            requestUserStatus();
        }
        onLoginResult(success);
    }

    protected void onLoginResult(boolean result) {
    }

    protected void handBaseAction(int action, IActionContainer container, Bundle args) {
        // Only action 16, the my-account menu item, is handled, and only while logged in; a
        // bindPhone other than 1 reroutes to action 402, which this base method ignores, so an
        // override has to handle it.
        if (16 == action && iPresenter.isLogged()) {
            if (iPresenter.getUserInfo().getBindPhone() != 1) {
                handBaseAction(402, container, args);
            } else {
                getOwnerUI().showModifyPasswordFragment(getContainerActivity(container), container);
            }
        }
    }

    protected Activity getContainerActivity(IActionContainer container) {
        // Falls back to the main activity when the container or its activity is null, as for
        // float-menu clicks, which pass no container.
        Activity activity = null == container ? null : container.getActivity();
        return null == activity ? getMainActivity() : activity;
    }

    protected Activity getMainActivity() {
        return YJState.get().getMainActivity();
    }

    /**
     * Presenter state, the saved auto account and the unread count are cleared, then subclass
     * state through reset, and last the float view is removed.
     */
    protected void clearAll() {
        iPresenter.clear();
        YJAutoAccount.getInstance().clearInfo();
        unreadMessageCount = 0;
        reset();
        getOwnerUI().removeFloatView();
    }

    public void reset() {
    }

    /**
     * Return true to poll user/status after each successful login and each time the float menu
     * opens.
     */
    protected boolean isReqUserStatus() {
        return false;
    }

    protected int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    protected void onMsgReadStateChanged() {
    }

    @Override
    public void onMenuOpen() {
        if (isReqUserStatus()) {
            requestUserStatus();
        }
    }

    private void requestUserStatus() {
        iConnector.request("user/status", new Bundle(), BaseResultBean.class, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object result) {
                BaseResultBean data = (BaseResultBean) result;
                // The hook fires only for ret 1 and a changed count: a reply of 3 after 0 fires
                // it, a second reply of 3 does not.
                if (null != data && 1 == data.ret && data.state != unreadMessageCount) {
                    unreadMessageCount = data.state;
                    onMsgReadStateChanged();
                }
            }
        });
    }

    protected void checkRealNameState() {
        iConnector.request("user/realname", new Bundle(), RealNameVerifiedResultBean.class, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object result) {
                RealNameVerifiedResultBean data = (RealNameVerifiedResultBean) result;
                // On a failed request data is null, and the hook gets false with null.
                onRealNameStateResult(null != data && 1 == data.ret, data);
            }
        });
    }

    protected void onRealNameStateResult(boolean result, RealNameVerifiedResultBean data) {
    }

    protected void antiAddictionInterrupt(String userId, String birthday, String token) {
        iConnector.request("user/antiAddiction", Utils.args("userId", userId, "birthday", birthday),
                BaseResultBean.class, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object result) {
                BaseResultBean data = (BaseResultBean) result;
                // pass is true only for ret 1; a failed request reports code -1 with a fixed
                // network-error text in place of the server's msg.
                boolean pass = null != data && 1 == data.ret;
                timeLimitMessage = null == data ? "网络异常，请稍后重试" : data.msg;
                onPostAntiAddictionInterrupt(pass, null == data ? -1 : data.ret, timeLimitMessage);
            }
        });
    }

    protected void onPostAntiAddictionInterrupt(boolean flag, int code, String message) {
    }

    protected boolean isShowTimeLimitTips() {
        return isShowTimeLimitTips;
    }

    protected void showTimeLimitTips(Activity activity) {
        isShowTimeLimitTips = true;
        getOwnerUI().showTipDialog(activity, timeLimitMessage, "我知道了", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowTimeLimitTips = false;
            }
        });
    }

    protected View getFloatViewExtra() {
        return null == sdkExtension ? null : sdkExtension.getFloatViewExtra();
    }

    protected void logoutResultCallback() {
        if (null != sdkCallBack) {
            sdkCallBack.onLogout();
        }
    }

    public void pay(final Activity activity, final SDKOrderParams order) {
        getOwnerUI().showDialog(activity, "选择支付方式", order.getProductName() + " ￥" + order.getPrice(),
                "微信支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With BaseUI both buttons share this listener, so the positive WeChat
                        // button gives 10 and the negative Alipay button 11.
                        lastPayType = DialogInterface.BUTTON_POSITIVE == which ? 10 : 11;
                        Bundle args = Utils.args("productId", order.getProductId(), "productName", order.getProductName(),
                                "price", String.valueOf(order.getPrice()), "buyNum", String.valueOf(order.getBuyNum()),
                                "payType", String.valueOf(lastPayType));
                        iConnector.request("pay/order", args, BaseResultBean.class, new DefaultCallback<BaseResultBean>() {
                            @Override
                            public void onResult(String flag, BaseResultBean data) {
                                // Codes: -1 when the request fails or ret is not 1; otherwise the
                                // server's data becomes the order id and the code is -153 for
                                // state 1 and -150 for any other state.
                                int code = -1;
                                if (null != data && 1 == data.ret) {
                                    order.orderID = data.data;
                                    code = 1 == data.state ? -153 : -150;
                                }
                                // The money string is the integer price as text, e.g. price 6
                                // gives "6".
                                payResultCallback(code, lastPayType, String.valueOf(order.getPrice()));
                            }
                        });
                    }
                }, "支付宝支付", null, null);
    }

    protected void payResultCallback(int code, int type, String money) {
        if (null != sdkCallBack) {
            sdkCallBack.onPayResult(code, money);
        }
    }

    public void submitExtraData(Activity activity, YJUserExtraData data) {
        // A null callback means the reply is dropped; data must not be null.
        iConnector.request("role", Utils.args("dataType", String.valueOf(data.getDataType()),
                "roleName", data.getRoleName(), "roleLevel", String.valueOf(data.getRoleLevel())), BaseResultBean.class, null);
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
