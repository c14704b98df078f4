package com.selvora.mobile.fragment;

import android.content.DialogInterface;

public interface IDismissListener {
    /** code tells how the screen was closed: the button that closed it, or 0 when it is done. */
    void onDismiss(DialogInterface dialogInterface, int code);
}
