/*
 * Told when a dialog goes away, with an int code the dialog picked, as YJFcmDialogFragment passes
 * its closeCode.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;

public interface IDismissListener {
    void onDismiss(DialogInterface dialogInterface, int code);
}
