/*
 * Turns each action code sent by an SDK page into a new screen, an SDK call or a server request.
 * onAction returns false only for codes it does not know. Codes that map to a path go to
 * connector.request, and each answer comes back through onAnswer with the original action,
 * arguments and container. onAnswer updates presenter and UI state for register, bind, password
 * and real-name results. It then hands the result to the container or, for the phone codes 201 to
 * 206, moves on to the next step itself.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.dialog.YJForm;
import com.selvora.mobile.utils.Utils;

import java.util.List;

/** Carries out the screens' actions; a form's action goes to its server path. */
public class YJSDKActionListener implements IActionListener {
    private final YJSDK sdk;
    private final IPresenter presenter;
    private final IConnector connector;
    private final YJSDKUI ui;

    public YJSDKActionListener(YJSDK sdk, IPresenter presenter, IConnector connector, YJSDKUI ui) {
        this.sdk = sdk;
        this.presenter = presenter;
        this.connector = connector;
        this.ui = ui;
    }

    @Override
    public boolean onAction(final int action, final IActionContainer container, Bundle data) {
        final Activity activity = sdk.getActivity(container);
        // A null Bundle becomes an empty one, so the getString and getInt calls below never see
        // null.
        final Bundle args = null == data ? new Bundle() : data;
        RequestCallback answer = new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object result) {
                // The callback keeps action, activity, container and args, so onAnswer can tell
                // which request answered.
                onAnswer(action, activity, container, args, (BaseResultBean) result);
            }
        };
        String path = null;
        switch (action) {
            case 107: {
                int regPattern = args.getInt("ActionCode.Argument.regPattern");
                // Pattern 100 logs in as guest; any other pattern opens the register dialog with
                // empty fields.
                if (100 == regPattern) {
                    sdk.guestLogin(activity, false, true, null);
                } else {
                    ui.showRegisterDialog(activity, "", "", regPattern, container);
                }
                return true;
            }
            case 108:
                ui.showFindPwdDialog(activity, container);
                return true;
            case 109:
                ui.showForgetPwdDialog(activity, container);
                return true;
            case 110:
                ui.showRegisterAgreementDialog(activity, YJState.get().getDomain() + "agreement");
                return true;
            case 302:
                sdk.requestToken(presenter.getUserInfo());
                return true;
            case 205:
                container.close();
                sdk.requestLogin(activity, args.getString("ActionCode.Argument.account"),
                        args.getString("ActionCode.Argument.password"), null);
                return true;
            case 201: path = "sms/send"; break;
            case 202: path = "phone/login"; break;
            case 203:
            case 204: path = "phone/verify"; break;
            case 206: path = "phone/setPwd"; break;
            case 207:
                // 207 uses its own connector call, so it skips connector.request, but its answer
                // still reaches onAnswer.
                connector.getCustomerServiceContact(activity, "", "", "", "", answer);
                return true;
            case 213: path = "user/register"; break;
            case 301: path = "user/verify"; break;
            case 401: path = "phone/bind"; break;
            case 403: path = "user/changePwd"; break;
            default:
                return false;
        }
        connector.request(path, args, BaseResultBean.class, answer);
        return true;
    }

    private void onAnswer(int action, Activity activity, IActionContainer container, Bundle args, BaseResultBean result) {
        // Success means a non-null result whose ret is 1.
        boolean ok = null != result && 1 == result.ret;
        // For 403 this is the new password, and for 213 the one chosen at registration.
        String password = args.getString("ActionCode.Argument.password");
        if (ok && 213 == action) {
            String account = args.getString("ActionCode.Argument.account");
            sdk.setShowAccountState(true);
            sdk.dispatchRegisterEvent(account, 0);
            sdk.requestLogin(activity, account, password, null);
        } else if (ok && 401 == action) {
            presenter.getUserInfo().setBindPhone(1);
            ui.updateFloatViewTip(sdk.updateMenuItems());
        } else if (ok && 403 == action) {
            presenter.setAccount(presenter.getUserInfo().getUname(), password);
        } else if (301 == action) {
            // Real-name results are recorded whether they succeed or fail.
            presenter.setRealNameVerified(ok);
        }
        // Actions outside 201..206, including 207 and the form codes, go to the container, which
        // closes itself when YJForm.isSuccess accepts the result.
        if (!(201 <= action && action <= 206)) {
            container.notifyDataChanged(action, result);
        } else if (YJForm.isSuccess(activity, result)) {
            if (201 == action) {
                ui.showToast(activity, result.msg);
            } else if (203 == action || 204 == action) {
                ui.showSetPasswordDialog(activity, container, args.getString("ActionCode.Argument.phone"));
            } else {
                // Only 202 and 206 reach this branch, since 205 never makes a request.
                loginWithAccounts(activity, container, result.accounts);
            }
        }
    }

    private void loginWithAccounts(Activity activity, IActionContainer container, List<AccountInfo> accounts) {
        // With exactly one bound account, login starts at once; any other count opens the account
        // list, passed as JSON.
        if (1 == accounts.size()) {
            container.close();
            sdk.requestLogin(activity, accounts.get(0).getName(), accounts.get(0).getPassword(), null);
        } else {
            ui.showBoundAccountListDialog(activity, Utils.toJson(accounts), container);
        }
    }
}
