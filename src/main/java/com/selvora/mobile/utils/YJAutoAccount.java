/*
 * Holds one process-wide channel string and splits it at commas: the first part is the auto-login
 * account and the second is the password. initAutoAccount must run first; before that, or after
 * clearInfo, both getters return "".
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selvora.common.Log;

public class YJAutoAccount {
    private String localAccountInfo; //渠道号
    private static YJAutoAccount singleton = null;
    /**
     * 得到YJAutoAccount单例类
     */
    public static YJAutoAccount getInstance() {
        // Locking on the class makes creation happen once even if several threads make the first
        // call together.
        synchronized (YJAutoAccount.class) {
            if (singleton == null) {
                singleton = new YJAutoAccount();
            }
        }
        return singleton;
    }

    private YJAutoAccount() {
    }
    /**
     * 初始化方案二获取本地的账号或密码信息
     */
    public void initAutoAccount(Context context) {
        // Null when the APK has no channel, which leaves auto-login off.
        localAccountInfo = WalleChannelReader.getChannel(context);
        // 渠道信息中含有密码，只记录账号部分
        Log.i("localAccountInfo:" + getAutoAccount());
        if (TextUtils.isEmpty(localAccountInfo)) {
            Log.d("localAccountInfo null");
        } else {
            Log.d("localAccountInfo present");
        }
    }
    public void clearInfo(){
        // The empty string makes isNeedAutoLogin false, so both getters return "".
        localAccountInfo="";
    }
    //是否有渠道号
    public boolean isNeedAutoLogin() {
        if (TextUtils.isEmpty(localAccountInfo)) {
            return false;
        }else {
            return true;
        }
    }
    public String getAutoAccount() {
        if (!isNeedAutoLogin())
            return "";
        if (localAccountInfo == null) {
            return "";
        } else
            return localAccountInfo.split(",")[0];
    }
    public String getAutoPassword() {
        if (!isNeedAutoLogin())
            return "";
        // "user01" alone has one part and gives ""; any parts after the second are ignored.
        if (localAccountInfo != null && localAccountInfo.split(",").length >= 2) {
            return localAccountInfo.split(",")[1];
        } else {
            return "";
        }
    }
}
