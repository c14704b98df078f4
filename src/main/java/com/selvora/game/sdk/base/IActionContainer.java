/*
 * Context sent with an action; BaseSDK uses its activity, falling back to the main one.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

public interface IActionContainer {
    Activity getActivity();

    void notifyDataChanged(int type, Object data);

    void close();
}
