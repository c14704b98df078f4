/*
 * Handles one action code; returning true claims it, and BaseUI then stops offering it to later
 * listeners.
 */
package com.selvora.game.sdk.base;

import android.os.Bundle;

public interface IActionListener {
    boolean onAction(int action, IActionContainer container, Bundle args);
}
