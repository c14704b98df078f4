/*
 * Login response. As a BaseResultBean it carries ret and msg, plus uid, name, session id, open id
 * and the bind and verified flags as ints. YJPresenter treats a stored instance as logged in and
 * reads its session id.
 */
package com.selvora.game.sdk.net.model;

public class LoginResultBean extends BaseResultBean {
    private String uid;
    private String uname;
    private String sessionid;
    private String openId;
    private int bindPhone;
    private int check_verified;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getOpenId() {
        return openId;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getCheck_verified() {
        return check_verified;
    }
}
