package com.selvora.game.sdk.base;

import android.app.Activity;

/**
 * A dialog or fragment that sends actions and is told their results.
 */
public interface IActionContainer {
    Activity getActivity();

    void notifyDataChanged(int type, Object data);

    void close();
}
