/*
 * Real-name form whose link label and close code come from setDialogArguments, with close and
 * dismiss hooks added on top of the base page.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.selvora.mobile.dialog.YJForm;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * Real-name verification (301): name and id number; a given button closes it. As the inner page
 * that login opened (yj_jump_fcm), verifying goes on to the token (302).
 */
public class YJFcmDialogFragment extends YJBaseDialogFragment {
    /**
     * -1 means no link; any other value is also the code reported when the link closes the page.
     */
    private int button = -1;
    private IDismissListener closeListener;
    /**
     * Stays 0 unless the link was tapped, so other dismissals report 0.
     */
    private int closeCode;

    public void setDialogArguments(boolean cancelable, int button, boolean notFullScreen) {
        setCancelable(cancelable);
        this.button = button;
        // Theme 0 lets setStyle use the default; setStyle must come before the dialog is created,
        // so call this before show.
        setStyle(STYLE_NORMAL, notFullScreen ? 0 : android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    public void setCloseListener(IDismissListener listener) {
        closeListener = listener;
    }

    @Override
    protected YJForm onCreateForm(View view) {
        // A result argument of 1 labels the link as a deferral; any other value labels it as
        // logging out.
        boolean mayDefer = null != getArguments() && 1 == getArguments().getInt("ActionCode.Argument.result");
        YJForm fcm = new YJForm(view, this, "请输入真实姓名", "请输入身份证号", false, "提交认证",
                -1 == button ? null : mayDefer ? "稍后认证" : "退出登录");
        fcm.setMessage("根据国家规定，游戏用户需进行实名认证");
        return fcm;
    }

    @Override
    public void onClick(View view) {
        if (view == form.submit) {
            sendAction(301, Utils.args("name", form.text(form.first), "idNo", form.text(form.second)));
        } else if (view == form.link) {
            closeCode = button;
            dismiss();
        }
    }

    @Override
    public void close() {
        super.close();
        // The flag is cleared before 302 goes out, so the token is requested once each time the
        // flag is set.
        if (YJSharePreferences.get(getActivity()).getBoolean("yj_jump_fcm", false)) {
            YJSharePreferences.save(getActivity(), "yj_jump_fcm", false);
            sendAction(302, null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // closeCode goes to the listener on every dismissal, whether it came from the link or from
        // close.
        super.onDismiss(dialog);
        if (null != closeListener) {
            closeListener.onDismiss(dialog, closeCode);
        }
    }
}
