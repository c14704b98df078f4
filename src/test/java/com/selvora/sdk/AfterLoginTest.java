/*
 * Robolectric tests of what follows login, driven through TestSDK against AccountServer. They
 * cover real-name handling, float view entries, phone binding and password change, bind-tip rules,
 * pay reporting and role data reporting. Tests change AccountServer's static settings, and
 * restoreServer puts them back after each test, so every test starts from the same server state.
 */
package com.selvora.sdk;

import static com.selvora.sdk.TestSDK.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvora.game.sdk.SDKOrderParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.net.model.InitResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.utils.YJSharePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    private final TestSDK sdk = new TestSDK();

    @After
    public void restoreServer() {
        AccountServer.paid = false;
        AccountServer.game.put("checkVerified", 0.0);
        AccountServer.game.put("payReportPercent", 100.0);
    }

    private Dialog fragment(String tag) {
        // Pages are tagged with their simple class name, so the tag finds the page once it is
        // shown.
        waitFor(() -> null != sdk.activity.getFragmentManager().findFragmentByTag(tag));
        return ((DialogFragment) sdk.activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private Dialog loginToRealName(double checkVerified) {
        // In the tests below, 1 lets the link defer verification and 2 makes the link log out.
        AccountServer.game.put("checkVerified", checkVerified);
        sdk.init().login(sdk.activity);
        click(waitShown(YJLoginDialog.class), "yj_login_submit");
        return fragment("YJFcmDialogFragment");
    }

    private TextView item(int code) {
        // Float view entries are tagged with Integer codes; 16, 32 and 48 carry the my-account,
        // mail and gift labels.
        return sdk.floatView().findViewWithTag(code);
    }

    private void loginToFloatView() {
        sdk.init().login(sdk.activity);
        sdk.loginWithDialog();
        waitFor(() -> null != sdk.floatView() && null != shown(AlertDialog.class));
    }

    private void pay(int price, int button) {
        sdk.pay(sdk.activity, new SDKOrderParams("gem", "钻石", price, 1));
        // The button chooses the payment way: in these tests positive is logged as wechat and
        // negative as alipay.
        waitShown(AlertDialog.class).getButton(button).performClick();
    }

    @Test
    public void realNameMayBeDeferredOnce() {
        click(loginToRealName(1), "yj_form_link");
        sdk.loggedIn(1);
        waitFor(() -> null != sdk.floatView());
        // Deferring still lets exactly one token request through.
        assertEquals(1, sdk.tokens.size());
    }

    @Test
    public void requiredRealNameLogsOutUntilVerified() {
        click(loginToRealName(2), "yj_form_link");
        waitFor(() -> 1 == sdk.logouts);
        click(waitShown(YJLoginDialog.class), "yj_login_submit");
        fill(fragment("YJFcmDialogFragment"), "张三", "110101199001011234");
        // Even after verifying, this round ends in a second logout with no token; only the next
        // dialog login reaches the float view.
        waitFor(() -> 2 == sdk.logouts);
        assertTrue(sdk.tokens.isEmpty());
        sdk.loginWithDialog();
        waitFor(() -> null != sdk.floatView());
    }

    @Test
    public void minorIsLoggedOutAndLoginWaitsForTip() {
        fill(loginToRealName(1), "张三", "11010120150101123X");
        sdk.loggedIn(1);
        waitFor(() -> 1 == sdk.logouts);
        AlertDialog tip = waitShown(AlertDialog.class);
        // While the tip is showing, login opens no dialog; once the tip closes, login works again.
        sdk.login(sdk.activity);
        assertNull(shown(YJLoginDialog.class));
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !tip.isShowing());
        sdk.login(sdk.activity);
        waitShown(YJLoginDialog.class);
    }

    @Test
    public void floatViewDotsThenBindPhoneThenChangePassword() {
        loginToFloatView();
        // After login, entries 32, 48 and 16 show a trailing ●, entry 80 is visible and entry 96
        // is gone.
        waitFor(() -> "邮件 ●".equals(item(32).getText().toString()));
        assertEquals("礼包 ●", item(48).getText().toString());
        assertEquals("我的账号 ●", item(16).getText().toString());
        assertEquals(View.VISIBLE, item(80).getVisibility());
        assertEquals(View.GONE, item(96).getVisibility());
        int dialogs = ShadowDialog.getShownDialogs().size();
        item(16).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The number is 15000000000 plus nanoTime mod 10^9, so it has 11 digits: with 123456789 it
        // is 15123456789, and numbers differ between runs.
        phoneAndCode(fragment("YJBindingPhoneDialogFragment"), String.valueOf(15000000000L + System.nanoTime() % 1000000000L));
        // Binding removes the ● from my account, and the next tap then opens the password page.
        waitFor(() -> "我的账号".equals(item(16).getText().toString()));
        item(16).performClick();
        // The old password is the one the presenter stores, and a successful 403 replaces it with
        // newpwd01.
        fill(fragment("YJChangePwdDialogFragment"), sdk.presenter().getAccount().getPassword(), "newpwd01");
        waitFor(() -> "newpwd01".equals(sdk.presenter().getAccount().getPassword()));
    }

    @Test
    public void bindPhoneTipFollowsCountAndHourRules() {
        sdk.init().presenter().setUserInfo(new LoginResultBean());
        InitResultBean.ShowBindTip tip = sdk.presenter().getGameData().showBindTip;
        // With the default tip settings, acc01 gets the tip once and then no more.
        assertTrue(sdk.isShowBindPhone(sdk.activity, "acc01"));
        assertFalse(sdk.isShowBindPhone(sdk.activity, "acc01"));
        tip.showBindPhone = false;
        tip.showBindPhoneHour = true;
        // With the hour rule, acc01 gets false right after a showing. Resetting its time to 0
        // brings the tip back, while a new acc02 still gets false.
        assertFalse(sdk.isShowBindPhone(sdk.activity, "acc01"));
        YJSharePreferences.updateLastShowBindPhoneTime(sdk.activity, "acc01", 0);
        assertTrue(sdk.isShowBindPhone(sdk.activity, "acc01"));
        assertFalse(sdk.isShowBindPhone(sdk.activity, "acc02"));
        sdk.presenter().getUserInfo().setBindPhone(1);
        // Once the user has a bound phone, acc03 gets no tip.
        assertFalse(sdk.isShowBindPhone(sdk.activity, "acc03"));
    }

    @Test
    public void unpaidOrderIsReportedOnceWhenPaidOnResume() {
        loginToFloatView();
        pay(6, AlertDialog.BUTTON_POSITIVE);
        // Paying with the positive button leaves the order unpaid and reports code -150.
        waitFor(() -> sdk.payCodes.contains(-150));
        for (String money : new String[]{"6", "6.00", null}) {
            sdk.payResultCallback(-150, 10, money);
            assertTrue(count("selvora", "payResultCallback:code==-150,money==" + money + ",type==10,payAmount==6") > 0);
        }
        assertFalse(logged("purchase"));
        AccountServer.paid = true;
        sdk.onResume(sdk.activity);
        // Once the server reports the order paid, the next onResume reports one purchase of 6.
        waitFor(() -> logged("purchase game_currency_current_filter 钻石 gem 1 wechat ¥ true 6"));
        sdk.onResume(sdk.activity);
        waitFor(() -> 2 == count("TouTiao", "onResume"));
        assertEquals(1, count("TouTiao", "purchase"));
    }

    @Test
    public void paidOrderReportsWholeYuanAtLeastOne() {
        AccountServer.paid = true;
        loginToFloatView();
        // Each row holds the price, payReportPercent and the reported yuan: 6 at 108% is 6.48,
        // reported as 6, and 1 at 50% is 0.5, reported as 1.
        for (int[] order : new int[][]{{6, 108, 6}, {1, 50, 1}}) {
            AccountServer.game.put("payReportPercent", (double) order[1]);
            pay(order[0], AlertDialog.BUTTON_NEGATIVE);
            waitFor(() -> logged("purchase game_currency_current_filter 钻石 gem 1 alipay ¥ true " + order[2]));
        }
        assertEquals(List.of(-153, -153), sdk.payCodes);
    }

    @Test
    public void roleDataReportsByTypeAndRegisterOnce() {
        loginToFloatView();
        assertTrue(logged("setUserUniqueID " + sdk.presenter().getUserInfo().getUid()));
        for (int dataType = 2; dataType <= 5; dataType++) {
            // Types 2 to 5 are sent with the level equal to the type.
            sdk.submitExtraData(sdk.activity, new YJUserExtraData(dataType, "勇者", dataType));
        }
        assertTrue(logged("create_role 勇者") && logged("login enter_game true") && logged("update_level 4"));
        assertEquals(1, count("TouTiao", "register"));
        // Level 4 is reported and level 5 is not, and register is logged once.
        assertFalse(logged("update_level 5"));
        assertEquals(View.VISIBLE, ((ViewGroup) sdk.floatView()).getChildAt(1).getVisibility());
        // After clearing floatWinInfo, another type-3 submit and a logout must still end with the
        // user id reset to null.
        sdk.presenter().getSDKConfig().floatWinInfo = null;
        sdk.submitExtraData(sdk.activity, new YJUserExtraData(3, "勇者", 3));
        sdk.logout(sdk.activity);
        waitFor(() -> logged("setUserUniqueID null"));
    }
}
