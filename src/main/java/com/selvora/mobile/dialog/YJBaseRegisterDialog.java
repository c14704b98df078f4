/*
 * Adds register-form rules on top of YJBaseDialog: after the base builds the form, onCreate
 * appends an agreement checkbox and link to the root view. Subclasses register inputs with
 * addEditText. Its watcher sends each change to the onTextEmpty or updateView hook, and those
 * hooks record validity with updateState for getEditState to read. checkRegisteredInfo blocks
 * submission until the checkbox is ticked.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvora.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A register form: its fields are judged as they change, and the user agreement must be accepted.
 */
public abstract class YJBaseRegisterDialog extends YJBaseDialog {
    /**
     * Validity of each field; a field missing from the map counts as valid.
     */
    private final Map<EditText, Boolean> editStates = new HashMap<>();
    private CheckBox cbAgreement;
    private TextView tvAgreement;

    public YJBaseRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, so the subclass's onCreateView has already run before the
        // checkbox exists. The root view must be a ViewGroup for the casts below.
        super.onCreate(savedInstanceState);
        cbAgreement = new CheckBox(getContext());
        cbAgreement.setText("我已阅读并同意");
        tvAgreement = new TextView(getContext());
        tvAgreement.setText("《用户协议》");
        tvAgreement.setOnClickListener(this);
        ((ViewGroup) contentView).addView(cbAgreement);
        ((ViewGroup) contentView).addView(tvAgreement);
    }

    protected void addEditText(final EditText editText, final ImageView deleteView) {
        // A new field starts valid, and prefilled text is judged at once, because the watcher
        // fires only on later edits.
        editStates.put(editText, true);
        if (!TextUtils.isEmpty(editText.getText())) {
            updateView(editText);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != deleteView) {
                    // The clear button shows only while the field has text.
                    deleteView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                }
                if (TextUtils.isEmpty(s)) {
                    onTextEmpty(editText);
                } else {
                    updateView(editText);
                }
            }
        });
    }

    protected void updateState(boolean valid, EditText editText) {
        editStates.put(editText, valid);
        editText.setTextColor(valid ? Color.BLACK : Color.RED);
    }

    protected boolean getEditState(EditText editText) {
        // A missing entry gives null, which is not FALSE; for example, a field never passed to
        // addEditText reads as valid.
        return !Boolean.FALSE.equals(editStates.get(editText));
    }

    protected void onTextEmpty(EditText editText) {
    }

    protected void updateView(EditText editText) {
    }

    protected void initInputMap() {
    }

    protected boolean checkRegisteredInfo() {
        // With the agreement unticked, this toasts and returns false, so callers send nothing.
        if (!cbAgreement.isChecked()) {
            ToastUtils.toastShow(getContext(), "请先阅读并同意《用户协议》");
            return false;
        }
        return true;
    }

    protected String getPasswordShortNumericalTips() {
        return "密码需为6-18位字母、数字或下划线";
    }

    protected String getEnterPasswordAgainTips() {
        return "请再次输入密码";
    }

    protected String getPasswordNotIdenticalTips() {
        return "两次输入的密码不一致";
    }

    protected void onRegisterSuccess(Object data, String account, String password) {
        // Calls YJBaseDialog's notifyDataChanged directly, so any subclass override is skipped;
        // ret 1 closes the dialog, and anything else toasts.
        super.notifyDataChanged(213, data);
    }

    @Override
    public void onClick(View view) {
        if (view == tvAgreement) {
            // The agreement link asks the listener for action 110; subclasses call super.onClick
            // so that this branch still runs.
            sendAction(110, null);
        }
    }
}
