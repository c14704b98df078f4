/*
 * Runs the account login flow and the post-login float window on top of BaseSDK, as one lazily
 * created instance. login() checks the anti-addiction flag and the isLogging guard, then doLogin()
 * signs in with a stored or auto account through requestLogin(), or opens the welcome or login
 * dialog through startLauncher(). A successful login stores the user, then either shows real-name
 * verification or sends the token request. After the base reports the login result, the real-name
 * state decides between an anti-addiction interrupt and showFloatView(), which builds the float
 * menu red points. The methods share the isLogging, isShowAccount, isAntiAddictionLimit and
 * guestAct/guestPwd fields, plus static open-id fields on IssuerUtils.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJSDKParams;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.BaseSDK;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.FastActResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.FloatWinInfoData;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RealNameVerifiedResultBean;
import com.selvora.game.sdk.net.model.YJLoginParamsBean;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.utils.IssuerUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJAutoAccount;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.impl.YJSDKUIImpl;
import com.selvora.theme.YJThemeFactory;

import java.util.List;

public class YJSDK extends BaseSDK {
    /**
     * Preference key; requestLogin saves false under it after each successful login.
     */
    static final String IS_FIRST_LOGIN = "YJSDK.yj_first_login";

    /**
     * True while a login attempt or its loading step is running; login() returns early while it is
     * set. Connector callbacks and dialog openings clear it.
     */
    private boolean isLogging = false;
    /**
     * When true at float-view time, the account dialog is shown before the bind-phone tips.
     * guestLogin sets it from its showAccount argument, and showAccountDialog clears it so the
     * dialog appears once.
     */
    private boolean isShowAccount = false;

    private YJSDKUI ui;
    private static YJSDK instance;
    /**
     * Set when an anti-addiction interrupt refuses play; the next login() call consumes it and
     * returns without logging in.
     */
    private boolean isAntiAddictionLimit = false;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static YJSDK getInstance() {
        if (null == instance) {
            instance = new YJSDK();
        }
        return instance;
    }

    /**
     * Builds the UI only when none exists yet. It prefers the theme's UI if that UI is a YJSDKUI,
     * otherwise the default implementation. It registers the theme's action listener under its
     * simple class name, or the default listener otherwise. It returns true only on the call that
     * created the UI.
     */
    @Override
    protected boolean onPostInit(YJSDKParams params) {
        boolean needInitOwnerUI = false;
        if (null == ui) {
            IUI uiCache = YJThemeFactory.get().getThemeUI();
            if (null != uiCache && uiCache instanceof YJSDKUI) {
                ui = (YJSDKUI) uiCache;
            } else {
                ui = new YJSDKUIImpl(iPresenter);
            }
            IActionListener actionListenerCache = YJThemeFactory.get().getActionListener(this);
            if (null != actionListenerCache) {
                ui.addActionListener(actionListenerCache.getClass().getSimpleName(), actionListenerCache);
            } else {
                ui.addActionListener("YJSDKActionListener", new YJSDKActionListener(this, iPresenter, iConnector, ui));
            }
            needInitOwnerUI = true;
        }
        return needInitOwnerUI;
    }

    @Override
    protected YJSDKUI getOwnerUI() {
        return ui;
    }

    @Override
    public void login(Activity activity) {
        Log.d("YJSDK:login");
        // Example: onPostAntiAddictionInterrupt(false, ...) sets the flag, and its logout callback
        // then calls login(). That call lands here, clears the flag and stops, so the user is not
        // signed straight back in.
        if (isAntiAddictionLimit || isShowTimeLimitTips()) {
            isAntiAddictionLimit = false;
            getOwnerUI().dismissProgress();
            return;
        }
        if (isLogging) {
            Log.w("YJSDK:logging");
            return;
        }
        isLogging = true;
        doLogin(activity);
    }

    @Override
    protected void handBaseAction(int action, IActionContainer container, Bundle args) {
        switch (action) {
            case 402: {
                Activity activity = getActivity(container);
                showBindPhoneTipsVT(activity);
                break;
            }
            default:
                break;
        }
        super.handBaseAction(action, container, args);
    }


    /**
     * An account stored in the presenter takes priority over the auto account. With neither, the
     * welcome or login dialog opens instead. The auto-account path also saves the auto-login
     * preference as true before logging in.
     */
    void doLogin(final Activity activity) {
        boolean isHaveLocalAccount = null != iPresenter.getAccount()
                && !TextUtils.isEmpty(iPresenter.getAccount().getName());
        boolean autoLogin = YJAutoAccount.getInstance().isNeedAutoLogin();
        if (!isHaveLocalAccount && !autoLogin) {
            startLauncher(activity, isShowWelcome());
            return;
        }
        String autoAccount = "";
        String autoPassword = "";
        if (isHaveLocalAccount) {
            Log.i("isHaveLocal");

            autoAccount = iPresenter.getAccount().getName();
            autoPassword = iPresenter.getAccount().getPassword();
        } else {
            Log.i("isAutoLogin");
            YJSharePreferences.setAutoLogin(activity, true);
            autoAccount = YJAutoAccount.getInstance().getAutoAccount();
            autoPassword = YJAutoAccount.getInstance().getAutoPassword();
        }
        requestLogin(activity, autoAccount, autoPassword, null);
    }

    /**
     * true opens the welcome dialog; false opens the login dialog with no action container.
     */
    protected final void startLauncher(final Activity activity, boolean isLogin) {
        if (isLogin) {
            showWelcomeDialog(activity);
        } else {
            showLogin(activity, null);
        }
    }

    /**
     * Returns false here, so startLauncher goes straight to the login dialog unless an override
     * returns true.
     */
    protected boolean isShowWelcome() {
        return false;
    }



    /**
     * isLogging is cleared first because the welcome dialog waits on the user. The register and
     * phone buttons both open the register dialog in mode 102 with empty fields. The guest button
     * calls guestLogin with no callback, so a created guest is logged in directly.
     */
    private void showWelcomeDialog(final Activity activity) {
        isLogging = false;
        getOwnerUI().showWelcomeDialog(activity, new YJWelcomeDialog.OnLoginClickListener() {
            @Override
            public void onClickLogin(IActionContainer container) {
                showLogin(activity, container);
            }

            @Override
            public void onClickRegister(IActionContainer container) {
                getOwnerUI().showRegisterDialog(activity, "", "", 102, container);
            }

            @Override
            public void onClickPhoneLogin(IActionContainer container) {
                getOwnerUI().showRegisterDialog(activity, "", "", 102, container);
            }

            @Override
            public void onClickGuest(IActionContainer container) {
                guestLogin(activity, false, false, null);
            }
        });
    }

    /**
     * When the credentials hold local accounts, this prefills the last account if it has both a
     * name and a password, and otherwise the last entry of the local list. Without local accounts
     * it asks the connector for history and continues in reqHistoryAccountResponse. isLogging
     * stays set while loading and is cleared before the dialog opens.
     */
    private void showLogin(final Activity activity, final IActionContainer container) {
        Log.d("showLogin");
        getOwnerUI().showProgress(activity, "正在加载数据...");
        isLogging = true;
        if (iPresenter.getLoginCredentials().isHaveLocalAccount()) {
            AccountInfo accountInfo = iPresenter.getLoginCredentials().getLastAccount();
            final List<AccountInfo> localAccountList = iPresenter.getLoginCredentials().getLocalAccountList();
            String currentAct = "";
            String pwd = "";
            if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getName())
                    && !TextUtils.isEmpty(accountInfo.getPassword())) {
                currentAct = accountInfo.getName();
                pwd = accountInfo.getPassword();
            } else {
                currentAct = localAccountList.get(localAccountList.size() - 1).getName();
                pwd = localAccountList.get(localAccountList.size() - 1).getPassword();
            }
            isLogging = false;
            YJSDK.this.showLoginDialog(activity, currentAct, pwd, localAccountList, container);
        } else {
            iConnector.getHistoryAccount(activity, new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object object) {
                    isLogging = false;
                    // A null response becomes a null list, which reqHistoryAccountResponse treats
                    // the same as an empty history.
                    List<AccountInfo> list = null != object ? (List<AccountInfo>) object : null;
                    reqHistoryAccountResponse(activity, list, container);
                }
            });
        }
    }

    /**
     * If the first history entry has a name, it and its password prefill the dialog through
     * onGetHistoryAccountResult. Otherwise, while isAutoCreateGuest() is true, a guest is
     * registered and saved as history. Its credentials are kept in guestAct/guestPwd, so a later
     * dialog login with exactly those values dispatches the register event. If no guest comes
     * back, the dialog opens with whatever guestAct/guestPwd already hold.
     */
    protected void reqHistoryAccountResponse(final Activity activity,
                                             List<AccountInfo> list,
                                             IActionContainer container) {
        String currentAct = "";
        String pwd = "";
        AccountInfo accountInfo = (AccountInfo) Utils.getElementByList(list, 0);
        if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getName())) {
            currentAct = accountInfo.getName();
            pwd = accountInfo.getPassword();
            onGetHistoryAccountResult(activity, list, currentAct, pwd, container);
            return;
        }
        if (isAutoCreateGuest()) {
            guestLogin(activity, false, false, new DefaultCallback<FastRegResultBean>(){
                @Override
                public void onResult(String flag, FastRegResultBean data) {
                    if (null != data && !TextUtils.isEmpty(data.getUname())
                            && !TextUtils.isEmpty(data.getPwd())) {
                        guestAct = data.getUname();
                        guestPwd = data.getPwd();
                        saveHistoryAct(activity, guestAct, guestPwd);
                    }
                    YJSDK.this.showLoginDialog(activity, guestAct, guestPwd, null, container);
                }
            });
        } else {
            showLoginDialog(activity, currentAct, pwd, null, container);
        }
    }

    /**
     * Persists the pair as the history account in shared preferences.
     */
    private void saveHistoryAct(final Activity activity, String act, String pwd) {
        YJSharePreferences.setHistoryActInfo(activity, act, pwd);
    }

    private boolean isHaveHistoryAct(final Activity activity) {
        return !TextUtils.isEmpty(YJSharePreferences.getHistoryAct(activity))
                && !TextUtils.isEmpty(YJSharePreferences.getHistoryPwd(activity));
    }

    /**
     * Overridable step; by default it opens the login dialog with the history list and the chosen
     * account prefilled.
     */
    protected void onGetHistoryAccountResult(final Activity activity,
                                             List<AccountInfo> list,
                                             String currentAct,
                                             String pwd,
                                             IActionContainer container) {
        showLoginDialog(activity, currentAct, pwd, list, container);
    }

    /**
     * Returns true here, so an empty history leads to automatic guest creation.
     */
    protected boolean isAutoCreateGuest() {
        return true;
    }

    /**
     * Credentials of the last auto-created guest. They are cleared in the login dialog callback
     * once a login with them succeeds and the register event has been dispatched.
     */
    String guestAct = "";
    String guestPwd = "";
    /**
     * With isSetRandomAccountToInputBox true, this only fetches a random account and prefills the
     * register dialog in mode 100, without logging in. Otherwise it registers a random account
     * through getRandomAccount and continues in defaultCallback.
     */
    void guestLogin(final Activity activity,
                    final boolean showAccount,
                    final boolean isSetRandomAccountToInputBox,
                    DefaultCallback<FastRegResultBean> callback) {
        isLogging = true;
        DefaultCallback<FastRegResultBean> defaultCallback = new DefaultCallback<FastRegResultBean>() {

            @Override
            public void onResult(String flag, final FastRegResultBean data) {
                // Progress and isLogging are cleared before branching. A caller-supplied callback
                // then takes the result and the built-in login is skipped.
                isLogging = false;
                getOwnerUI().dismissProgress();
                if (null != callback) {
                    callback.onResult(flag, data);
                    return;
                }
                if (null != data
                        && !TextUtils.isEmpty(data.getUname())
                        && !TextUtils.isEmpty(data.getPwd())) {
                    final String act = data.getUname();
                    final String pwd = data.getPwd();
                    saveHistoryAct(activity, act, pwd);
                    // The show-account state is set before dispatchRegisterEvent, which re-applies
                    // isShowAccount() and so keeps this value unless an override of
                    // isShowAccount() returns something else.
                    YJSDK.this.setShowAccountState(showAccount);
                    dispatchRegisterEvent(act, 0);
                    // The empty callback is needed because requestLogin itself handles success and
                    // failure; this caller has nothing extra to do.
                    requestLogin(activity, act, pwd, new RequestCallback() {
                        @Override
                        public void onRequestFinished(String flag, Object object) {
                        }
                    });
                } else {
                    // A missing name or password sends the user back to the welcome or login
                    // dialog.
                    startLauncher(activity, isShowWelcome());
                }
            }

            @Override
            public String getNullTips() {
                return "没有获得默认账号";
            }
        };
        if (isSetRandomAccountToInputBox) {
            // The fetched name and password prefill the register dialog in mode 100 with no action
            // container.
            iConnector.getRandomAct(activity, new DefaultCallback<FastActResultBean>(){
                @Override
                public void onResult(String flag, FastActResultBean data) {
                    getOwnerUI().showRegisterDialog(activity, data.getUname(), data.getPwd(), 100, null);
                }
            });
        } else {
            getRandomAccount(activity, defaultCallback);
        }
    }

    /**
     * Packs the account and code into a Bundle and dispatches it as presenter event 10001. It then
     * re-applies isShowAccount() so an override of that method decides the stored state.
     */
    public void dispatchRegisterEvent(String account, int code) {
        Log.i("dispatchRegisterEvent");
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.account", account);
        bundle.putInt("ActionCode.Argument.ActionBroadcastReceiver.actionCode", code);
        iPresenter.dispatchEvent(10001, bundle);
        setShowAccountState(isShowAccount());
    }

    void setShowAccountState(boolean isShow) {
        this.isShowAccount = isShow;
    }

    protected boolean isShowAccount() {
        return isShowAccount;
    }

    /**
     * The flag is cleared first so the dialog shows only once. Dismissing it shows the bind-phone
     * tips and then calls onDisplayed, which is why showFloatView returns early on this path.
     */
    private void showAccountDialog(final Activity activity, final String currentAct, final String pwd) {
        setShowAccountState(false);
        getOwnerUI().showAccountDialog(activity, currentAct, pwd, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showBindPhoneTips(activity, currentAct);
                YJSDK.this.onDisplayed();
            }
        });
    }

    /**
     * The progress shown here is dismissed by the callback, as defaultCallback in guestLogin does.
     */
    void getRandomAccount(Activity activity, RequestCallback callback) {
        getOwnerUI().showProgress(activity, "正在加载数据...");
        iConnector.getRandomAccount(activity, callback);
    }

    /**
     * Resets the static IssuerUtils open-id fields before each attempt, so a revision from an
     * earlier login cannot leak into this one. The optional requestCallback runs after the success
     * or failure handling in both cases and gets the raw result, which may be null.
     */
    void requestLogin(final Activity activity, final String act, final String pwd,
                      final RequestCallback requestCallback){
        Log.d("YJRequestLogin ");
        isLogging = true;
        getOwnerUI().showProgress(activity, "正在登录...");
        IssuerUtils.isReviseOpenId = false;
        IssuerUtils.reviseOpenId = "";

        iConnector.login(activity, act, pwd, new DefaultCallback<LoginResultBean>() {
            @Override
            public void onResult(String flag, LoginResultBean result) {
                isLogging = false;
                getOwnerUI().dismissProgress();
                // Only ret == 1 counts as success; a null result also takes the failure path. That
                // path clears state, reports an empty YJToken, and reopens the login dialog when
                // the YJSDK_AUTO_RELOGIN metadata flag is set.
                if (result == null || result.ret != 1) {
                    Log.d("requestLogin Error");
                    clearAll();
                    if (sdkCallBack != null) {
                        sdkCallBack.onLoginResult(new YJToken());
                    }
                    if (iPresenter.getMetaData().getBoolean("YJSDK_AUTO_RELOGIN")) {
                        startLauncher(activity, false);
                    }
                } else {
                    // channel 127 uses the open id as user id
                    if (iPresenter.getChannelId() == 127 && !TextUtils.isEmpty(result.getOpenId())) {
                        Log.i("revise openid:" + result.getOpenId());
                        result.setUid(result.getOpenId());
                        IssuerUtils.isReviseOpenId = true;
                        IssuerUtils.reviseOpenId = result.getOpenId();
                    }
                    iPresenter.setUserInfo(result);
                    iPresenter.setAccount(act, pwd);
                    // Records that this device has completed a login.
                    YJSharePreferences.save(activity, IS_FIRST_LOGIN, false);

                    // Token request waits until verification when check_verified is 1 or 2 and the
                    // presenter reports the user as unverified; otherwise the token is requested
                    // at once.
                    if (needRealNameVerified(result) && !iPresenter.userRealNameVerified()) {
                        showRealNameVerifyDialog(activity, result, act, pwd);
                    } else {
                        requestToken(result);
                    }
                }

                if (null != requestCallback) {
                    requestCallback.onRequestFinished(flag, result);
                }
            }
        });
    }

    /**
     * Only check_verified values 1 and 2 require verification; any other value, such as 0, skips
     * it.
     */
    private boolean needRealNameVerified(LoginResultBean result) {
        return 1 == result.getCheck_verified() || 2 == result.getCheck_verified();
    }

    /**
     * Builds the token parameters from the login's user name and session id plus the presenter's
     * device, agent, site and channel ids. The channel id is turned into a string. The parameters
     * are serialized to JSON and sent with an empty second argument, while a progress is shown on
     * the main activity.
     */
    void requestToken(LoginResultBean result) {
        YJLoginParamsBean loginParam = new YJLoginParamsBean(
                result.getUname(),
                result.getSessionid(),
                iPresenter.getDeviceId(),
                iPresenter.getAgentId(),
                iPresenter.getSiteId(),
                iPresenter.getChannelId()+ "");
        String loginJsonStr = Utils.toJson(loginParam);
        Log.d("YJLoginParam");
        Log.d("request token");
        getOwnerUI().showProgress(getMainActivity(), "正在登录...");
        iConnector.requestToken(loginJsonStr, "");
    }

    /**
     * Thin wrapper over the base class's getContainerActivity.
     */
    protected Activity getActivity(IActionContainer container) {
        return getContainerActivity(container);
    }

    @Override
    protected boolean isReqUserStatus() {
      return iPresenter.getFloatWinInfo() != null &&
              iPresenter.getFloatWinInfo().menu != null &&
              (iPresenter.getFloatWinInfo().menu.contains("mail") || iPresenter.getFloatWinInfo().menu.contains("gift"));
    }

    @Override
    protected void onLoginResult(boolean result) {
        if (result) {
            checkRealNameState();
        }
    }

    @Override
    protected void onMsgReadStateChanged() {
        if (isReqUserStatus()) {
            int unread = getUnreadMessageCount();
            getOwnerUI().notifyFloatViewMenuChanged(32, true, unread > 0);
        }
    }

    @Override
    protected void onRealNameStateResult(boolean result, RealNameVerifiedResultBean data) {
        if (result) {
            if ((data != null && data.data != null) && data.data.isVerified == 1 && data.data.loginLimitTime == 1) {
                String userId = String.valueOf(iPresenter.getToken().getUserID());
                String birthday = String.valueOf(data.data.brithday);
                antiAddictionInterrupt(userId, birthday, null);
            } else {
                showFloatView();
            }
        } else {
            doLogout(getMainActivity(), null, false);
        }
    }

    @Override
    protected void onPostAntiAddictionInterrupt(boolean flag, int code, String message) {
        if (flag) {
            showFloatView();
        } else {
            isAntiAddictionLimit = true;
            doLogout(getMainActivity(), new RequestCallback() {
                public void onRequestFinished(String flag, Object data) {
                    YJSDK.this.showTimeLimitTips(getMainActivity());
                    YJSDK.this.login(getMainActivity());
                }
            }, false);
        }
    }

    /**
     * Fetches the customer service contact and shows the welcome toast if enabled. When game data
     * asks for nppa verification, it submits action 1 with the user name and session id. Unless
     * the presenter hides the window, it then creates the float view and sets its tip, extension
     * and menu listener.
     */
    private void showFloatView() {
        iConnector.getCustomerServiceContact(getMainActivity(), iPresenter.getToken().getUsername(), "", "", "", null);
        if (isShowLoginWelcomeToast()) {
            getOwnerUI().showLoginWelcomeToast(getMainActivity(), iPresenter.getToken().getUsername());
        }
        if (iPresenter.getGameData() != null && iPresenter.getGameData().nppaVerify) {
            iConnector.nppaSubmitAction(1, iPresenter.getToken().getUsername(), iPresenter.getSessionId(), null);
        }
        // When hideWindow(true) returns true, no float view or dialogs are shown and onDisplayed
        // runs right away.
        if (!iPresenter.hideWindow(true)) {
            final Activity activity = getMainActivity();
            getOwnerUI().createFloatView(activity);

            boolean floatRedPoint = updateMenuItems();
            getOwnerUI().updateFloatViewTip(floatRedPoint);
            getOwnerUI().setFloatViewExtension(getFloatViewExtra());
            getOwnerUI().setFloatViewMenuOpenListener(this);
            if (isShowAccount()) {
                // onDisplayed is called once the account dialog is dismissed
                showAccountDialog(activity, iPresenter.getAccount().getName(),
                        iPresenter.getAccount().getPassword());
                return;
            }
            showBindPhoneTips(activity, iPresenter.getUserInfo().getUname());
        }
        onDisplayed();
    }
    /**
     * Empty hook, run once the float view and any follow-up dialog are done.
     */
    protected void onDisplayed() {

    }

    protected void onUserStatusChange() {

    }

    /**
     * Sets visibility and status for items 80, 32, 48, 96 and 16, and returns true if any of them,
     * or the extension menu view, reports a red point. Each if/else just ORs the new condition
     * into result. Example: no WeChat config, "mail" in the menu with 2 unread messages and no new
     * gift gives result true from the mail step on.
     */
    protected boolean updateMenuItems() {
        boolean result = false;
        FloatWinInfoData menuData = iPresenter.getFloatWinInfo();

        if (menuData != null) {

            if (menuData.wxConfig != null && !TextUtils.isEmpty(menuData.wxConfig.qrcode) && !TextUtils.isEmpty(menuData.wxConfig.wechatName)) {
                getOwnerUI().setFloatViewMenuVisible(80, true);
                // This preference's boolean becomes item 80's status and the starting value of the
                // red-point result.
                result = YJSharePreferences.getLastShowMenuTime(getMainActivity(), iPresenter.getGameId());
                getOwnerUI().updateFloatViewMenuStatus(80, result);
            } else {
                getOwnerUI().setFloatViewMenuVisible(80, false);
            }


            boolean isVisible = menuData.menu != null && menuData.menu.contains("mail");
            getOwnerUI().notifyFloatViewMenuChanged(32, isVisible, isVisible && getUnreadMessageCount() > 0);
            if (!result) {
                result = isVisible && getUnreadMessageCount() > 0;
            } else {
                result = true;
            }
            isVisible = menuData.menu != null && menuData.menu.contains("gift");
            getOwnerUI().setFloatViewMenuVisible(48, isVisible);
            int gid = YJSharePreferences.getLastGiftId(getMainActivity(), iPresenter.getUserInfo().getUname());
            // Example: lastGiftId 7 against a stored id of 5 gives 7 > 5, so item 48 is marked; a
            // stored 7 leaves it unmarked.
            getOwnerUI().updateFloatViewMenuStatus(48, isVisible && menuData.lastGiftId > gid);
            if (!result) {
                result = isVisible && menuData.lastGiftId > gid;
            } else {
                result = true;
            }

            getOwnerUI().setFloatViewMenuVisible(96,
                    menuData.extMenu != null && !(TextUtils.isEmpty(menuData.extMenu.link)));
        }
        // Sits outside the menuData check, so item 16 is updated even when there is no float
        // window info. It is marked when the phone is not bound and the preference allows it.
        boolean showTip = iPresenter.getUserInfo().getBindPhone() != 1
                && YJSharePreferences.isShowMyAccountRedP(getMainActivity());
        getOwnerUI().updateFloatViewMenuStatus(16, showTip);
        if (!result) {
            result = showTip;
        } else {
            result = true;
        }
        // The extension view gets the result so far and is called even when result is already
        // true; its return value is ORed in.
        if (null != sdkExtension && null != sdkExtension.getFloatWinMenuView()) {
            boolean point = sdkExtension.getFloatWinMenuView().changeFloatViewTip(getOwnerUI(), result);
            if (!result) {
                result = point;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Any exception from the check or the dialog is printed and swallowed, so the float-view flow
     * that calls this keeps going.
     */
    protected void showBindPhoneTips(final Activity activity, String currentAccount) {
        try {
            if (isShowBindPhone(activity, currentAccount)) {
                showBindPhoneTipsVT(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's click listener opens the bind-phone fragment with BUTTON_NEGATIVE in its args
     * under "IActionContainer.button".
     */
    private void showBindPhoneTipsVT(final Activity activity) {
        ui.showDialog(activity, null,
                ResLoader.get(activity).getString("yj_bind_phone_tips_text"),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle args = new Bundle();
                        args.putInt("IActionContainer.button", DialogInterface.BUTTON_NEGATIVE);
                        YJSDK.this.getOwnerUI().showBindPhoneFragment(activity, args, null);
                    }
                }, null, null, false, null, null);
    }

    /**
     * Returns false for bound phones, and also when both server switches, showBindPhone and
     * showBindPhoneHour, are off; that case skips the login-count update. Otherwise it records the
     * login and shows the tip when the per-login switch is on and the count read before recording
     * is 0, or the hourly switch is on and the interval has passed.
     */
    protected boolean isShowBindPhone(Activity activity, String currentAccount) {
        boolean isShow = false;
        boolean isBindPhone = iPresenter.getUserInfo().getBindPhone() == 1;
        if (!isBindPhone) {
            boolean isHourShowBPDialog = false;
            boolean isShowBPDialog = false;
            int limitBindPhoneHour = 0;
            if (iPresenter.getGameData().showBindTip != null) {
                isHourShowBPDialog = iPresenter.getGameData().showBindTip.showBindPhoneHour;
                isShowBPDialog = iPresenter.getGameData().showBindTip.showBindPhone;
                limitBindPhoneHour = iPresenter.getGameData().showBindTip.limitBindPhoneHour;
            }
            int loginCount = YJSharePreferences.getLoginCount(activity, currentAccount);
            long lastShowTipTime = YJSharePreferences.getLastShowBindPhoneTime(activity, currentAccount);
            long currentTime = System.currentTimeMillis();
            // limitBindPhoneHour is converted to milliseconds. Example: 24 hours gives 86,400,000
            // ms, and a stored last time of 0 makes the elapsed time far larger, so the check
            // passes.
            boolean isCanBindPhone = (currentTime - lastShowTipTime) > (limitBindPhoneHour * 60 * 60 * 1000L);
            if (!(isHourShowBPDialog || isShowBPDialog)) {
                return isShow;
            }
            YJSharePreferences.setLoginCount(activity, currentAccount);


            if ((isShowBPDialog && loginCount == 0) || (isHourShowBPDialog && isCanBindPhone)) {
                long showTipTime = currentTime;
                isShow = true;
                // With only the hourly switch on, the first login shows nothing and stores 0
                // instead of now. The interval check on a later call then measures from 0 and
                // passes.
                if (!isShowBPDialog && loginCount == 0 && isHourShowBPDialog && isCanBindPhone) {
                    isShow = false;
                    showTipTime = 0;
                }


                // Saves the time the tip was shown, or 0 from the case above, for this account.
                YJSharePreferences.updateLastShowBindPhoneTime(activity, currentAccount, showTipTime);

            }
        }
        return isShow;
    }

    /**
     * Returns true here, so showFloatView shows the welcome toast.
     */
    protected boolean isShowLoginWelcomeToast() {
        return true;
    }

    /**
     * Dismisses any progress and opens the login dialog. The auto-login checkbox starts from the
     * saved preference. A click saves the checkbox choice and runs requestLogin; the dialog closes
     * only on success.
     */
    private void showLoginDialog(final Activity activity,
                                 final String account,
                                 final String pwd,
                                 List<AccountInfo> list,
                                 final IActionContainer action) {
        getOwnerUI().dismissProgress();
        boolean isAutoLogin = YJSharePreferences.isAutoLogin(activity);
        getOwnerUI().showLoginDialog(activity, account, pwd, isAutoLogin, list, new YJLoginDialog.OnClickLoginListener() {
            @Override
            public void onClick(final String name, final String password, boolean autoLogin, final YJLoginDialog dialog) {
                YJSharePreferences.setAutoLogin(activity, autoLogin);
                requestLogin(activity, name, password, new RequestCallback() {
                    @Override
                    public void onRequestFinished(String flag, Object object) {
                        dialog.hideProgress();
                        // The object is the LoginResultBean that requestLogin passes through, or
                        // null when the login returned nothing.
                        LoginResultBean result = (LoginResultBean) object;
                        if (null != result && result.ret == 1) {
                            // A successful login with the exact auto-created guest credentials
                            // dispatches the register event once. The stored pair is cleared
                            // first, so the event is not sent again.
                            if (!TextUtils.isEmpty(guestAct) && guestAct.equals(name)
                                    && !TextUtils.isEmpty(guestPwd) && guestPwd.equals(password)) {
                                guestAct = "";
                                guestPwd = "";
                                dispatchRegisterEvent(name, 0);
                            }
                            dialog.close();
                        } else {
                            // Falls back to the fixed message when the server gave no msg.
                            String msg = "登录异常，请重试！";
                            if (null != result && !TextUtils.isEmpty(result.msg)) {
                                msg = result.msg;
                            }
                            Log.i("登录异常");
                            getOwnerUI().showToast(activity, msg);
                        }
                    }
                });
            }
        }, action);
    }

    /**
     * Mode 1 lets the user continue, and requests the token when the dialog is dismissed with any
     * code other than BUTTON_POSITIVE. Mode 2 logs out on dismissal and returns to the welcome or
     * login dialog. The fragment gets a non-cancelable flag, the mode, and the account and
     * password through the Bundle.
     */
    private void showRealNameVerifyDialog(final Activity activity, final LoginResultBean result, String account, String pwd) {
        IDismissListener listener = null;
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals. The flag makes requestToken run at most once even if onDismiss fires again.
        final Boolean[] initListener = { true };
        if (result.getCheck_verified() == 1) {
            listener = new IDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface, int code) {
                    boolean isClickOK = code != DialogInterface.BUTTON_POSITIVE;
                    if (initListener[0] && isClickOK) {
                        initListener[0] = false;
                        requestToken(result);
                    }
                }
            };
        } else if (result.getCheck_verified() == 2) {
            listener = new IDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface, int code) {
                    logout(activity, new RequestCallback() {
                        @Override
                        public void onRequestFinished(String flag, Object object) {
                            startLauncher(activity, isShowWelcome());
                        }
                    });
                }
            };
        }
        Bundle bundle = new Bundle();
        bundle.putInt("ActionCode.Argument.button", DialogInterface.BUTTON_NEGATIVE);
        bundle.putBoolean("ActionCode.Argument.cancelable", false);
        bundle.putInt("ActionCode.Argument.result", result.getCheck_verified());
        bundle.putString("ActionCode.Argument.account", account);
        bundle.putString("ActionCode.Argument.password", pwd);
        getOwnerUI().showRealNameFragment(activity, bundle, false, listener, null);
    }

    @Override
    protected void switchUser(final Activity activity) {
        logout(activity, new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                showLogin(activity, null);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        logout(activity, null);
    }

    /**
     * Public logout path; always asks doLogout to upload the nppa logout action when applicable.
     */
    void logout(Activity activity, final RequestCallback callback) {
        doLogout(activity, callback, true);
    }

    /**
     * When not logged in, this clears state and calls the callback at once with an empty flag and
     * null. Otherwise it captures the user name and session id before the request, because
     * clearAll runs in the callback and the nppa logout submission needs the old values. The
     * caller's callback runs before logoutResultCallback.
     */
    private void doLogout(Activity activity, final RequestCallback callback, final boolean needUpload) {
        if (!iPresenter.isLogged()) {
            clearAll();
            if (null != callback) {
                callback.onRequestFinished("", null);
            }
        } else {
            getOwnerUI().showProgress(activity, "正在注销");
            final String uname = iPresenter.getUserInfo().getUname();
            final String sid = iPresenter.getSessionId();
            iConnector.logout(activity, new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object object) {
                    getOwnerUI().dismissProgress();
                    if (iPresenter.getGameData() != null && iPresenter.getGameData().nppaVerify && needUpload) {
                        iConnector.nppaSubmitAction(0, uname, sid, null);
                    }
                    clearAll();
                    Log.d("YJSDK logout");

                    if (null != callback) {
                        callback.onRequestFinished(flag, object);
                    }
                    logoutResultCallback();
                }
            });
        }
    }

    @Override
    public void submitExtraData(Activity activity, YJUserExtraData data) {
        super.submitExtraData(activity, data);
        if (iPresenter.getFloatWinInfo() != null && iPresenter.getFloatWinInfo().guide &&
                data.getDataType() == 3 &&
                !YJSharePreferences.getIsShowGuideTip(activity, iPresenter.getUserInfo().getUname())) {
            getOwnerUI().updateFloatViewGuide(true);
            YJSharePreferences.updateShowGuideTip(activity, iPresenter.getUserInfo().getUname(), true);
        }
    }

    @Override
    public void reset() {
        super.reset();
        isShowAccount = false;
        isLogging = false;

    }

    @Override
    public void onCreate(Activity activity) {
        Log.d("YJSDK onCreate");
        super.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("YJSDK onPause");
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("YJSDK onResume");
        super.onResume(activity);
    }
}
