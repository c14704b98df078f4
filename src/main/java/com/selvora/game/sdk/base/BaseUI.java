package com.selvora.game.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.widget.YJFloatView;
import com.selvora.mobile.widget.YJInnerViewOperator;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseUI implements IUI {
    protected IPresenter iPresenter;
    private final Map<String, IActionListener> listeners = new LinkedHashMap<>();
    private ProgressDialog progressDialog;
    private YJFloatView floatView;

    private final IActionListener ownerActionListener = new IActionListener() {
        @Override
        public boolean onAction(int action, IActionContainer container, Bundle args) {
            for (IActionListener listener : listeners.values()) {
                if (listener.onAction(action, container, args)) {
                    return true;
                }
            }
            return false;
        }
    };

    public BaseUI(IPresenter iPresenter) {
        this.iPresenter = iPresenter;
        YJInnerViewOperator.getInstance().setActionListener(ownerActionListener);
    }

    @Override
    public void addActionListener(String name, IActionListener listener) {
        listeners.put(name, listener);
    }

    @Override
    public IActionListener getOwnerActionListener() {
        return ownerActionListener;
    }

    protected int getGameViewType() {
        int type = iPresenter.getMetaData().getInt("YJSDK_GAME_VIEW_TYPE");
        return 0 == type ? 1 : type;
    }

    @Override
    public void showProgress(Activity activity, String msg) {
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, msg);
    }

    @Override
    public void dismissProgress() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showToast(Activity activity, String msg) {
        ToastUtils.toastShow(activity, msg);
    }

    @Override
    public void showLoginWelcomeToast(Activity activity, String username) {
        showToast(activity, "欢迎回来，" + username);
    }

    @Override
    public void showDialog(Activity activity, String title, String msg, String posBtn,
                           DialogInterface.OnClickListener listener, String negBtn, String neutralBtn,
                           DialogInterface.OnDismissListener onDismissListener) {
        showDialog(activity, title, msg, posBtn, listener, negBtn, neutralBtn, false, onDismissListener, null);
    }

    @Override
    public void showDialog(Activity activity, String title, String msg, String posBtn,
                           DialogInterface.OnClickListener listener, String negBtn, String neutralBtn,
                           boolean cancelable, DialogInterface.OnDismissListener onDismissListener, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setView(view).setCancelable(cancelable).setOnDismissListener(onDismissListener)
                .setPositiveButton(null == posBtn ? "确定" : posBtn, listener);
        if (null != negBtn) {
            builder.setNegativeButton(negBtn, listener);
        }
        if (null != neutralBtn) {
            builder.setNeutralButton(neutralBtn, listener);
        }
        builder.show();
    }

    @Override
    public void createFloatView(Activity activity) {
        removeFloatView();
        floatView = new YJFloatView(activity, ownerActionListener);
    }

    @Override
    public void removeFloatView() {
        if (null != floatView) {
            floatView.remove();
            floatView = null;
        }
    }

    @Override
    public void updateFloatViewTip(boolean show) {
        if (null != floatView) {
            floatView.setTip(show);
        }
    }

    @Override
    public void updateFloatViewGuide(boolean show) {
        if (null != floatView) {
            floatView.setGuide(show);
        }
    }

    @Override
    public void setFloatViewExtension(View extra) {
        if (null != floatView && null != extra) {
            floatView.addMenuView(extra);
        }
    }

    @Override
    public void setFloatViewMenuOpenListener(YJFloatView.OnMenuOpenListener listener) {
        if (null != floatView) {
            floatView.setMenuOpenListener(listener);
        }
    }

    @Override
    public void setFloatViewMenuVisible(int code, boolean visible) {
        if (null != floatView) {
            floatView.setMenuVisible(code, visible);
        }
    }

    @Override
    public void updateFloatViewMenuStatus(int code, boolean showTip) {
        if (null != floatView) {
            floatView.setMenuTip(code, showTip);
        }
    }

    @Override
    public void notifyFloatViewMenuChanged(int code, boolean visible, boolean showTip) {
        setFloatViewMenuVisible(code, visible);
        updateFloatViewMenuStatus(code, showTip);
    }
}
