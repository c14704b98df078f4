/*
 * Phone-and-code form for a forgotten password: the code button requests a code for the entered
 * phone (201), and submit sends the phone and the code (204).
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;

import com.selvora.mobile.utils.Utils;

public class YJForgetPwdDialog extends YJBaseDialog {
    public YJForgetPwdDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("忘记密码");
        form = new YJForm(parentView, this, "请输入绑定的手机号", "请输入验证码", true, "下一步", null);
    }

    @Override
    public void onClick(View view) {
        if (view == form.code) {
            // Text is sent trimmed, so an empty phone still goes out as an empty string.
            sendAction(201, Utils.args("phone", form.text(form.first)));
        } else if (view == form.submit) {
            sendAction(204, Utils.args("phone", form.text(form.first), "code", form.text(form.second)));
        }
    }
}
