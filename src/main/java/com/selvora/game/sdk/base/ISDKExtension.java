package com.selvora.game.sdk.base;

import android.view.View;

/**
 * Handed in by a game that adds its own entry to the float view.
 */
public interface ISDKExtension {
    FloatWinMenuView getFloatWinMenuView();

    View getFloatViewExtra();

    interface FloatWinMenuView {
        boolean changeFloatViewTip(IUI ui, boolean showTip);
    }
}
