/*
 * Test harness that is both the SDK under test and its callback: it extends SelvoraTouTiaoSDK on a
 * Robolectric activity, records every login token, logout and pay code it is called back with, and
 * lets tests switch the welcome dialog on. Its static helpers find dialogs and views by resource
 * name, type text and click, and wait by idling the main looper and polling, because AccountServer
 * answers on its own threads. The constructor starts AccountServer on PORT.
 */
package com.selvora.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJSDKCallBack;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.dialog.YJLoginDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AccountServer;
import server.Accounts;

/** The SDK as a game holds it, on an Activity, with the server stand-in running; records the callbacks. */
public class TestSDK extends SelvoraTouTiaoSDK implements YJSDKCallBack {
    /**
     * AccountServer.start ignores calls once a server runs, so every TestSDK shares the server
     * first bound to this port.
     */
    public static final int PORT = 18766;
    /**
     * Every login callback in arrival order, failures included; loggedIn(n) reads entry n - 1.
     */
    public final List<YJToken> tokens = new ArrayList<>();
    public final List<Integer> payCodes = new ArrayList<>();
    public int logouts;
    /**
     * setup() takes the activity through create, start and resume, so dialogs can be shown on it
     * at once.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * False by default, so login skips the welcome dialog unless a test sets it.
     */
    public boolean showWelcome;

    public TestSDK() {
        AccountServer.start(PORT);
    }

    /**
     * Passes itself as the callback, then blocks until the presenter holds game data, meaning the
     * init reply has been processed; returns this so a test can chain login().
     */
    public TestSDK init() {
        init(activity, this);
        waitFor(() -> null != iPresenter.getGameData());
        return this;
    }

    public IPresenter presenter() {
        return iPresenter;
    }

    @Override
    protected boolean isShowWelcome() {
        return showWelcome;
    }

    @Override
    public void onLoginResult(YJToken token) {
        tokens.add(token);
    }

    @Override
    public void onLogout() {
        logouts++;
    }

    @Override
    public void onPayResult(int code, String money) {
        payCodes.add(code);
    }

    /**
     * Up to 500 rounds of running pending main-looper tasks, checking, then sleeping 10 ms, about
     * five seconds of sleep before the test fails with "timed out"; an interrupt is rethrown
     * unchecked.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Searches every dialog shown so far from the newest back and returns the newest of the type
     * that is still showing, or null; the isShowing check matters because dismissed dialogs stay
     * in the list.
     */
    public static <T extends Dialog> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    public static <T extends Dialog> T waitShown(Class<T> type) {
        waitFor(() -> null != shown(type));
        return shown(type);
    }

    /**
     * Resolves the id by name through ResLoader on the dialog's context.
     */
    public static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResLoader.get(dialog.getContext()).getIdentifier(id, "id"));
    }

    public static String text(Dialog dialog, String id) {
        return TestSDK.<TextView>view(dialog, id).getText().toString();
    }

    public static void type(Dialog dialog, String id, String text) {
        TestSDK.<TextView>view(dialog, id).setText(text);
    }

    public static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }

    /**
     * Fills the two form fields and submits; used for password and confirmation as well as for
     * phone and code.
     */
    public static void fill(Dialog dialog, String first, String second) {
        type(dialog, "yj_form_first", first);
        type(dialog, "yj_form_second", second);
        click(dialog, "yj_form_submit");
    }

    /**
     * Requests a code, waits for the sent toast, then submits the phone with the code
     * AccountServer recorded for it.
     */
    public static void phoneAndCode(Dialog dialog, String phone) {
        type(dialog, "yj_form_first", phone);
        click(dialog, "yj_form_code");
        toast("验证码已发送");
        fill(dialog, phone, Accounts.smsCode(phone));
    }

    /**
     * Depends on the layout: the content view's first child is the form, and the form's
     * second-to-last child is the agreement CheckBox; moving it breaks the cast.
     */
    public static void agree(Dialog dialog) {
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((CheckBox) form.getChildAt(form.getChildCount() - 2)).setChecked(true);
    }

    /**
     * Passes at once if the latest toast already has this text, even from an earlier step.
     */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Counts log lines under the tag whose message starts with prefix; "register" matches
     * GameReportHelper's "register <method> <success>".
     */
    public static long count(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    public static boolean logged(String msg) {
        return count("TouTiao", msg) > 0;
    }

    public View floatView() {
        return activity.findViewById(android.R.id.content).findViewWithTag("yj_float_view");
    }

    /**
     * Waits until exactly count callbacks have arrived, asserts the last of them succeeded and
     * returns its username; more callbacks than count make waitFor time out.
     */
    public String loggedIn(int count) {
        waitFor(() -> count == tokens.size());
        assertTrue(tokens.get(count - 1).isSuc());
        return tokens.get(count - 1).getUsername();
    }

    /**
     * Records the size before clicking submit and returns the first new token, success or not.
     */
    public YJToken loginWithDialog() {
        int count = tokens.size();
        click(waitShown(YJLoginDialog.class), "yj_login_submit");
        waitFor(() -> tokens.size() > count);
        return tokens.get(count);
    }
}
