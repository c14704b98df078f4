/*
 * Phone login form built on the register base, so the agreement must be ticked before submit.
 * Subclasses change the title, the texts and the submit action through getSubmitAction.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selvora.mobile.utils.Utils;

/**
 * Phone and SMS code login (202); its link opens account registration (107 with pattern 100).
 */
public class YJLoginByPhoneDialog extends YJBaseRegisterDialog {
    public YJLoginByPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        // The layout comes from the theme's register layout for pattern 102, not from the shared
        // form.
        return loadLayout(getSDKTheme().registerLayout(102));
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("手机号登录");
        form = new YJForm(parentView, this, "请输入手机号", "请输入验证码", true, "登录", "账号注册");
    }

    protected int getSubmitAction() {
        return 202;
    }

    @Override
    public void onClick(View view) {
        // Lets the base handle the agreement link first.
        super.onClick(view);
        if (view == form.code) {
            sendAction(201, Utils.args("phone", form.text(form.first)));
        } else if (view == form.submit && checkRegisteredInfo()) {
            sendAction(getSubmitAction(), Utils.args("phone", form.text(form.first), "code", form.text(form.second)));
        } else if (view == form.link) {
            // Closes itself before requesting registration, so it is not left open behind the next
            // dialog.
            dismiss();
            Bundle data = new Bundle();
            data.putInt("ActionCode.Argument.regPattern", 100);
            sendAction(107, data);
        }
    }
}
