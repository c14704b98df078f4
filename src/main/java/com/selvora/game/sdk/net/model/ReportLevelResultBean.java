/*
 * Level-report response: a code plus isUploadPayData and reportMoneyCent under data.
 */
package com.selvora.game.sdk.net.model;

public class ReportLevelResultBean {
    public int code;
    public ReportInfo data;

    public static class ReportInfo {
        public boolean isUploadPayData;
        public double reportMoneyCent;
    }
}
