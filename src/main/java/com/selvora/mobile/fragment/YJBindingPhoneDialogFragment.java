/*
 * Form for phone binding: the code button sends 201 with the phone, submit sends 401 with phone
 * and code, and the skip link only dismisses.
 */
package com.selvora.mobile.fragment;

import android.view.View;

import com.selvora.mobile.dialog.YJForm;
import com.selvora.mobile.utils.Utils;

public class YJBindingPhoneDialogFragment extends YJBaseDialogFragment {
    @Override
    protected YJForm onCreateForm(View view) {
        // The skip link appears only when the arguments hold this key, and getArguments is null
        // when none were set.
        boolean skippable = null != getArguments() && getArguments().containsKey("IActionContainer.button");
        return new YJForm(view, this, "请输入手机号", "请输入验证码", true, "绑定", skippable ? "暂不绑定" : null);
    }

    @Override
    public void onClick(View view) {
        if (view == form.code) {
            sendAction(201, Utils.args("phone", form.text(form.first)));
        } else if (view == form.submit) {
            sendAction(401, Utils.args("phone", form.text(form.first), "code", form.text(form.second)));
        } else if (view == form.link) {
            dismiss();
        }
    }
}
