/*
 * Optional game hooks; BaseSDK reads getFloatViewExtra only when an extension is set.
 */
package com.selvora.game.sdk.base;

import android.view.View;

public interface ISDKExtension {
    FloatWinMenuView getFloatWinMenuView();

    View getFloatViewExtra();

    interface FloatWinMenuView {
        boolean changeFloatViewTip(IUI ui, boolean showTip);
    }
}
