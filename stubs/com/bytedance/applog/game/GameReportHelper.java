/* Stand-in for TouTiao's game events (not served by any registry): logs each event under "TouTiao". */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static void log(String msg) {
        Log.i("TouTiao", msg);
    }

    /**
     * Only writes a log line here; the real helper sends a register event through AppLog.
     */
    public static void onEventRegister(String method, boolean success) {
        log("register " + method + " " + success);
    }

    public static void onEventCreateGameRole(String roleName) {
        log("create_role " + roleName);
    }

    public static void onEventLogin(String method, boolean success) {
        log("login " + method + " " + success);
    }

    public static void onEventUpdateLevel(int level) {
        log("update_level " + level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        log("purchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency
                + " " + success + " " + amount);
    }
}
