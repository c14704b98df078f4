/*
 * Requests contact details as soon as it is built (action 207) and shows the reply in the message
 * line. The phone-recovery button sends action 109.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;

import com.selvora.game.sdk.net.model.BaseResultBean;

public class YJFindPasswordDialog extends YJBaseDialog {
    public YJFindPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("找回密码");
        form = new YJForm(parentView, this, null, null, false, "通过手机号找回", null);
        // This runs during the first show, so the action listener must be set before then or the
        // request is dropped.
        sendAction(207, null);
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // Overrides the base, so a reply never closes this dialog; data of any other type is
        // ignored.
        if (data instanceof BaseResultBean) {
            form.setMessage("联系客服找回密码：" + ((BaseResultBean) data).data);
        }
    }

    @Override
    public void onClick(View view) {
        sendAction(109, null);
    }
}
