/*
 * Robolectric tests that drive TestSDK through the login paths: channel data written into an APK
 * signing block by ChannelApk and read back, the account and password taken from that channel,
 * init and lifecycle logging, and the guest, saved, channel, wrong-password and switch-account
 * flows. Each test method gets a fresh LoginTest and so a fresh TestSDK, whose constructor starts
 * AccountServer on TestSDK.PORT unless one already runs. Replies arrive asynchronously, so checks
 * go through TestSDK's waiting helpers, which idle the main looper until a callback, dialog or
 * toast appears.
 */
package com.selvora.sdk;

import static com.selvora.sdk.TestSDK.*;
import static org.junit.Assert.*;

import android.view.View;

import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.utils.ChannelApk;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.WalleChannelReader;
import com.selvora.mobile.utils.YJAutoAccount;
import com.selvora.mobile.utils.YJSharePreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Supplies a new empty file for each channel() call; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final TestSDK sdk = new TestSDK();

    /**
     * Points the activity's sourceDir at a freshly written APK, and WalleChannelReader reads the
     * channel from that path, as the first test shows. For "user01,pass01" the block holds
     * {"channel":"user01,pass01","extra":"x"}; a null channel is passed through as null, which the
     * first test expects to leave no channel data.
     */
    private void channel(String channel) throws Exception {
        sdk.activity.getApplicationInfo().sourceDir = ChannelApk.write(tmp.newFile(),
                null == channel ? null : "{\"channel\":\"" + channel + "\",\"extra\":\"x\"}").getPath();
    }

    @Test
    public void channelDataIsReadFromApkSigningBlock() throws Exception {
        channel("user01,pass01");
        assertEquals("user01,pass01", WalleChannelReader.getChannel(sdk.activity));
        assertEquals("x", WalleChannelReader.get(sdk.activity, "extra"));
        // The map holds both keys of the written JSON, "channel" and "extra", hence 2.
        assertEquals(2, WalleChannelReader.getChannelInfoMap(sdk.activity).size());
        channel(null);
        // With no channel data the default argument comes back, and a lookup by key gives null.
        assertEquals("def", WalleChannelReader.getChannel(sdk.activity, "def"));
        assertNull(WalleChannelReader.get(sdk.activity, "extra"));
    }

    @Test
    public void autoAccountSplitsChannelAtCommas() throws Exception {
        // Each row is channel, expected account, expected password: "user01,pass01,x" splits at
        // commas into user01 and pass01 and drops the third part, a lone name gives an empty
        // password, and no channel gives empty strings for both.
        String[][] cases = {{"user01,pass01,x", "user01", "pass01"}, {"user01", "user01", ""}, {null, "", ""}};
        for (String[] c : cases) {
            channel(c[0]);
            // The same getInstance() object is reused across rows, so initAutoAccount runs again
            // after each channel() to read the new file.
            YJAutoAccount.getInstance().initAutoAccount(sdk.activity);
            assertEquals(c[1], YJAutoAccount.getInstance().getAutoAccount());
            assertEquals(c[2], YJAutoAccount.getInstance().getAutoPassword());
        }
    }

    @Test
    public void initFetchesSettingsAndLifecycleReachesTouTiao() {
        // init() returns only after the presenter holds game data, so nppaVerify here comes from
        // the init reply, which AccountServer builds from its game.json settings.
        assertTrue(sdk.init().presenter().getGameData().nppaVerify);
        // The AppLog stub logs each init as "init aid=... channel=...", so this shows which aid
        // and channel the SDK handed to AppLog.
        assertTrue(logged("init aid=164361 channel=toutiao_01"));
        // Both calls must reach AppLog, whose stub logs each one under the same tag that logged()
        // searches.
        sdk.onResume(sdk.activity);
        sdk.onPause(sdk.activity);
        assertTrue(logged("onResume") && logged("onPause"));
    }

    @Test
    public void firstLoginOffersGuestAccount() {
        // With nothing saved, the login dialog opens prefilled with a guest name; it is read
        // before submitting so it can be matched against the callback.
        sdk.init().login(sdk.activity);
        String guest = text(waitShown(YJLoginDialog.class), "yj_login_account");
        YJToken token = sdk.loginWithDialog();
        // loggedIn(1) waits for exactly one login callback, asserts it succeeded and returns its
        // username.
        assertEquals(guest, sdk.loggedIn(1));
        assertEquals(sdk.presenter().getUserInfo().getUid(), token.getUserID());
        // The float view is looked up under the activity's content view by tag and awaited like
        // the callback.
        waitFor(() -> null != sdk.floatView());
        assertEquals("欢迎回来，" + guest, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAccountLogsInWithoutDialog() {
        sdk.init().login(sdk.activity);
        sdk.loginWithDialog();
        // The second login() reuses the saved account and yields a second successful callback with
        // no dialog; shown() ignores the first dialog because it only returns dialogs still
        // showing.
        sdk.login(sdk.activity);
        sdk.loggedIn(2);
        assertNull(shown(YJLoginDialog.class));
    }

    @Test
    public void channelAccountLogsIn() throws Exception {
        channel("user01,pass01");
        // Accounts.make gives every account the password "pass01", so the channel's credentials
        // match and login completes with no dialog.
        Accounts.make("user01", null);
        sdk.init().login(sdk.activity);
        assertEquals("user01", sdk.loggedIn(1));
        assertNull(shown(YJLoginDialog.class));
    }

    @Test
    public void badChannelPasswordFailsOnceThenShowsDialog() throws Exception {
        // AccountServer rejects this pair, so the first callback is a failure; the second login()
        // then opens the dialog instead of yielding another callback.
        channel("user01,wrong01");
        sdk.init().login(sdk.activity);
        waitFor(() -> 1 == sdk.tokens.size());
        assertFalse(sdk.tokens.get(0).isSuc());
        sdk.login(sdk.activity);
        waitShown(YJLoginDialog.class);
    }

    @Test
    public void wrongOrEmptyPasswordKeepsDialog() {
        sdk.init().login(sdk.activity);
        YJLoginDialog dialog = waitShown(YJLoginDialog.class);
        // A single space counts as empty: the empty-field toast appears, and since tokens still
        // holds one entry after the later wrong-password attempt, the blank submit produced no
        // login callback.
        type(dialog, "yj_login_password", " ");
        click(dialog, "yj_login_submit");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type(dialog, "yj_login_password", "wrong01");
        // A wrong password gives a failed token and the server's wrong-password message as a
        // toast, while the dialog stays open for another try.
        assertFalse(sdk.loginWithDialog().isSuc());
        assertEquals(1, sdk.tokens.size());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void switchAccountLogsOutAndListsSavedAccount() {
        sdk.init().login(sdk.activity);
        String name = sdk.loginWithDialog().getUsername();
        waitFor(() -> null != sdk.floatView());
        // switchLogin logs out first, which onLogout counts, removes the float view, and reopens
        // the dialog prefilled with the account just used, with the "more" control visible once
        // one account is saved.
        sdk.switchLogin(sdk.activity);
        YJLoginDialog dialog = waitShown(YJLoginDialog.class);
        assertEquals(1, sdk.logouts);
        assertNull(sdk.floatView());
        assertEquals(name, text(dialog, "yj_login_account"));
        assertEquals(View.VISIBLE, view(dialog, "yj_login_more").getVisibility());
    }

    @Test
    public void loginDialogOffersLastAccountElseNewestSaved() {
        // Seeds the saved-account list as JSON, oldest first, and records older01 as the history
        // account but with an empty password.
        YJSharePreferences.save(sdk.activity, "yj_local_accounts",
                Utils.toJson(Arrays.asList(new AccountInfo("older01", "pwd001"), new AccountInfo("newer01", "pwd002"))));
        YJSharePreferences.setHistoryActInfo(sdk.activity, "older01", "");
        sdk.init().login(sdk.activity);
        // With the history password empty, the dialog offers newer01, the last entry of the saved
        // list.
        assertEquals("newer01", text(waitShown(YJLoginDialog.class), "yj_login_account"));
        // Once older01's history entry has a password, the next login() dialog offers older01
        // instead.
        YJSharePreferences.setHistoryActInfo(sdk.activity, "older01", "pwd001");
        sdk.login(sdk.activity);
        waitFor(() -> "older01".equals(text(shown(YJLoginDialog.class), "yj_login_account")));
    }
}
