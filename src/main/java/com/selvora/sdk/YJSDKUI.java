/*
 * Screens the SDK opens beyond those in IUI. Most take a parent container, which
 * YJSDKActionListener fills with the page that asked for the screen.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IUI;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.dialog.YJWelcomeDialog;
import com.selvora.mobile.fragment.IDismissListener;

import java.util.List;

public interface YJSDKUI extends IUI {
    void showWelcomeDialog(Activity activity, YJWelcomeDialog.OnLoginClickListener listener);

    void showLoginDialog(Activity activity, String accountText, String passwordText, boolean isAuto,
                         List<AccountInfo> list, YJLoginDialog.OnClickLoginListener listener, IActionContainer parent);

    void showAccountDialog(Activity activity, String account, String pwd, DialogInterface.OnDismissListener onDismissListener);

    /**
     * Two overloads: one takes the link button code and cancelability directly, the other a Bundle
     * of extras.
     */
    void showRealNameFragment(Activity activity, int button, boolean isCancelable, boolean notFullScreen,
                              IDismissListener onDismissListener, IActionContainer parent);

    void showRealNameFragment(Activity activity, Bundle extra, boolean notFullScreen,
                              IDismissListener onDismissListener, IActionContainer parent);

    void showBindPhoneFragment(Activity activity, Bundle bundle, IActionContainer parent);

    /**
     * YJSDKActionListener passes the game domain plus agreement as the url.
     */
    void showRegisterAgreementDialog(Activity activity, String agreementUrl);

    /**
     * regPattern 100 never reaches here from YJSDKActionListener, which logs in as guest instead.
     */
    void showRegisterDialog(Activity activity, String account, String pwd, int regPattern, IActionContainer parent);

    /**
     * Opened after a successful 203 or 204 with the verified phone.
     */
    void showSetPasswordDialog(Activity activity, IActionContainer parent, String phone);

    void showForgetPwdDialog(Activity activity, IActionContainer parent);

    void showFindPwdDialog(Activity activity, IActionContainer parent);

    /**
     * source is the bound account list as JSON from Utils.toJson.
     */
    void showBoundAccountListDialog(Activity activity, String source, IActionContainer parent);
}
