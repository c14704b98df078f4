/*
 * Response holding a username and a password, exposed only through getters.
 */
package com.selvora.game.sdk.net.model;

public class FastActResultBean {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
