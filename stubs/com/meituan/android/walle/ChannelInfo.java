// Stand-in replacement for the Walle channel reader (not served by any registry):
// the channel JSON read from the APK Signing Block.
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
