/*
 * Phone registration reuses the phone login flow and layout, changing only the title, the button
 * text and the submit action, which becomes 203.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;

public class YJRegisterByPhoneDialog extends YJLoginByPhoneDialog {
    public YJRegisterByPhoneDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("手机号注册");
        form = new YJForm(parentView, this, "请输入手机号", "请输入验证码", true, "下一步", "账号注册");
    }

    @Override
    protected int getSubmitAction() {
        return 203;
    }
}
