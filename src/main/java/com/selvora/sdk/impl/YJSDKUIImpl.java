/*
 * Builds and shows the SDK's account screens: welcome, login, register, password, real-name and
 * phone binding. Most show methods create or fetch a dialog or fragment and attach BaseUI's owner
 * action listener. Where one is given, they also set the parent container, and then they show the
 * screen. The real-name, phone-binding and password-change screens use getGameViewType() to pick
 * between a standalone dialog fragment and a page shown through YJInnerViewOperator. The login
 * dialog is configured and shown on the UI thread.
 */
package com.selvora.sdk.impl;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.game.sdk.base.BaseUI;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.dialog.YJBaseRegisterDialog;
import com.selvora.mobile.dialog.YJBoundAccountDialog;
import com.selvora.mobile.dialog.YJFindPasswordDialog;
import com.selvora.mobile.dialog.YJForgetPwdDialog;
import com.selvora.mobile.dialog.YJLoginByPhoneDialog;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJRegisterByAccountDialog;
import com.selvora.mobile.dialog.YJRegisterByPhoneDialog;
import com.selvora.mobile.dialog.YJSetPwdDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.YJBindingPhoneDialogFragment;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;
import com.selvora.mobile.fragment.YJFcmDialogFragment;
import com.selvora.mobile.fragment.YJRegisterAgreementDialogFragment;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.sdk.YJSDKUI;

import java.util.List;

public class YJSDKUIImpl extends BaseUI implements YJSDKUI {
    public YJSDKUIImpl(IPresenter iPresenter) {
        super(iPresenter);
    }

    @Override
    public void showWelcomeDialog(Activity activity,YJWelcomeDialog.OnLoginClickListener listener) {
        // The welcome dialog is fetched through getInstance for the activity rather than
        // constructed here.
        YJWelcomeDialog welcomeDialog = YJWelcomeDialog.getInstance(activity);
        welcomeDialog.setLoginClickListener(listener);
        welcomeDialog.setActionListener(getOwnerActionListener());
        welcomeDialog.show();
    }

    /**
     * 显示登录对话框
     *
     * @param activity
     */
    @Override
    public void showLoginDialog(Activity activity,final String accountText,final String passwordText,
                                final boolean isAuto,final List<AccountInfo> list,
                                final YJLoginDialog.OnClickLoginListener listener,
                                IActionContainer parent) {

        // Both branches open the same login dialog. The only difference is a warning toast when no
        // saved accounts exist and the write-storage permission is missing; for example, a null
        // list without the permission shows the toast and then the dialog.
        if (list != null && list.size() > 0) {
            loginStart(activity,accountText,passwordText,isAuto,list,listener,parent);
        }else {
            if (!iPresenter.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showToast(activity,"无法截图保存您的账号密码，请自行保存");
            }
            loginStart(activity,accountText,passwordText,isAuto,list,listener,parent);
        }
    }

