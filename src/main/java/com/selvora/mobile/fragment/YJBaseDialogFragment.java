/*
 * Base for pages built on the yj_form layout: onCreateView inflates it by resource name, hands it
 * to the subclass's onCreateForm and keeps the result in form, which onClick compares views
 * against. Buttons call sendAction, which forwards to the action listener with this page as the
 * container. The listener answers through notifyDataChanged, and a successful result closes this
 * page and then its parent.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.dialog.YJForm;

public abstract class YJBaseDialogFragment extends DialogFragment implements IActionContainer, View.OnClickListener {
    private IActionListener actionListener;
    private IActionContainer parentContainer;
    protected YJForm form;

    public void setActionListener(IActionListener listener) {
        actionListener = listener;
    }

    public void setParentContainer(IActionContainer parent) {
        parentContainer = parent;
    }

    public void show(Activity activity) {
        // The tag is the simple class name, which the tests use to find the page.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResLoader.get(getActivity()).getIdentifier("yj_form", "layout"), container, false);
        form = onCreateForm(view);
        return view;
    }

    protected abstract YJForm onCreateForm(View view);

    protected void sendAction(int action, Bundle args) {
        if (null != actionListener) {
            actionListener.onAction(action, this, args);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        if (YJForm.isSuccess(getActivity(), data)) {
            close();
        }
    }

    @Override
    public void close() {
        // dismissAllowingStateLoss lets close run even after the activity has saved its state,
        // where dismiss would throw.
        dismissAllowingStateLoss();
        if (null != parentContainer) {
            parentContainer.close();
        }
    }
}
