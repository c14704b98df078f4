/*
 * One shared operator adds SDK pages into the host activity's content view as embedded fragments,
 * giving each one the action listener that was set beforehand.
 */
package com.selvora.mobile.widget;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.fragment.YJBaseDialogFragment;
import com.selvora.mobile.fragment.YJBindingPhoneDialogFragment;
import com.selvora.mobile.fragment.YJChangePwdDialogFragment;
import com.selvora.mobile.fragment.YJFcmDialogFragment;

/** Shows pages 600 real name, 602 change password, 603 bind phone inside the game's view. */
public class YJInnerViewOperator {
    private static final YJInnerViewOperator instance = new YJInnerViewOperator();
    private Activity activity;
    private IActionListener actionListener;
    private int pageIndex;

    public static YJInnerViewOperator getInstance() {
        return instance;
    }

    public void setActionListener(IActionListener listener) {
        actionListener = listener;
    }

    public void toShowView(Activity activity, int from, int page, Bundle args) {
        // Remembers the activity so later toShowNextView calls reuse it.
        this.activity = activity;
        toShowNextView(page, args);
    }

    public void toShowNextView(int page, Bundle args) {
        // 600 gives the real-name page, 602 the password page and any other number the bind-phone
        // page.
        YJBaseDialogFragment fragment = 600 == page ? new YJFcmDialogFragment()
                : 602 == page ? new YJChangePwdDialogFragment() : new YJBindingPhoneDialogFragment();
        fragment.setArguments(args);
        fragment.setActionListener(actionListener);
        // With showsDialog false the fragment's view goes into android.R.id.content instead of a
        // dialog window.
        fragment.setShowsDialog(false);
        // Before any toShowView call, the main activity from YJState is used.
        Activity host = null == activity ? YJState.get().getMainActivity() : activity;
        // The tag is yj_page_ plus the page number; commit runs the add later on the main thread.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "yj_page_" + page).commit();
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }
}
