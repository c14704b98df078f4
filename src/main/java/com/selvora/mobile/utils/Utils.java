/*
 * Static helpers for action arguments, list lookup and JSON, all JSON going through one shared
 * Gson.
 */
package com.selvora.mobile.utils;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvora.game.sdk.net.model.AccountInfo;

import java.lang.reflect.Type;
import java.util.List;

public class Utils {
    /**
     * Gson needs this Type to rebuild a List<AccountInfo>; a plain List.class would lose the
     * element type.
     */
    public static final Type ACCOUNT_LIST = new TypeToken<List<AccountInfo>>() {
    }.getType();
    private static final Gson gson = new Gson();

    /** A Bundle of "ActionCode.Argument." keys and values, as the screens send them. */
    public static Bundle args(String... pairs) {
        Bundle args = new Bundle();
        // Keys and values alternate, and a trailing key without a value is dropped, so
        // args("phone", "1", "code") holds only ActionCode.Argument.phone.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            args.putString("ActionCode.Argument." + pairs[i], pairs[i + 1]);
        }
        return args;
    }

    public static Object getElementByList(List<?> list, int index) {
        // A null list, or an index outside 0..size-1, yields null instead of an exception.
        return null == list || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            // Malformed JSON makes Gson throw a RuntimeException, which turns into null here.
            return null;
        }
    }
}
