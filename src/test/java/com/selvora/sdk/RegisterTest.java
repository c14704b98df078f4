/*
 * Robolectric tests of the registration and phone flows against AccountServer, driven through the
 * same TestSDK helpers as the login tests: registering an account from the login dialog, the
 * register form's own field checks and single-send rule, logging in by phone code, registering by
 * phone then resetting the password through the find-password flow, and the welcome dialog's
 * buttons. Dialogs are reached either by clicks from the login dialog or directly through form().
 * Each instance picks its own phone number, so the server's codes and accounts for that phone
 * differ between tests.
 */
package com.selvora.sdk;

import static com.selvora.sdk.TestSDK.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.dialog.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final TestSDK sdk = new TestSDK();
    /**
     * An 11-digit number that passes the server's \d{11} check: for nanoTime % 1000000000 =
     * 123456789 it is 13123456789; even a negative remainder stays above 12000000000.
     */
    private final String phone = String.valueOf(13000000000L + System.nanoTime() % 1000000000L);

    /**
     * Opens a register dialog directly through the owner UI and waits for the expected type; the
     * tests pair pattern 101 with YJRegisterByPhoneDialog and 102 with YJLoginByPhoneDialog.
     */
    private <T extends Dialog> T form(int regPattern, Class<T> type) {
        sdk.getOwnerUI().showRegisterDialog(sdk.activity, "", "", regPattern, null);
        return waitShown(type);
    }

    @Test
    public void registerByAccountShowsAccountAndLogsIn() {
        // taken01 exists before the attempt, so AccountServer's user/register rejects it as
        // already registered, since its name format and the password still pass the earlier
        // checks.
        Accounts.make("taken01", null);
        sdk.init().login(sdk.activity);
        click(waitShown(YJLoginDialog.class), "yj_login_register");
        click(waitShown(YJLoginByPhoneDialog.class), "yj_form_link");
        YJRegisterByAccountDialog dialog = waitShown(YJRegisterByAccountDialog.class);
        // The dialog arrives prefilled with an account name; it is kept so it can be typed back
        // after the taken-name attempt.
        String account = text(dialog, "gr_account_register_account_dialog");
        type(dialog, "gr_account_register_account_dialog", "taken01");
        agree(dialog);
        click(dialog, "gr_account_register_log_dialog");
        toast("该账号已被注册");
        type(dialog, "gr_account_register_account_dialog", account);
        click(dialog, "gr_account_register_log_dialog");
        // Registering logs straight in as the new account, then shows an account dialog naming it.
        assertEquals(account, sdk.loggedIn(1));
        assertTrue(text(waitShown(YJAccountShowDialog.class), "yj_form_msg").contains(account));
        // One "register" line under the AppLog tag means GameReportHelper.onEventRegister was
        // called once.
        assertEquals(1, count("TouTiao", "register"));
        // Some broadcast sent from the application carries the int extra "code" equal to 10001.
        assertTrue(Shadows.shadowOf(sdk.activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> 10001 == intent.getIntExtra("code", 0)));
    }

    @Test
    public void registerFormChecksFieldsAndSendsOnce() {
        List<Integer> actions = new ArrayList<>();
        YJRegisterByAccountDialog dialog = new YJRegisterByAccountDialog(sdk.init().activity, "abc", "");
        dialog.setActionListener((action, container, args) -> actions.add(action));
        dialog.show();
        // Each row is account, password, confirmation and expected toast; the checks fire in that
        // order, so each row fixes the earlier fields and breaks the next one: "abc" is too short,
        // "12345" is too short, the confirmation is empty, then mismatched, then the agreement box
        // is left unchecked.
        String[][] steps = {{"abc", "", "", "账号需为6-20位字母、数字或下划线"}, {"abcdef", "12345", "", "密码需为6-18位字母、数字或下划线"},
                {"abcdef", "123456", "", "请再次输入密码"}, {"abcdef", "123456", "1234567", "两次输入的密码不一致"},
                {"abcdef", "123456", "123456", "请先阅读并同意《用户协议》"}};
        for (String[] step : steps) {
            type(dialog, "gr_account_register_account_dialog", step[0]);
            type(dialog, "gr_account_register_password_dialog", step[1]);
            type(dialog, "et_account_register_confirm_password", step[2]);
            click(dialog, "gr_account_register_log_dialog");
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // With the box checked the first click sends action 213; the second click sends nothing
        // while that request is open, and notifyDataChanged with a result for 213 lets the third
        // click send again, giving [213, 213].
        agree(dialog);
        click(dialog, "gr_account_register_log_dialog");
        click(dialog, "gr_account_register_log_dialog");
        dialog.notifyDataChanged(213, new BaseResultBean());
        click(dialog, "gr_account_register_log_dialog");
        assertEquals(List.of(213, 213), actions);
    }

    @Test
    public void phoneLoginMakesAccountThenOffersBoundAccounts() {
        sdk.init();
        YJLoginByPhoneDialog dialog = form(102, YJLoginByPhoneDialog.class);
        agree(dialog);
        type(dialog, "yj_form_first", phone);
        // Server codes run from 100000 to 999999, so "000000" can never match and gives the
        // bad-code toast.
        click(dialog, "yj_form_code");
        toast("验证码已发送");
        type(dialog, "yj_form_second", "000000");
        click(dialog, "yj_form_submit");
        toast("验证码错误或已过期");
        // The correct code is read from AccountServer; no account is bound to the phone yet, so
        // the server makes "p" plus the phone and logs in as it.
        type(dialog, "yj_form_second", Accounts.smsCode(phone));
        click(dialog, "yj_form_submit");
        assertEquals("p" + phone, sdk.loggedIn(1));
        // Binding a second account makes the next phone login return two accounts, shown as a
        // two-row list; the first code was removed on use, so phoneAndCode requests a fresh one.
        Accounts.make("b" + phone, phone);
        dialog = form(102, YJLoginByPhoneDialog.class);
        agree(dialog);
        phoneAndCode(dialog, phone);
        ViewGroup list = view(waitShown(YJBoundAccountDialog.class), "yj_form_list");
        assertEquals(2, list.getChildCount());
        // Clicking the second row logs in as the account named in that row's text.
        list.getChildAt(1).performClick();
        assertEquals(((TextView) list.getChildAt(1)).getText().toString(), sdk.loggedIn(2));
    }

    @Test
    public void registerByPhoneThenFindPassword() {
        sdk.init();
        YJRegisterByPhoneDialog dialog = form(101, YJRegisterByPhoneDialog.class);
        agree(dialog);
        phoneAndCode(dialog, phone);
        // Setting the password completes registration and logs in as the "p" account made for the
        // phone.
        fill(waitShown(YJSetPwdDialog.class), "first01", "first01");
        assertEquals("p" + phone, sdk.loggedIn(1));
        sdk.switchLogin(sdk.activity);
        click(waitShown(YJLoginDialog.class), "yj_login_forget");
        YJFindPasswordDialog find = waitShown(YJFindPasswordDialog.class);
        // The find-password message is filled once the contact details arrive, so it is awaited.
        waitFor(() -> text(find, "yj_form_msg").contains("客服QQ：800000000"));
        click(find, "yj_form_submit");
        // Verifying the phone again and setting a new password logs in a second time, stores the
        // new password in the presenter, and closes both the find-password and login dialogs.
        phoneAndCode(waitShown(YJForgetPwdDialog.class), phone);
        fill(waitShown(YJSetPwdDialog.class), "second02", "second02");
        assertEquals("p" + phone, sdk.loggedIn(2));
        assertEquals("second02", sdk.presenter().getAccount().getPassword());
        assertTrue(!find.isShowing() && null == shown(YJLoginDialog.class));
    }

    @Test
    public void welcomeDialogButtons() {
        // Makes isShowWelcome() true so login opens the welcome dialog first.
        sdk.showWelcome = true;
        sdk.init().login(sdk.activity);
        // The first three rows open these dialogs in order; each is dismissed before the next row
        // is clicked.
        List<Class<? extends Dialog>> opens = List.of(YJLoginDialog.class, YJLoginByPhoneDialog.class, YJLoginByPhoneDialog.class);
        for (int i = 0; i < 4; i++) {
            ((ViewGroup) view(waitShown(YJWelcomeDialog.class), "yj_form_list")).getChildAt(i).performClick();
            if (i < 3) {
                waitShown(opens.get(i)).dismiss();
            }
        }
        // The fourth row logs in with a generated name; AccountServer generates names as "yj" plus
        // six digits, such as yj004213.
        assertTrue(sdk.loggedIn(1).startsWith("yj"));
    }
}
