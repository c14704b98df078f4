/*
 * Abstract Android implementation of IUI: progress and alert dialogs, toasts, and a float view
 * laid on the activity's content view. Construction registers the owner listener with
 * YJInnerViewOperator; that listener offers each action to the named listeners in registration
 * order until one returns true. The float view is a vertical layout whose children are the toggle
 * button, the guide text and then the menu; menu items carry their action codes as Integer tags,
 * which click handling and the per-item update methods both look up.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.widget.YJInnerViewOperator;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseUI implements IUI, View.OnClickListener {
    /**
     * Ascending and matched index for index with MENU_NAMES, because updateFloatViewMenuStatus
     * binary-searches this array to find a label.
     */
    private static final int[] MENU_CODES = {16, 32, 48, 80, 96};
    private static final String[] MENU_NAMES = {"我的账号", "邮件", "礼包", "微信公众号", "更多"};
    private static final String DOT = " ●";
    protected IPresenter iPresenter;
    /**
     * Insertion-ordered; re-adding under an existing name replaces the listener but keeps its
     * place in the order.
     */
    private final Map<String, IActionListener> listeners = new LinkedHashMap<>();
    private ProgressDialog progressDialog;
    private LinearLayout floatView;
    private LinearLayout floatMenu;
    private OnMenuOpenListener menuOpenListener;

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
        // A missing, zero or non-numeric YJSDK_GAME_VIEW_TYPE gives 1, since getInt returns 0 for
        // each.
        return 0 == type ? 1 : type;
    }

    @Override
    public void showProgress(Activity activity, String msg) {
        // Keeps at most one progress dialog by dismissing the earlier one first.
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
        // The short form is never cancelable and has no custom view.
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

    /**
     * The float view: a button on the game's content view with its red dot, a guide, and a menu
     * whose items send their codes (16 my account, 32 mail, 48 gift, 80 WeChat, 96 link) as actions.
     */
    @Override
    public void createFloatView(Activity activity) {
        // Removing any earlier view first means repeated calls leave one float view.
        removeFloatView();
        floatView = new LinearLayout(activity);
        floatView.setOrientation(LinearLayout.VERTICAL);
        floatView.setTag("yj_float_view");
        floatMenu = new LinearLayout(activity);
        floatMenu.setOrientation(LinearLayout.VERTICAL);
        floatMenu.setVisibility(View.GONE);
        // Builds MENU_NAMES.length + 2 text views: i 0 and 1 become the button and guide, and each
        // later i becomes a menu item tagged MENU_CODES[i - 2], e.g. i 3 gets code 32.
        for (int i = 0; i < MENU_NAMES.length + 2; i++) {
            TextView item = new TextView(activity);
            item.setOnClickListener(this);
            (i < 2 ? floatView : floatMenu).addView(item);
            if (i >= 2) {
                item.setTag(MENU_CODES[i - 2]);
                item.setText(MENU_NAMES[i - 2]);
            }
        }
        // Added after the loop, so the menu is child 2, below the button and guide.
        floatView.addView(floatMenu);
        ((TextView) floatView.getChildAt(0)).setText("悬浮球");
        ((TextView) floatView.getChildAt(1)).setText("点击悬浮球打开菜单");
        updateFloatViewGuide(false);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView);
    }

    @Override
    public void onClick(View view) {
        // Only a button click while the menu is hidden opens it; every other click, menu items
        // included, hides it. An opening click goes to the menu-open listener; otherwise a tagged
        // item's code is sent as an action with null container and args.
        boolean open = view == floatView.getChildAt(0) && floatMenu.getVisibility() != View.VISIBLE;
        floatMenu.setVisibility(open ? View.VISIBLE : View.GONE);
        updateFloatViewGuide(false);
        if (open && null != menuOpenListener) {
            menuOpenListener.onMenuOpen();
        } else if (view.getTag() instanceof Integer) {
            ownerActionListener.onAction((Integer) view.getTag(), null, null);
        }
    }

    @Override
    public void removeFloatView() {
        // The view was added to the content view in createFloatView, so it has a parent here.
        if (null != floatView) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    @Override
    public void updateFloatViewTip(boolean show) {
        if (null != floatView) {
            ((TextView) floatView.getChildAt(0)).setText(show ? "悬浮球" + DOT : "悬浮球");
        }
    }

    @Override
    public void updateFloatViewGuide(boolean show) {
        if (null != floatView) {
            floatView.getChildAt(1).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFloatViewExtension(View extra) {
        // The extra view goes after the menu items and only into the current float view, so a
        // later createFloatView drops it.
        if (null != floatView && null != extra) {
            floatMenu.addView(extra);
        }
    }

    @Override
    public void setFloatViewMenuOpenListener(OnMenuOpenListener listener) {
        menuOpenListener = listener;
    }

    @Override
    public void setFloatViewMenuVisible(int code, boolean visible) {
        if (null != floatView) {
            // findViewWithTag returns null for a code that no item carries.
            floatMenu.findViewWithTag(code).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateFloatViewMenuStatus(int code, boolean showTip) {
        if (null != floatView) {
            // The code's position in MENU_CODES indexes MENU_NAMES, e.g. 48 gives index 2; a code
            // not in the array gives a negative index.
            String name = MENU_NAMES[Arrays.binarySearch(MENU_CODES, code)];
            ((TextView) floatMenu.findViewWithTag(code)).setText(showTip ? name + DOT : name);
        }
    }

    @Override
    public void notifyFloatViewMenuChanged(int code, boolean visible, boolean showTip) {
        setFloatViewMenuVisible(code, visible);
        updateFloatViewMenuStatus(code, showTip);
    }
}
