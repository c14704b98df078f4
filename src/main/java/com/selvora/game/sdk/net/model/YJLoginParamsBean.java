/*
 * Immutable set of login parameters: user name, session id, device id, and agent, site and channel
 * ids. channelId is a String here, while YJPresenter.getChannelId returns an int, so callers
 * convert it.
 */
package com.selvora.game.sdk.net.model;

public class YJLoginParamsBean {
    private final String uname;
    private final String sessionid;
    private final String deviceId;
    private final String agentId;
    private final String siteId;
    private final String channelId;

    public YJLoginParamsBean(String uname, String sessionid, String deviceId, String agentId,
                             String siteId, String channelId) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.deviceId = deviceId;
        this.agentId = agentId;
        this.siteId = siteId;
        this.channelId = channelId;
    }
}
