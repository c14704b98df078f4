/*
 * Forwards the game's account, role and payment events to the AppLog analytics library and its
 * GameReportHelper event helpers, as a singleton SDK subclass. onPostInit reads the configuration
 * values and then starts AppLog. The register, role-data, login and logout hooks turn game events
 * into AppLog events. pay() keeps the order in payParams. Either payResultCallback or the
 * order-state query in onResume then calls uploadPay. uploadPay asks the backend whether to report
 * the purchase and how much, and then clears payParams.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.selvora.common.Log;
import com.selvora.game.sdk.SDKOrderParams;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.ReportLevelResultBean;
import com.selvora.mobile.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class SelvoraTouTiaoSDK extends YJSDK {
    private static final String TAG = "selvora";
    /**
     * Set true once a register event has been sent; submitExtraData checks it so that role
     * creation or a level-up does not send register a second time, while dispatchRegisterEvent
     * sends regardless.
     */
    private boolean isUpRegister;
    private int ttAid;
    private String ttAppName;
    private static SelvoraTouTiaoSDK instance;
    private boolean isInitTouTiao = false;
    private boolean isDebugMode;
    /**
     * Order from the last pay() call, cleared by reset and by uploadPay; while it is non-null,
     * onResume treats the purchase as not yet reported.
     */
    private SDKOrderParams payParams;
    private boolean isDelayed = true;
    private int ttRegisterLevel = 0;
    private int ttInitLevel = 0;
    private String levelLimitUrl;

    /**
     * Built lazily on the first call; every later call returns the same object.
     */
    public static SelvoraTouTiaoSDK getInstance() {
        if (instance == null) {
            instance = new SelvoraTouTiaoSDK();
        }
        return instance;
    }

    @Override
    protected boolean onPostInit(YJSDKParams params) {
        super.onPostInit(params);
        //初始化DataAnalytics参数
        levelLimitUrl = YJState.get().getDomain() + params.getString("TOUTIAO_LEVEL_LIMIT_URL");
        isDelayed = params.getBoolean("TOUTIAO_DELAYED");
        ttInitLevel = params.getInt("TOUTIAO_INIT");
        ttRegisterLevel = params.getInt("TOUTIAO_REGISTER");

        ttAppName = params.getString("TOUTIAO_APPNAME");
        ttAid = params.getInt("TOUTIAO_AID");
        isDebugMode = params.getBoolean("DATAPLAYER_MODE");
        Log.i(TAG, "TOUTIAO_DELAYED : " + isDelayed);
        Log.i(TAG, "TOUTIAO_APPNAME : " + ttAppName);
        Log.i(TAG, "TOUTIAO_AID : " + ttAid);
        // This must come after the fields above are read, since initDataAnalytics uses ttAid and
        // isDebugMode.
        initDataAnalytics(YJState.get().getMainActivity());
        return true;
    }

    private void initDataAnalytics(final Activity activity) {
        /**
         * 设置渠道配置参数，第一个参数为aid，第二个参数为渠道号
         */
        InitConfig config = new InitConfig(String.valueOf(ttAid), iPresenter.getAgentId());
        config.setUriConfig(0);
        // AppLog's internal messages reach the SDK log only when DATAPLAYER_MODE was true; the
        // flag is read on each call.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                if (isDebugMode) {
                    Log.d(TAG, s, throwable);
                }
            }
        });
        config.setEnablePlay(true);//data player. true为打开
        config.setAutoStart(true);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);//此接口用于控制是否打印日志

        AppLog.setEncryptAndCompress(true);
        // BDConvert is handed the AppLog singleton before AppLog.init applies this config.
        BDConvert.getInstance().init(activity, AppLog.getInstance());
        AppLog.init(activity, config);
        isInitTouTiao = true;
        Log.d("initDataAnalytics initTT");
    }

    @Override
    public void dispatchRegisterEvent(String account, int action) {
        super.dispatchRegisterEvent(account, action);
        // Sent with success true on every call, and the flag is set so that submitExtraData will
        // not send register again.
        GameReportHelper.onEventRegister("register", true);
        Log.d(TAG, "result:  dispatchRegisterEvent  register");
        isUpRegister = true;
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData extraData) {
        super.submitExtraData(activity, extraData);
        try {
            Log.d("toutiao submitExtraData");
            int roleLevel = extraData.getRoleLevel();
            Log.d(TAG, "roleLevel -- " + roleLevel);
            switch (extraData.getDataType()) {
                case 2://创建角色
                    // Role creation sends register only if neither dispatchRegisterEvent nor an
                    // earlier role event has already done so.
                    if (!isUpRegister) {
                        GameReportHelper.onEventRegister("register", true);
                        Log.d(TAG, "result:  submitExtraData  register");
                        isUpRegister = true;
                    }

                    GameReportHelper.onEventCreateGameRole(extraData.getRoleName());

                    break;
                case 3://进入游戏
                    GameReportHelper.onEventLogin("enter_game", true);
                    Log.d(TAG, "result:  submitExtraData  enter_game");
                    break;
                case 4://角色升级
                    GameReportHelper.onEventUpdateLevel(extraData.getRoleLevel());
                    Log.d(TAG, "result:  submitExtraData onEventUpdateLevel");
                    // The fallback register fires only below role level 5: at level 3 with the
                    // flag false, register is sent; at level 7 nothing extra is sent.
                    if (roleLevel < 5) {
                        if (!isUpRegister) {
                            GameReportHelper.onEventRegister("register", true);
                            Log.d(TAG, "roleLevel >= " + ttRegisterLevel + " upload register");
                            Log.d(TAG, "result:  submitExtraData 5 upload register");
                            isUpRegister = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        super.reset();
        payParams = null;
    }

    @Override
    public void pay(Activity activity, SDKOrderParams info) {
        super.pay(activity, info);
        payParams = info;
    }

    @Override
    protected void payResultCallback(int code, int type, final String money) {
        super.payResultCallback(code, type, money);
        if (payParams == null) {
            Log.w("pay param is null");
        } else {
            int realMoney;
            try {
                // For example, "600" parses to 600, while "6.00" or null throws and falls back to
                // the order price.
                realMoney = Integer.valueOf(money);
            } catch (Exception e) {
                realMoney = payParams.getPrice();
            }
            Log.i(TAG,"payResultCallback:code==" + code + ",money==" + money + ",type==" + type + ",payAmount==" + realMoney);
            // Only code -153 leads to an upload, so the success argument passed here is always
            // true.
            if (code == -153) {
                uploadPay(code == -153, type, realMoney);
            }
        }
    }

    private void uploadPay(final boolean success, final int type, final int money) {
        // 10：微信支付，11：支付宝支付
        if (payParams != null && (type == 10 || type == 11)) {
            Log.i(TAG, "requestReportLevel:money==" + money);
            final String productName = payParams.getProductName();
            final String productId = payParams.getProductId();
            final int quantity = payParams.getBuyNum();
            try {
                RequestCallback callback = new RequestCallback() {
                    @Override
                    public void onRequestFinished(String flag, Object result) {
                        // A purchase is reported only when the server answers with code 0, a data
                        // body and isUploadPayData set.
                        ReportLevelResultBean obj = (ReportLevelResultBean) result;
                        if (obj != null && obj.code == 0 && obj.data != null) {
                            boolean upload = obj.data.isUploadPayData;
                            double rMoney = obj.data.reportMoneyCent;
                            Log.d(TAG, "result: TTUploadPayInfo reportMoney:" + rMoney);
                            if (upload) {
                                // Cents are divided by 100 and truncated, with a floor of 1: 650
                                // becomes 6, and 50 becomes 0, raised to 1.
                                int newMoney = (int) (rMoney / 100);
                                if (newMoney <= 0) {
                                    newMoney = 1;
                                }
                                Log.d(TAG, "result: TTUploadPayInfo game_currency_current_filter:" + newMoney);
                                GameReportHelper.onEventPurchase("game_currency_current_filter", productName, productId, quantity,
                                        type == 11 ? "alipay" : "wechat", "\u00a5", true, newMoney);
                            }
                        }
                    }
                };
                // If building or sending the request throws, for example on missing user info, the
                // purchase is reported at once under the exception filter with the local amount.
                iConnector.requestReportLevel(iPresenter.getUserInfo().getUname(), payParams.orderID, money, callback);
            } catch (Exception e) {
                GameReportHelper.onEventPurchase("game_currency_exception_filter", productName, productId, quantity,
                        type == 11 ? "alipay" : "wechat", "\u00a5", success, money);
                Log.d(TAG, "result: TTUploadPayInfo game_currency_exception_filter");
            }
            // Cleared as soon as the request is issued; the callback uses only the captured
            // locals, and onResume stops re-querying this order.
            payParams = null;
        }
    }

    @Override
    protected void onLoginResult(boolean success) {
        super.onLoginResult(success);
        if (success) {
            // The logged-in uid becomes AppLog's unique user id; logoutResultCallback clears it
            // with null.
            AppLog.setUserUniqueID(iPresenter.getUserInfo().getUid());
        }
    }

    @Override
    protected void logoutResultCallback() {
        super.logoutResultCallback();
        AppLog.setUserUniqueID(null);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        AppLog.onResume(activity);
        // When the app returns while a purchase is still pending, the backend order state is
        // queried. The re-check of payParams inside the callback covers it having been cleared in
        // the meantime, and the report uses the inherited lastPayType and the order price.
        if (payParams != null) {
            iConnector.getOrderPayState(payParams.orderID, new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object result) {
                    String data = (String) result;
                    if (!TextUtils.isEmpty(data)) {
                        BaseResultBean bean = (BaseResultBean) Utils.fromJson(data, BaseResultBean.class);
                        if (bean != null && bean.ret == 1 && bean.state == 1 && payParams != null) {
                            uploadPay(true, lastPayType, payParams.getPrice());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        AppLog.onPause(activity);
    }

    /**
     * Sets fixed header properties, level 8 and gender female; the cast holds because the map is
     * created as a HashMap.
     */
    private void uploadCommonUserData() {
        Map<String, Object> commonUserProp = new HashMap<>();
        //记录用户等级
        commonUserProp.put("level", 8);
        //记录用户性别
        commonUserProp.put("gender", "female");
        AppLog.setHeaderInfo((HashMap<String, Object>) commonUserProp);
    }
}
