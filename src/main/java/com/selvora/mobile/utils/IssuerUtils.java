/*
 * Two process-wide public static fields, a flag and a string, shared by any caller.
 */
package com.selvora.mobile.utils;

public class IssuerUtils {
    public static boolean isReviseOpenId = false;
    public static String reviseOpenId = "";
}
