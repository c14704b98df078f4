/*
 * One shared factory, reached through get(), holds a single YJTheme that every getTheme call
 * returns.
 */
package com.selvora.theme;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IUI;
import com.selvora.sdk.YJSDK;

public class YJThemeFactory {
    private static final YJThemeFactory instance = new YJThemeFactory();
    private final YJTheme theme = new YJTheme();

    public static YJThemeFactory get() {
        return instance;
    }

    public IUI getThemeUI() {
        return null;
    }

    public IActionListener getActionListener(YJSDK sdk) {
        return null;
    }

    public YJTheme getTheme() {
        return theme;
    }
}
