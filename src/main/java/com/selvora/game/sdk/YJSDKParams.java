/*
 * Typed reads over a Bundle of app meta-data, where a null bundle counts as empty. Every value
 * goes through its string form, so a missing key reads as empty text, 0 from getInt (also for
 * non-numbers) and false from getBoolean.
 */
package com.selvora.game.sdk;

import android.os.Bundle;

public class YJSDKParams {
    private final Bundle data;

    public YJSDKParams(Bundle data) {
        this.data = null == data ? new Bundle() : data;
    }

    public String getString(String key) {
        Object value = data.get(key);
        return null == value ? "" : String.valueOf(value);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
