/*
 * Binds the seven views of the shared form layout by resource name and sets them up from the
 * constructor arguments. One click listener is given to the code button, the submit button and the
 * link. Dialogs then read trimmed input with text and judge server replies with isSuccess, which
 * toasts on failure.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.BaseResultBean;

/** The shared form layout's views; a field or link given no text is hidden. */
public class YJForm {
    public final TextView msg;
    public final EditText first;
    public final EditText second;
    public final Button code;
    public final LinearLayout list;
    public final Button submit;
    public final TextView link;

    /**
     * The layout must contain every named id, because each view is used right after lookup.
     */
    public YJForm(View root, View.OnClickListener listener, String firstHint, String secondHint,
                  boolean withCode, String submitText, String linkText) {
        ResLoader res = ResLoader.get(root.getContext());
        msg = root.findViewById(res.getIdentifier("yj_form_msg", "id"));
        first = root.findViewById(res.getIdentifier("yj_form_first", "id"));
        second = root.findViewById(res.getIdentifier("yj_form_second", "id"));
        code = root.findViewById(res.getIdentifier("yj_form_code", "id"));
        list = root.findViewById(res.getIdentifier("yj_form_list", "id"));
        submit = root.findViewById(res.getIdentifier("yj_form_submit", "id"));
        link = root.findViewById(res.getIdentifier("yj_form_link", "id"));
        setText(first, firstHint, true);
        setText(second, secondHint, true);
        setText(submit, submitText, false);
        setText(link, linkText, false);
        // The code button shows only when withCode is true; the list keeps whatever visibility the
        // layout gives it.
        code.setVisibility(withCode ? View.VISIBLE : View.GONE);
        code.setOnClickListener(listener);
        submit.setOnClickListener(listener);
        link.setOnClickListener(listener);
    }

    private static void setText(TextView view, String text, boolean hint) {
        // Only null hides a view; an empty string keeps the view visible but blank.
        view.setVisibility(null == text ? View.GONE : View.VISIBLE);
        if (hint) {
            view.setHint(text);
        } else {
            view.setText(text);
        }
    }

    public void setMessage(String text) {
        setText(msg, text, false);
    }

    public String text(EditText editText) {
        // Leading and trailing spaces are removed, so "  abc " becomes "abc".
        return editText.getText().toString().trim();
    }


    public static boolean isSuccess(Context context, Object data) {
        // Any object that is not a BaseResultBean, including null, counts as failure.
        BaseResultBean result = data instanceof BaseResultBean ? (BaseResultBean) data : null;
        if (null != result && 1 == result.ret) {
            return true;
        }
        // On failure it toasts the server's msg, or generic retry text when msg is null; for
        // example, ret 0 with msg null shows the generic text and returns false.
        ToastUtils.toastShow(context, null == result || null == result.msg ? "操作失败，请重试" : result.msg);
        return false;
    }
}
