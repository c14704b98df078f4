/*
 * Base for the SDK dialogs. onCreate inflates a layout found by name, then passes the root view to
 * the subclass's onCreateView. Subclasses report user intent through sendAction to an
 * IActionListener, and a result given to notifyDataChanged closes the dialog on success. close
 * also closes the parent container, so nested dialogs unwind together.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.theme.YJTheme;
import com.selvora.theme.YJThemeFactory;

public abstract class YJBaseDialog extends Dialog implements IActionContainer, View.OnClickListener {
    private IActionListener actionListener;
    private IActionContainer parentContainer;
    protected View contentView;
    protected YJForm form;

    public YJBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentLayoutId is called here, during the first show, so overrides can use state set
        // in the constructor; the default is the shared "yj_form" layout.
        contentView = LayoutInflater.from(getContext()).inflate(getContentLayoutId(), null);
        setContentView(contentView);
        onCreateView(contentView);
    }

    protected int getContentLayoutId() {
        return loadLayout("yj_form");
    }

    protected abstract void onCreateView(View parentView);

    public void setActionListener(IActionListener listener) {
        actionListener = listener;
    }

    public void setParentContainer(IActionContainer parent) {
        parentContainer = parent;
    }

    /**
     * Actions are dropped without notice when no listener has been set.
     */
    protected void sendAction(int action, Bundle args) {
        if (null != actionListener) {
            actionListener.onAction(action, this, args);
        }
    }

    /**
     * Resource ids are looked up by name through ResLoader at run time, not through generated R
     * constants.
     */
    protected int loadId(String name) {
        return ResLoader.get(getContext()).getIdentifier(name, "id");
    }

    protected int loadLayout(String name) {
        return ResLoader.get(getContext()).getIdentifier(name, "layout");
    }

    protected int loadString(String name) {
        return ResLoader.get(getContext()).getIdentifier(name, "string");
    }

    protected int loadDrawable(String name) {
        return ResLoader.get(getContext()).getIdentifier(name, "drawable");
    }

    protected YJTheme getSDKTheme() {
        return YJThemeFactory.get().getTheme();
    }

    protected void setTitleText(int resId) {
        setTitle(resId);
    }

    @Override
    public Activity getActivity() {
        return getOwnerActivity();
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // isSuccess toasts on failure, so a failed result leaves the dialog open with the server's
        // message, while ret 1 closes it and its parents.
        if (YJForm.isSuccess(getContext(), data)) {
            close();
        }
    }

    @Override
    public void close() {
        dismiss();
        if (null != parentContainer) {
            parentContainer.close();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
