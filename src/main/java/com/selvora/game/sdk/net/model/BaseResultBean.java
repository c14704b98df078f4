package com.selvora.game.sdk.net.model;

import java.util.List;

/**
 * The server's plain answer: ret 1 is success, msg its message; state, data and accounts as the
 * request gives them (order state or unread count, order id or contact, a phone's accounts).
 */
public class BaseResultBean {
    public int ret;
    public int state;
    public String msg;
    public String data;
    public List<AccountInfo> accounts;
}
