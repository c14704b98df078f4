package com.selvora.mobile.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvora.game.sdk.net.model.AccountInfo;

import java.lang.reflect.Type;
import java.util.List;

public class Utils {
    public static final Type ACCOUNT_LIST = new TypeToken<List<AccountInfo>>() {
    }.getType();
    private static final Gson gson = new Gson();

    public static Object getElementByList(List<?> list, int index) {
        return null == list || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** Null when the text is not JSON of that type. */
    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
