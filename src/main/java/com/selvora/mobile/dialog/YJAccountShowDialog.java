/*
 * Shows an account name and its password in the shared form, under a single enter-game button.
 * Both inputs are hidden because no hints are given.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;

public class YJAccountShowDialog extends YJBaseDialog {
    private final String account;
    private final String password;

    public YJAccountShowDialog(Activity activity, String account, String password) {
        super(activity);
        this.account = account;
        this.password = password;
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("您的账号");
        form = new YJForm(parentView, this, null, null, false, "进入游戏", null);
        form.setMessage("账号：" + account + "\n密码：" + password + "\n请截图或牢记您的账号密码");
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is visible, so every click that reaches here closes the dialog
        // without sending an action.
        dismiss();
    }
}
