package com.selvora.theme;

/**
 * Names the layouts of the SDK's screens.
 */
public class YJTheme {
    public String registerLayout(int regPattern) {
        return 100 == regPattern ? "yj_dialog_register_account" : "yj_form";
    }
}
