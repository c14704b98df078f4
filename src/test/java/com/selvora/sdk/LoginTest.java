package com.selvora.sdk;

import static com.selvora.sdk.TestSDK.shown;
import static com.selvora.sdk.TestSDK.view;
import static com.selvora.sdk.TestSDK.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJForm;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.utils.ChannelApk;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final TestSDK sdk = new TestSDK();

    static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("TouTiao").stream().anyMatch(log -> log.msg.equals(msg));
    }

    static View floatView(TestSDK sdk) {
        return sdk.activity.findViewById(android.R.id.content).findViewWithTag("yj_float_view");
    }

    static String text(String id) {
        return TestSDK.<EditText>view(shown(YJLoginDialog.class), id).getText().toString();
    }

    private void channel(String channel) throws Exception {
        sdk.activity.getApplicationInfo().sourceDir =
                ChannelApk.write(tmp.newFile(), "{\"channel\":\"" + channel + "\"}").getPath();
    }

    @Test
    public void initFetchesSettingsAndStartsTouTiao() {
        sdk.init();
        assertTrue(sdk.presenter().getGameData().nppaVerify);
        assertTrue(logged("init aid=164361 channel=toutiao_01"));
    }

    @Test
    public void lifecycleReachesTouTiao() {
        sdk.init().onResume(sdk.activity);
        sdk.onPause(sdk.activity);
        assertTrue(logged("onResume") && logged("onPause"));
    }

    @Test
    public void firstLoginOffersGuestAccount() {
        sdk.init().login(sdk.activity);
        waitFor(() -> null != shown(YJLoginDialog.class));
        String guest = text("yj_login_account");
        YJToken token = sdk.loginWithDialog();
        assertTrue(token.isSuc());
        assertEquals(guest, token.getUsername());
        assertEquals(sdk.presenter().getUserInfo().getUid(), token.getUserID());
        waitFor(() -> null != floatView(sdk));
        assertEquals("欢迎回来，" + guest, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAccountLogsInWithoutDialog() {
        sdk.init().login(sdk.activity);
        sdk.loginWithDialog();
        sdk.login(sdk.activity);
        waitFor(() -> 2 == sdk.tokens.size());
        assertTrue(sdk.tokens.get(1).isSuc());
        assertNull(shown(YJLoginDialog.class));
    }

    @Test
    public void channelAccountLogsIn() throws Exception {
        channel("user01,pass01");
        sdk.init().connector().request("user/register", YJForm.args("account", "user01", "password", "pass01"), null);
        sdk.login(sdk.activity);
        waitFor(() -> 1 == sdk.tokens.size());
        assertEquals("user01", sdk.tokens.get(0).getUsername());
        assertNull(shown(YJLoginDialog.class));
    }

    @Test
    public void badChannelPasswordFailsOnceThenShowsDialog() throws Exception {
        channel("user01,wrong01");
        sdk.init().login(sdk.activity);
        waitFor(() -> 1 == sdk.tokens.size());
        assertFalse(sdk.tokens.get(0).isSuc());
        sdk.login(sdk.activity);
        waitFor(() -> null != shown(YJLoginDialog.class));
    }

    @Test
    public void wrongOrEmptyPasswordKeepsDialog() {
        sdk.init().login(sdk.activity);
        waitFor(() -> null != shown(YJLoginDialog.class));
        YJLoginDialog dialog = shown(YJLoginDialog.class);
        TestSDK.<EditText>view(dialog, "yj_login_password").setText(" ");
        view(dialog, "yj_login_submit").performClick();
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        TestSDK.<EditText>view(dialog, "yj_login_password").setText("wrong01");
        assertFalse(sdk.loginWithDialog().isSuc());
        assertEquals(1, sdk.tokens.size());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchAccountLogsOutAndListsSavedAccount() {
        sdk.init().login(sdk.activity);
        String name = sdk.loginWithDialog().getUsername();
        waitFor(() -> null != floatView(sdk));
        sdk.switchLogin(sdk.activity);
        waitFor(() -> 1 == sdk.logouts && null != shown(YJLoginDialog.class));
        assertNull(floatView(sdk));
        assertEquals(name, text("yj_login_account"));
        assertEquals(View.VISIBLE, view(shown(YJLoginDialog.class), "yj_login_more").getVisibility());
    }

    @Test
    public void loginDialogOffersLastAccountElseNewestSaved() {
        YJSharePreferences.save(sdk.activity, "yj_local_accounts",
                Utils.toJson(Arrays.asList(new AccountInfo("older01", "pwd001"), new AccountInfo("newer01", "pwd002"))));
        YJSharePreferences.setHistoryActInfo(sdk.activity, "older01", "");
        sdk.init().login(sdk.activity);
        waitFor(() -> null != shown(YJLoginDialog.class));
        assertEquals("newer01", text("yj_login_account"));
        YJSharePreferences.setHistoryActInfo(sdk.activity, "older01", "pwd001");
        sdk.login(sdk.activity);
        waitFor(() -> "older01".equals(text("yj_login_account")));
        assertNotNull(text("yj_login_password"));
    }
}
