/*
 * Account-and-password login dialog kept as one current instance: getInstance dismisses a showing
 * instance and creates a new one. Callers set the prefilled account, password, auto-login flag,
 * saved account list, register pattern and button visibility before showing it. onCreateView reads
 * those fields once, so setters called after the first show do not change the views. Login clicks
 * go to OnClickLoginListener, and register and forget-password go out as actions 107 and 108.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.AccountInfo;

import java.util.List;

public class YJLoginDialog extends YJBaseDialog {
    /**
     * Holds the latest instance created, whether or not it is showing.
     */
    private static YJLoginDialog instance;
    private String account;
    private String password;
    private boolean isAuto;
    private List<AccountInfo> list;
    private int regPattern;
    private boolean canRegister;
    private boolean showCloseButton;
    private OnClickLoginListener onClickLogin;
    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbAuto;
    private View btnLogin, tvRegister, tvForget, tvMore, btnClose;

    /**
     * Receives trimmed, non-empty credentials, the auto-login choice and the dialog itself.
     */
    public interface OnClickLoginListener {
        void onClick(String name, String password, boolean autoLogin, YJLoginDialog dialog);
    }

    private YJLoginDialog(Activity activity) {
        super(activity);
    }

    public static YJLoginDialog getInstance(Activity activity) {
        // An older instance that is not showing is replaced without a dismiss.
        if (null != instance && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new YJLoginDialog(activity);
        return instance;
    }

    public void setAccountText(String account) {
        this.account = account;
    }

    public void setPasswordText(String password) {
        this.password = password;
    }

    public void setOnClickLogin(OnClickLoginListener listener) {
        onClickLogin = listener;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setList(List<AccountInfo> list) {
        this.list = list;
    }

    public void setDefaultRegPattern(int regPattern) {
        this.regPattern = regPattern;
    }

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_dialog_login");
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitle("账号登录");
        etAccount = parentView.findViewById(loadId("yj_login_account"));
        etPassword = parentView.findViewById(loadId("yj_login_password"));
        cbAuto = parentView.findViewById(loadId("yj_login_auto"));
        btnLogin = parentView.findViewById(loadId("yj_login_submit"));
        tvRegister = parentView.findViewById(loadId("yj_login_register"));
        tvForget = parentView.findViewById(loadId("yj_login_forget"));
        tvMore = parentView.findViewById(loadId("yj_login_more"));
        btnClose = parentView.findViewById(loadId("yj_login_close"));
        etAccount.setText(account);
        etPassword.setText(password);
        cbAuto.setChecked(isAuto);
        tvRegister.setVisibility(canRegister ? View.VISIBLE : View.GONE);
        // The more-accounts link appears only with a non-empty list, and the tvMore branch below
        // relies on that.
        tvMore.setVisibility(null != list && !list.isEmpty() ? View.VISIBLE : View.GONE);
        btnClose.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        for (View view : new View[]{btnLogin, tvRegister, tvForget, tvMore, btnClose}) {
            view.setOnClickListener(this);
        }
    }

    public void hideProgress() {
        btnLogin.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (view == btnLogin) {
            String name = etAccount.getText().toString().trim();
            String pwd = etPassword.getText().toString().trim();
            // Fields that are empty after trimming cause a toast and stop here, leaving the button
            // enabled.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(getContext(), "账号或密码不能为空");
                return;
            }
            // The button stays disabled until hideProgress, so a second tap cannot start a second
            // login; onClickLogin must be set before this point.
            btnLogin.setEnabled(false);
            onClickLogin.onClick(name, pwd, cbAuto.isChecked(), this);
        } else if (view == tvRegister) {
            // Dismisses before requesting registration; regPattern is 0 unless
            // setDefaultRegPattern was called.
            dismiss();
            Bundle data = new Bundle();
            data.putInt("ActionCode.Argument.regPattern", regPattern);
            sendAction(107, data);
        } else if (view == tvForget) {
            sendAction(108, null);
        } else if (view == tvMore) {
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = list.get(i).getName();
            }
            // Both fields are filled from the same list index; for example, picking item 1 gives
            // list.get(1)'s name and password.
            new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    etAccount.setText(list.get(which).getName());
                    etPassword.setText(list.get(which).getPassword());
                }
            }).show();
        } else if (view == btnClose) {
            dismiss();
        }
    }
}
