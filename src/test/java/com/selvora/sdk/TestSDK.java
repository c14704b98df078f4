package com.selvora.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJSDKCallBack;
import com.selvora.game.sdk.YJToken;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AccountServer;

/** The SDK as a game holds it, on an Activity, with the server stand-in running; records the callbacks. */
public class TestSDK extends SelvoraTouTiaoSDK implements YJSDKCallBack {
    public static final int PORT = 18766;
    public final List<YJToken> tokens = new ArrayList<>();
    public final List<Integer> payCodes = new ArrayList<>();
    public int logouts;
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public boolean showWelcome;

    public TestSDK() {
        AccountServer.start(PORT);
    }

    public TestSDK init() {
        init(activity, this);
        waitFor(() -> null != iPresenter.getGameData());
        return this;
    }

    public IPresenter presenter() {
        return iPresenter;
    }

    public IConnector connector() {
        return iConnector;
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

    /** Runs the main looper until the condition holds, while the requests go on in the background. */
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

    /** The newest showing dialog of that type, or null. */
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

    public static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResLoader.get(dialog.getContext()).getIdentifier(id, "id"));
    }

    /** Waits for the login dialog, logs in with what it shows and waits for the token. */
    public YJToken loginWithDialog() {
        waitFor(() -> null != shown(com.selvora.mobile.dialog.YJLoginDialog.class));
        int count = tokens.size();
        view(shown(com.selvora.mobile.dialog.YJLoginDialog.class), "yj_login_submit").performClick();
        waitFor(() -> tokens.size() > count);
        return tokens.get(count);
    }
}
