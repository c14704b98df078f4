/*
 * UI operations the SDK core calls: registering named action listeners and reaching the owner
 * listener that dispatches to them, progress, toast and dialog display, the modify-password
 * screen, and the float view with its button tip, guide, extension view and per-item menu state
 * keyed by action code.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public interface IUI {
    /**
     * BaseSDK implements this, polling user/status on each opening when its subclass enables that.
     */
    interface OnMenuOpenListener {
        void onMenuOpen();
    }

    void addActionListener(String name, IActionListener listener);

    IActionListener getOwnerActionListener();

    void showProgress(Activity activity, String msg);

    void dismissProgress();

    void showToast(Activity activity, String msg);

    void showLoginWelcomeToast(Activity activity, String username);

    void showDialog(Activity activity, String title, String msg, String posBtn,
                    DialogInterface.OnClickListener listener, String negBtn, String neutralBtn,
                    DialogInterface.OnDismissListener onDismissListener);

    void showDialog(Activity activity, String title, String msg, String posBtn,
                    DialogInterface.OnClickListener listener, String negBtn, String neutralBtn,
                    boolean cancelable, DialogInterface.OnDismissListener onDismissListener, View view);

    void showTipDialog(Activity activity, String message, String posBtn, String negBtn,
                       DialogInterface.OnClickListener listener);

    void showModifyPasswordFragment(Activity activity, IActionContainer parent);

    void createFloatView(Activity activity);

    void removeFloatView();

    void updateFloatViewTip(boolean show);

    void updateFloatViewGuide(boolean show);

    void setFloatViewExtension(View extra);

    void setFloatViewMenuOpenListener(OnMenuOpenListener listener);

    /**
     * code is one of the float menu's action codes, such as 16 or 32.
     */
    void setFloatViewMenuVisible(int code, boolean visible);

    void updateFloatViewMenuStatus(int code, boolean showTip);

    void notifyFloatViewMenuChanged(int code, boolean visible, boolean showTip);
}
