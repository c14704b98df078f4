/*
 * Picks the register layout name: pattern 100 gets its own layout, and every other pattern gets
 * the shared form.
 */
package com.selvora.theme;

public class YJTheme {
    public String registerLayout(int regPattern) {
        return 100 == regPattern ? "yj_dialog_register_account" : "yj_form";
    }
}
