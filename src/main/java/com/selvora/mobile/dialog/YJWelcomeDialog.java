/*
 * Shows a welcome dialog with one button per BUTTONS entry and turns each tap into one call on the
 * OnLoginClickListener, passing the dialog itself as the container. Each button carries its array
 * index as its tag, onClick reads that index back to pick the callback, and only the fourth choice
 * dismisses the dialog before calling on.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.selvora.game.sdk.base.IActionContainer;

public class YJWelcomeDialog extends YJBaseDialog {
    private static final String[] BUTTONS = {"账号登录", "注册账号", "手机号登录", "游客登录"};
    private OnLoginClickListener loginClickListener;

    public interface OnLoginClickListener {
        void onClickLogin(IActionContainer container);

        void onClickRegister(IActionContainer container);

        void onClickPhoneLogin(IActionContainer container);

        void onClickGuest(IActionContainer container);
    }

    private YJWelcomeDialog(Activity activity) {
        super(activity);
    }

    public static YJWelcomeDialog getInstance(Activity activity) {
        return new YJWelcomeDialog(activity);
    }

    public void setLoginClickListener(OnLoginClickListener listener) {
        loginClickListener = listener;
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("欢迎");
        form = new YJForm(parentView, this, null, null, false, null, null);
        for (int i = 0; i < BUTTONS.length; i++) {
            Button button = new Button(getContext());
            button.setText(BUTTONS[i]);
            // The Integer tag is the index onClick casts back, so reordering BUTTONS changes which
            // callback each label fires.
            button.setTag(i);
            button.setOnClickListener(this);
            form.list.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        // setLoginClickListener must run before any tap, since onClick calls the listener without
        // a null check.
        int index = (Integer) view.getTag();
        if (0 == index) {
            loginClickListener.onClickLogin(this);
        } else if (1 == index) {
            loginClickListener.onClickRegister(this);
        } else if (2 == index) {
            loginClickListener.onClickPhoneLogin(this);
        } else {
            dismiss();
            loginClickListener.onClickGuest(this);
        }
    }
}
