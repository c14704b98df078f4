/*
 * Runs the example game end to end: it logs in by tapping submit, waits for the float view, plays,
 * picks a pay button and then waits for logout.
 */
package com.selvora.example;

import static com.selvora.sdk.TestSDK.shown;
import static com.selvora.sdk.TestSDK.view;
import static com.selvora.sdk.TestSDK.waitFor;

import android.app.AlertDialog;

import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.sdk.TestSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.AccountServer;

/**
 * Starts the server stand-in and runs the example game on Robolectric, tapping as a player:
 * mvn test -Dtest=ExampleGameLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameLauncher {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // The server starts before the activity, because onCreate already initialises the SDK and
        // logs in.
        AccountServer.start(TestSDK.PORT);
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(() -> null != shown(YJLoginDialog.class));
        view(shown(YJLoginDialog.class), "yj_login_submit").performClick();
        waitFor(() -> null != game.findViewById(android.R.id.content).findViewWithTag("yj_float_view"));
        game.play();
        // The positive button of the pay dialog picks the payment, and its result makes the game
        // log out.
        shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> game.loggedOut);
    }
}
