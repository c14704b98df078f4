/*
 * Floating-window settings from the init config: menu entries, the wxConfig QR code and name, the
 * last gift id, an extra link and a guide flag.
 */
package com.selvora.game.sdk.net.model;

import java.util.List;

public class FloatWinInfoData {
    public List<String> menu;
    public WxConfig wxConfig;
    public int lastGiftId;
    public ExtMenu extMenu;
    public boolean guide;

    public static class WxConfig {
        public String qrcode;
        public String wechatName;
    }

    public static class ExtMenu {
        public String link;
    }
}
