package com.selvora.game.sdk.base;

import android.view.View;

/**
 * Handed in by a game that adds its own entry to the float view.
 */
public interface ISDKExtension {
    FloatWinMenuView getFloatWinMenuView();

    /** A view added to the float view's menu, or null. */
    View getFloatViewExtra();

    interface FloatWinMenuView {
        /** Returns whether the float view shows its red dot. */
        boolean changeFloatViewTip(IUI ui, boolean showTip);
    }
}
