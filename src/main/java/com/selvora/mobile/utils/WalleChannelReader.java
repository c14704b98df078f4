/*
 * Reads the channel data stored in the app's own installed APK through Walle's ChannelReader,
 * finding the file through ApplicationInfo.sourceDir. Each lookup reads the APK again, a missing
 * path gives null instead of an exception, and getChannel can fall back to a caller's default.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

public class WalleChannelReader {


/**
 *
 * @param context 上下文
 * @return 获取到的渠道号如果没有取到就是null
 */
    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    /**
     *
     * @param context 上下文
     * @param defValue 默认渠道号
     * @return 获取到的渠道号如果没有取到就是defValue
     */
    public static String getChannel(Context context, String defValue) {
        // No channel info (no path or no channel block) returns defValue; otherwise the channel is
        // returned as stored.
        ChannelInfo channelInfo = getChannelInfo(context);
        return null != channelInfo ? channelInfo.getChannel() : defValue;
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : ChannelReader.get(new File(apkPath));
    }

    public static String get(Context context, String key) {
        Map<String, String> channelInfoMap = getChannelInfoMap(context);
        // A missing map gives null for any key.
        return channelInfoMap != null ? channelInfoMap.get(key) : null;
    }

    public static Map<String, String> getChannelInfoMap(Context context) {
        String apkPath = getApkPath(context);
        return TextUtils.isEmpty(apkPath) ? null : ChannelReader.getMap(new File(apkPath));
    }

    /**
     * Any throwable, or a null ApplicationInfo, yields null, which callers treat the same as an
     * empty path.
     */
    private static String getApkPath(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo == null ? null : applicationInfo.sourceDir;
        } catch (Throwable e) {
            return null;
        }
    }

    private WalleChannelReader() {
    }
}
