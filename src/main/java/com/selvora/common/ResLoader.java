/*
 * Resolves resources by name against the context's own package; get creates a new loader on each
 * call.
 */
package com.selvora.common;

import android.content.Context;

public class ResLoader {
    private final Context context;

    private ResLoader(Context context) {
        this.context = context;
    }

    public static ResLoader get(Context context) {
        return new ResLoader(context);
    }

    public int getIdentifier(String name, String type) {
        // Returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public String getString(String name) {
        return context.getString(getIdentifier(name, "string"));
    }
}
