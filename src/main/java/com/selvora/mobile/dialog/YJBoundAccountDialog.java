/*
 * Lets the user pick one of several accounts bound to a phone number. The list comes from a JSON
 * string, and each account becomes a button in the form's list. A click sends action 205 with that
 * account's name and password.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.utils.Utils;

import java.util.List;

public class YJBoundAccountDialog extends YJBaseDialog {
    private final List<AccountInfo> accounts;

    @SuppressWarnings("unchecked")
    public YJBoundAccountDialog(Context context, String source) {
        super(context);
        // Parsed once here, before onCreate builds the buttons from the list.
        accounts = (List<AccountInfo>) Utils.fromJson(source, Utils.ACCOUNT_LIST);
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("选择账号");
        form = new YJForm(parentView, this, null, null, false, null, null);
        form.setMessage("该手机号绑定了多个账号，请选择要登录的账号");
        for (AccountInfo account : accounts) {
            Button button = new Button(getContext());
            button.setText(account.getName());
            button.setTag(account);
            button.setOnClickListener(this);
            form.list.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the account buttons carry an AccountInfo tag, so any other click is ignored.
        if (view.getTag() instanceof AccountInfo) {
            AccountInfo account = (AccountInfo) view.getTag();
            sendAction(205, Utils.args("account", account.getName(), "password", account.getPassword()));
        }
    }
}
