package com.selvora.example;

import static com.selvora.sdk.TestSDK.shown;
import static com.selvora.sdk.TestSDK.view;
import static com.selvora.sdk.TestSDK.waitFor;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.sdk.TestSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.AccountServer;

/**
 * Starts the server stand-in and runs the example game on Robolectric as a player would:
 * mvn test -Dtest=ExampleGameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameLauncher {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        AccountServer.start(TestSDK.PORT);
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        game.login();
        waitFor(() -> null != shown(YJLoginDialog.class));
        YJLoginDialog dialog = shown(YJLoginDialog.class);
        System.out.println("[player] login dialog shows " + TestSDK.<android.widget.EditText>view(dialog, "yj_login_account").getText());
        view(dialog, "yj_login_submit").performClick();
        waitFor(() -> null != game.token);
        waitFor(() -> null != shown(AlertDialog.class));
        System.out.println("[player] bind phone tip: later");
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> null != game.getFragmentManager().findFragmentByTag("YJBindingPhoneDialogFragment"));
        DialogFragment bind = (DialogFragment) game.getFragmentManager().findFragmentByTag("YJBindingPhoneDialogFragment");
        TestSDK.<View>view(bind.getDialog(), "yj_form_link").performClick();
        game.submitRole(2, 1);
        game.submitRole(3, 1);
        game.submitRole(4, 2);
        game.pay();
        waitFor(() -> null != shown(AlertDialog.class));
        shown(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> null != game.payCode);
        game.logout();
        waitFor(() -> game.loggedOut);
    }
}
