/*
 * Form for changing the password; submit sends 403 with oldPassword and the new value under
 * password, which YJSDKActionListener stores as the account's password on success.
 */
package com.selvora.mobile.fragment;

import android.view.View;

import com.selvora.mobile.dialog.YJForm;
import com.selvora.mobile.utils.Utils;

public class YJChangePwdDialogFragment extends YJBaseDialogFragment {
    @Override
    protected YJForm onCreateForm(View view) {
        return new YJForm(view, this, "请输入原密码", "请输入6-18位新密码", false, "修改密码", null);
    }

    @Override
    public void onClick(View view) {
        if (view == form.submit) {
            sendAction(403, Utils.args("oldPassword", form.text(form.first), "password", form.text(form.second)));
        }
    }
}