    private void loginStart(Activity activity,final String account,final String pwd,
                            final boolean isAuto,final List<AccountInfo> list,
                            final YJLoginDialog.OnClickLoginListener listener,
                            IActionContainer parent) {

        // Posted to the activity's UI thread, so callers may invoke this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YJLoginDialog loginDialog = YJLoginDialog.getInstance(activity);
                loginDialog.setAccountText(account);
                loginDialog.setPasswordText(pwd);
                loginDialog.setOnClickLogin(listener);
                loginDialog.setAuto(isAuto);
                loginDialog.setList(list);
                loginDialog.setDefaultRegPattern(getDefaultRegPattern());
                loginDialog.setCanRegister(iPresenter.getSDKConfig().isAllowRegister());
                // The close button is hidden only when the meta-data value YJSDK_LOGIN_CLOSE_HIDE
                // equals 1; any other value, including an absent one read as 0, shows it.
                loginDialog.setShowCloseButton(iPresenter.getMetaData().getInt("YJSDK_LOGIN_CLOSE_HIDE") != 1);
                loginDialog.setActionListener(getOwnerActionListener());
                loginDialog.setParentContainer(parent);
                loginDialog.show();
            }
        });
    }

    /**
     * 102 is the value that showRegisterDialog maps to YJLoginByPhoneDialog; subclasses can
     * override it to change the login dialog's default.
     */
    protected int getDefaultRegPattern() {
        return 102;
    }


    @Override
    public void showAccountDialog(Activity activity,String account, String pwd, DialogInterface.OnDismissListener onDismissListener) {
        YJAccountShowDialog accountShowDialog = new YJAccountShowDialog(activity, account, pwd);
        accountShowDialog.setActionListener(getOwnerActionListener());
        accountShowDialog.setOnDismissListener(onDismissListener);
        accountShowDialog.show();
    }

    @Override
    public void showTipDialog(Activity activity,String message,String posBtn,String negBtn,DialogInterface.OnClickListener listener) {
        showDialog(activity, null, message, posBtn, listener,
                negBtn, null, null);
    }

    @Override
    public void showRealNameFragment(Activity activity, int button, boolean isCancelable, boolean notFullScreen, IDismissListener onDismissListener,IActionContainer parent) {
        // Packs the values under the same keys that the Bundle overload reads, so both overloads
        // share one display path.
        Bundle extra = new Bundle();
        extra.putInt("ActionCode.Argument.button", button);
        extra.putBoolean("ActionCode.Argument.cancelable", isCancelable);
        showRealNameFragment(activity, extra, notFullScreen, onDismissListener,parent);
    }

    @Override
    public void showRealNameFragment(Activity activity, Bundle extra, boolean notFullScreen, IDismissListener onDismissListener,IActionContainer parent) {
        // When extra is null or a key is missing, the defaults are button -1 and cancelable true.
        int button = -1;
        boolean isCancelable = true;
        if (extra != null) {
            button = extra.getInt("ActionCode.Argument.button", -1);
            isCancelable = extra.getBoolean("ActionCode.Argument.cancelable", true);
        }

        // A logged-in user outside view type 1 gets the in-game page 600 with the yj_jump_fcm flag
        // stored; otherwise a dialog fragment receives both the raw bundle and the parsed values.
        if (getGameViewType() != 1 && iPresenter.isLogged()) {
            //记录携带参数显示防沉迷
            YJSharePreferences.save(activity, "yj_jump_fcm", true);
            YJInnerViewOperator.getInstance().toShowView(activity, -1, 600, null);
            YJInnerViewOperator.getInstance().setPageIndex(10009);
        } else {
            YJFcmDialogFragment fcmDialogFragment = new YJFcmDialogFragment();
            fcmDialogFragment.setArguments(extra);
            fcmDialogFragment.setDialogArguments(isCancelable, button, notFullScreen);
            fcmDialogFragment.setCloseListener(onDismissListener);
            fcmDialogFragment.setActionListener(getOwnerActionListener());
            fcmDialogFragment.setParentContainer(parent);
            fcmDialogFragment.show(activity);
        }
    }

    @Override
    public void showBindPhoneFragment(Activity activity, Bundle bundle,IActionContainer parent) {
        // View type 1 always uses the fragment; any other type switches the in-game view to page
        // 603 without checking login, unlike the real-name screen.
        if (getGameViewType() == 1) {
            YJBindingPhoneDialogFragment phoneDialogFragment = new YJBindingPhoneDialogFragment();
            if (bundle != null) {
                phoneDialogFragment.setArguments(bundle);
            }
            phoneDialogFragment.setActionListener(getOwnerActionListener());
            phoneDialogFragment.setParentContainer(parent);
            phoneDialogFragment.show(activity);
        } else {
            YJInnerViewOperator.getInstance().toShowNextView(603, null);
            YJInnerViewOperator.getInstance().setPageIndex(10009);
        }

    }



    @Override
    public void showModifyPasswordFragment(Activity activity,IActionContainer parent) {
        // Follows the same split as phone binding, with page 602 for the in-game view.
        if (getGameViewType() == 1) {
            YJChangePwdDialogFragment changePwdDialogFragment = new YJChangePwdDialogFragment();
            changePwdDialogFragment.setActionListener(getOwnerActionListener());
            changePwdDialogFragment.setParentContainer(parent);
            changePwdDialogFragment.show(activity);
        } else {
            YJInnerViewOperator.getInstance().toShowNextView(602, null);
            YJInnerViewOperator.getInstance().setPageIndex(10009);
        }
    }

    @Override
    public void showRegisterAgreementDialog(Activity activity, String agreementUrl) {
        // Unlike the other screens, the agreement fragment gets no action listener or parent
        // container.
        YJRegisterAgreementDialogFragment agreementDialogFragment = new YJRegisterAgreementDialogFragment();
        agreementDialogFragment.setUrl(agreementUrl);
        agreementDialogFragment.show(activity);
    }

    @Override
    public void showRegisterDialog(Activity activity, String account, String pwd, int regPattern,IActionContainer parent) {
        YJBaseRegisterDialog registerDialog;
        // Pattern 100 opens account registration prefilled with account and pwd, 102 opens phone
        // login, and any other value opens phone registration; account and pwd are used only for
        // pattern 100.
        if (regPattern == 100) {
           registerDialog = new YJRegisterByAccountDialog(activity,account,pwd);
        } else if (regPattern == 102) {
            registerDialog = new YJLoginByPhoneDialog(activity);
        } else {
            registerDialog = new YJRegisterByPhoneDialog(activity);
        }
        registerDialog.setActionListener(getOwnerActionListener());
        registerDialog.setParentContainer(parent);
        registerDialog.show();

    }

    @Override
    public void showSetPasswordDialog(Activity activity,IActionContainer parent,String phone) {
        // The phone number is passed into the dialog at construction.
        YJSetPwdDialog setPwdDialog = new YJSetPwdDialog(activity,phone);
        setPwdDialog.setActionListener(getOwnerActionListener());
        setPwdDialog.setParentContainer(parent);
        setPwdDialog.show();
    }

    @Override
    public void showForgetPwdDialog(Activity activity, IActionContainer parent) {
        YJForgetPwdDialog forgetPwdDialog = new YJForgetPwdDialog(activity);
        forgetPwdDialog.setParentContainer(parent);
        forgetPwdDialog.setActionListener(getOwnerActionListener());
        forgetPwdDialog.show();
    }

    @Override
    public void showFindPwdDialog(Activity activity, IActionContainer parent) {
        YJFindPasswordDialog findPwdDialog = new YJFindPasswordDialog(activity);
        findPwdDialog.setParentContainer(parent);
        findPwdDialog.setActionListener(getOwnerActionListener());
        findPwdDialog.show();
    }

    @Override
    public void showBoundAccountListDialog(Activity activity, String source, IActionContainer parent) {
        // The source string is passed to the bound-account dialog at construction.
        YJBoundAccountDialog boundAccountDialog = new YJBoundAccountDialog(activity,source);
        boundAccountDialog.setActionListener(getOwnerActionListener());
        boundAccountDialog.setParentContainer(parent);
        boundAccountDialog.show();
    }


}
