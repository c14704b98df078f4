/*
 * Real-name check response: a ret code plus the verified flag, login limit and brithday under
 * data.
 */
package com.selvora.game.sdk.net.model;

public class RealNameVerifiedResultBean {
    public int ret;
    public Data data;

    public static class Data {
        public int isVerified;
        public int loginLimitTime;
        public String brithday;
    }
}
