/*
 * Reads and writes the SDK's settings in the private preferences file yj_sdk. save picks the typed
 * setter from the value's runtime type and writes with apply. Per-account and per-game entries
 * append the account or game id to a fixed key prefix, so each account keeps its own count, times
 * and flags.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class YJSharePreferences {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("yj_sdk", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = get(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so null becomes
            // "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes the file in the background.
        editor.apply();
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        save(context, "yj_auto_login", autoLogin);
    }

    public static boolean isAutoLogin(Context context) {
        // Auto login is on until it is set otherwise.
        return get(context).getBoolean("yj_auto_login", true);
    }

    public static void setHistoryActInfo(Context context, String account, String password) {
        save(context, "yj_history_act", account);
        save(context, "yj_history_pwd", password);
    }

    public static String getHistoryAct(Context context) {
        return get(context).getString("yj_history_act", "");
    }

    public static String getHistoryPwd(Context context) {
        return get(context).getString("yj_history_pwd", "");
    }

    public static boolean getLastShowMenuTime(Context context, String gameId) {
        // True when more than a day has passed since the stored time; with nothing stored the time
        // is 0, so the result is true.
        return System.currentTimeMillis() - get(context).getLong("yj_menu_time_" + gameId, 0) > DAY;
    }

    public static int getLastGiftId(Context context, String account) {
        return get(context).getInt("yj_gift_id_" + account, 0);
    }

    public static boolean isShowMyAccountRedP(Context context) {
        return get(context).getBoolean("yj_my_account_red", true);
    }

    public static int getLoginCount(Context context, String account) {
        return get(context).getInt("yj_login_count_" + account, 0);
    }

    public static void setLoginCount(Context context, String account) {
        // Adds one to the stored count, so the first call stores 1.
        save(context, "yj_login_count_" + account, getLoginCount(context, account) + 1);
    }

    public static long getLastShowBindPhoneTime(Context context, String account) {
        return get(context).getLong("yj_bind_tip_time_" + account, 0);
    }

    public static void updateLastShowBindPhoneTime(Context context, String account, long time) {
        // time is a long, so save stores it with putLong and getLastShowBindPhoneTime reads it
        // back; a literal 0 passes as 0L.
        save(context, "yj_bind_tip_time_" + account, time);
    }

    public static boolean getIsShowGuideTip(Context context, String account) {
        return get(context).getBoolean("yj_guide_" + account, false);
    }

    public static void updateShowGuideTip(Context context, String account, boolean shown) {
        save(context, "yj_guide_" + account, shown);
    }
}
