/*
 * Account-and-password registration dialog built on a base register dialog. It binds the layout's
 * fields, fills them from the constructor defaults when given, and limits input to ASCII letters,
 * digits and underscore. Each field's valid or invalid state is tracked through updateState as the
 * text changes. One onClick handles every tap: clearing a field, toggling password visibility,
 * switching away to phone registration, or validating and submitting. Submission runs
 * checkRegisteredInfo and then toRegister, which sends action 213; the isRegistering flag blocks
 * repeats until a key press or notifyDataChanged clears it.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;

public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {
    private static final String TAG = "YJRegisterByAccountDialog";
    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirm;
    /**
     * Set by toRegister and cleared in onKeyDown and notifyDataChanged, so only one request is
     * pending at a time.
     */
    private boolean isRegistering = false;//是否正在注册

    /**
     * The password visibility icon and both confirm-field icons are null-checked wherever used, so
     * a layout may omit them.
     */
    private ImageView ivDeleteAccount, ivDeletePassword, ivVisiblePassword, ivDeleteConfirm, ivVisibleConfirm;

    private Button btnRegister;
    private View viewRegPhone;

    /**
     * Prefill values from the constructor; onCreateView applies them only when non-empty, so null
     * or "" leaves the fields blank.
     */
    private String defaultPwd;
    private String defaultAct;


    public YJRegisterByAccountDialog(Context context,String defaultAct,String defaultPwd) {
        super(context);
        this.defaultAct = defaultAct;
        this.defaultPwd = defaultPwd;
    }

    @Override
    protected int getContentLayoutId() {
        // The layout comes from the SDK theme's register layout chosen with argument 100, resolved
        // through loadLayout.
        return loadLayout(getSDKTheme().registerLayout(100));
    }

    @Override
    protected void onCreateView(View parentView) {
        setTitleText(loadString("yj_title_register_text"));

        etAccount = parentView.findViewById(loadId("gr_account_register_account_dialog"));
        if(!TextUtils.isEmpty(defaultAct)) {
            etAccount.setText(defaultAct);
        }
        etPassword = parentView.findViewById(loadId("gr_account_register_password_dialog"));
        etConfirm = parentView.findViewById(loadId("et_account_register_confirm_password"));
        ivDeleteAccount = parentView.findViewById(loadId("gr_register_del_account_dialog"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = parentView.findViewById(loadId("gr_register_del_password_dialog"));
        ivDeletePassword.setOnClickListener(this);
        ivVisiblePassword = parentView.findViewById(loadId("gr_register_vis_password_dialog"));
        if(null != ivVisiblePassword) ivVisiblePassword.setOnClickListener(this);
        ivDeleteConfirm = parentView.findViewById(loadId("iv_register_del_confirm_password"));
        if(null != ivDeleteConfirm) ivDeleteConfirm.setOnClickListener(this);
        ivVisibleConfirm = parentView.findViewById(loadId("iv_register_vis_confirm_password"));
        if(null != ivVisibleConfirm) ivVisibleConfirm.setOnClickListener(this);
        // A default password fills both password and confirm so they start out matching, and their
        // delete icons are shown because the fields are no longer empty.
        if(!TextUtils.isEmpty(defaultPwd)) {
            etPassword.setText(defaultPwd);
            etConfirm.setText(defaultPwd);
            ivDeletePassword.setVisibility(View.VISIBLE);
            if(null != ivDeleteConfirm) ivDeleteConfirm.setVisibility(View.VISIBLE);
        }

        // Must run after the fields and delete icons are looked up, because initInputMap pairs
        // each field with its icon.
        initEditText();

        btnRegister = parentView.findViewById(loadId("gr_account_register_log_dialog"));
        btnRegister.setOnClickListener(this);

        viewRegPhone = parentView.findViewById(loadId("yj_layout_phone_register"));
        viewRegPhone.setOnClickListener(this);

        Log.i(TAG, "onCreate");
    }


    @Override
    protected void onTextEmpty(EditText et) {
        if(null != et && TextUtils.isEmpty(et.getText())) {
            updateState(true, et);
            if(null != etConfirm) {
                if(TextUtils.isEmpty(etConfirm.getText()))
                    updateState(true, etConfirm);
                else
                    updateView(etConfirm);
            }
        }
    }

    @Override
    protected void updateView(EditText editText) {
        if(editText == etAccount) {
            if (editText.getText().length() >= 6 && editText.getText().length() <= 20) {
                updateState(true, etAccount);
            } else
                updateState(false, etAccount);
        } else if (editText == etPassword || editText == etConfirm) {
            // An out-of-range length marks only this field and skips the match check, so a short
            // confirm shows as a length error rather than a mismatch.
            if(null != editText && (editText.getText().length() < 6 || editText.getText().length() > 18))
                updateState(false, editText);
            else  {
                updateState(true, editText);
                if(null != etConfirm && !TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etConfirm.getText())) {
                    if(!etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                        updateState(false, etConfirm);
                    } else {
                        updateState(true, etConfirm);
                    }
                }
            }
        } else {
            // Any other registered field counts as valid, and the password match check is still
            // rerun.
            updateState(true, editText);
            if(null != etConfirm && !TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etConfirm.getText())) {
                if(!etPassword.getText().toString().equals(etConfirm.getText().toString())) {
                    updateState(false, etConfirm);
                } else {
                    updateState(true, etConfirm);
                }
            }
        }
    }

    @Override
    protected void initInputMap() {
        addEditText(etAccount, ivDeleteAccount);
        addEditText(etPassword, ivDeletePassword);
        if(null != etConfirm) addEditText(etConfirm, ivDeleteConfirm);
    }

    private void initEditText() {
        initInputMap();
        //设置帐户和密码EditText输入框只接受特定字符
        LoginFilter filter = new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                // The table is rebuilt for each character checked, and an indexOf result above -1
                // means the character is in it.
                char[] accepted = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
                        'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
                        'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '_'};
                String strAccepted = new String(accepted);
                if (strAccepted.indexOf(c) > -1) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        etAccount.setFilters(new InputFilter[]{filter});
        etPassword.setFilters(new InputFilter[]{filter});
        if(null != etConfirm) {
            etConfirm.setFilters(new InputFilter[]{filter});
        }
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the branches below match only this dialog's own
        // views.
        super.onClick(view);
        if(view == ivDeleteAccount) {
            // Clearing also resets the field to the valid state, so an empty field shows no error.
            etAccount.setText("");
            updateState(true, etAccount);
        } else if (view == ivDeletePassword) {
            etPassword.setText("");
            updateState(true, etPassword);
        } else if(view == ivVisiblePassword) {
            switchPwdVisibility();
        } else if (view == ivDeleteConfirm) {
            etConfirm.setText("");
            updateState(true, etConfirm);
        } else if (view == ivVisibleConfirm) {
            switchConfirmVisibility();
        } else if (view == btnRegister) {
            // Focus is cleared only after validation passes. Both values are trimmed before
            // sending.
            if (checkRegisteredInfo()) {
                etAccount.clearFocus();
                etPassword.clearFocus();
                if(null != etConfirm) etConfirm.clearFocus();
                toRegister(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        } else if (view == viewRegPhone) {
            // Closes this dialog, then sends action 107 with regPattern 102 in the bundle.
            dismiss();
            Bundle data = new Bundle();
            data.putInt("ActionCode.Argument.regPattern", 102);
            sendAction(107, data);
        }
    }

    /**
     * 密码是否可见
     */
    private boolean isPwdVisible = false;
    /**
     * Both fields start masked. Each switch method reads its own flag before flipping it.
     */
    private boolean isConfirmVisible = false;

    /**
     * The flag holds the state before the toggle. When it is false, the field shows plain text
     * through HideReturnsTransformationMethod and gets the "invisible" icon. When it is true, the
     * field is masked again and gets the "visible" icon. The flag flips afterwards.
     */
    private void switchPwdVisibility() {
        //切换可见性
        int invisible = loadDrawable("yj_pwd_invisible");
        int visible = loadDrawable("yj_pwd_visible");

        int res = isPwdVisible ? visible : invisible;
        ivVisiblePassword.setImageResource(res);

        TransformationMethod method = isPwdVisible ? PasswordTransformationMethod
                .getInstance() : HideReturnsTransformationMethod
                .getInstance();
        etPassword.setTransformationMethod(method);

        isPwdVisible = !isPwdVisible;
        etPassword.postInvalidate();
        // 切换后将EditText光标置于末尾
        etPassword.setSelection(etPassword.getText().length());
    }

    /**
     * The same toggle for the confirm field, using its own flag. It is reached only through its
     * icon, so it runs only when that icon exists.
     */
    private void switchConfirmVisibility() {
        //切换可见性
        int invisible = loadDrawable("yj_pwd_invisible");
        int visible = loadDrawable("yj_pwd_visible");

        int res = isConfirmVisible ? visible : invisible;
        ivVisibleConfirm.setImageResource(res);

        TransformationMethod method = isConfirmVisible ? PasswordTransformationMethod
                .getInstance() : HideReturnsTransformationMethod
                .getInstance();
        etConfirm.setTransformationMethod(method);

        isConfirmVisible = !isConfirmVisible;
        etConfirm.postInvalidate();
        // 切换后将EditText光标置于末尾
        etConfirm.setSelection(etConfirm.getText().length());
    }

    @Override
    protected boolean checkRegisteredInfo() {
        if (TextUtils.isEmpty(etAccount.getText()) || !getEditState(etAccount)) {
            ToastUtils.toastShow(getContext(), String.format(getContext().getString(loadString("yj_account_must_be_text")), 6, 20));
            updateView(etAccount);
            return false;
        }
        if (TextUtils.isEmpty(etPassword.getText()) || !getEditState(etPassword)) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
            updateView(etPassword);
            return false;
        } else if(null != etConfirm && TextUtils.isEmpty(etConfirm.getText())) {
            ToastUtils.toastShow(getContext(), getEnterPasswordAgainTips());
            updateState(false, etConfirm);
            return false;
        } else if(null != etConfirm && !getEditState(etConfirm)) {
            ToastUtils.toastShow(getContext(), getPasswordNotIdenticalTips());
            updateState(false, etConfirm);
            return false;
        }

        return super.checkRegisteredInfo();
    }

    /**
     * Sends account and password as action 213 only when no request is pending; a second tap is
     * ignored until isRegistering is cleared.
     */
    private void toRegister(String account, String pwd) {
        if (!isRegistering) {
            isRegistering = true;
            Bundle data = new Bundle();
            data.putString("ActionCode.Argument.account", account);
            data.putString("ActionCode.Argument.password", pwd);
            sendAction(213, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        isRegistering = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRegister();
        }

        return super.onKeyDown(keyCode, event);

    }

    private void exitRegister() {
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        isRegistering = false;
        onRegisterSuccess(data, etAccount.getText().toString(), etPassword.getText().toString());
    }
}
