package com.selvora.mobile.utils;

/**
 * Set by a login whose channel uses the open id as the user id.
 */
public class IssuerUtils {
    public static boolean isReviseOpenId = false;
    public static String reviseOpenId = "";
}
