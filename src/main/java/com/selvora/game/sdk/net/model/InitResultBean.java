/*
 * Holds the SDK init config. Registration is allowed and floatWinInfo is non-null by default,
 * while gameData stays null until set; YJPresenter.hideWindow checks for that null.
 */
package com.selvora.game.sdk.net.model;

public class InitResultBean {
    public boolean allowRegister = true;
    public GameData gameData;
    public FloatWinInfoData floatWinInfo = new FloatWinInfoData();

    public boolean isAllowRegister() {
        return allowRegister;
    }

    public static class GameData {
        public boolean nppaVerify;
        public boolean hideWindow;
        public ShowBindTip showBindTip;
    }

    public static class ShowBindTip {
        public boolean showBindPhone;
        public boolean showBindPhoneHour;
        public int limitBindPhoneHour;
    }
}
