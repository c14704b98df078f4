package com.selvora.game.sdk.net.model;

import java.util.List;

/** The server's answer: ret 1 is success; state, data and accounts as the request gives them. */
public class BaseResultBean {
    public int ret;
    public int state;
    public String msg;
    public String data;
    public List<AccountInfo> accounts;
}
