/*
 * Sets a password for the phone number passed in, and sends both as action 206 once the two
 * entries match.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.Utils;

public class YJSetPwdDialog extends YJBaseDialog {
    private final String phone;

    public YJSetPwdDialog(Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("设置密码");
        form = new YJForm(parentView, this, "请输入6-18位密码", "请再次输入密码", false, "确定", null);
    }

    @Override
    public void onClick(View view) {
        if (view == form.submit) {
            // The trimmed entries are compared for equality only; for example, two empty fields
            // match and still send 206.
            if (!form.text(form.first).equals(form.text(form.second))) {
                ToastUtils.toastShow(getContext(), "两次输入的密码不一致");
                return;
            }
            sendAction(206, Utils.args("phone", phone, "password", form.text(form.first)));
        }
    }
}
