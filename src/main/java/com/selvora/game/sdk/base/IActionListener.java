package com.selvora.game.sdk.base;

import android.os.Bundle;

public interface IActionListener {
    /** Returns true when the action was handled. */
    boolean onAction(int action, IActionContainer container, Bundle args);
}
