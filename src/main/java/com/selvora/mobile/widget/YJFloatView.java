package com.selvora.mobile.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.game.sdk.base.IActionListener;

import java.util.Arrays;

/**
 * The float button on the game's content view, with its red dot, guide and menu. A menu item sends
 * its code (16 my account, 32 mail, 48 gift, 80 WeChat, 96 link) as an action.
 */
public class YJFloatView implements View.OnClickListener {
    private static final int[] CODES = {16, 32, 48, 80, 96};
    private static final String[] NAMES = {"我的账号", "邮件", "礼包", "微信公众号", "更多"};
    private static final String DOT = " ●";
    private final LinearLayout root;
    private final LinearLayout menu;
    private final TextView button;
    private final TextView guide;
    private final IActionListener listener;
    private OnMenuOpenListener menuOpenListener;

    public interface OnMenuOpenListener {
        void onMenuOpen();
    }

    public YJFloatView(Activity activity, IActionListener listener) {
        this.listener = listener;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setTag("yj_float_view");
        button = addText(activity, root, "悬浮球");
        guide = addText(activity, root, "点击悬浮球打开菜单");
        guide.setVisibility(View.GONE);
        menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setVisibility(View.GONE);
        root.addView(menu);
        for (int i = 0; i < CODES.length; i++) {
            addText(activity, menu, NAMES[i]).setTag(CODES[i]);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root);
    }

    private TextView addText(Activity activity, ViewGroup parent, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == button) {
            boolean open = menu.getVisibility() != View.VISIBLE;
            menu.setVisibility(open ? View.VISIBLE : View.GONE);
            guide.setVisibility(View.GONE);
            if (open && null != menuOpenListener) {
                menuOpenListener.onMenuOpen();
            }
        } else if (view.getTag() instanceof Integer) {
            menu.setVisibility(View.GONE);
            listener.onAction((Integer) view.getTag(), null, null);
        }
    }

    public void setMenuOpenListener(OnMenuOpenListener listener) {
        menuOpenListener = listener;
    }

    public void setTip(boolean show) {
        button.setText(show ? "悬浮球" + DOT : "悬浮球");
    }

    public void setGuide(boolean show) {
        guide.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addMenuView(View view) {
        menu.addView(view);
    }

    public void setMenuVisible(int code, boolean visible) {
        menu.findViewWithTag(code).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuTip(int code, boolean show) {
        String name = NAMES[Arrays.binarySearch(CODES, code)];
        ((TextView) menu.findViewWithTag(code)).setText(show ? name + DOT : name);
    }

    public void remove() {
        ((ViewGroup) root.getParent()).removeView(root);
    }
}
