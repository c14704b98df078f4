/* Stand-in for TouTiao's ad conversion SDK (an ad service no registry serves): logs its init. */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, Object appLog) {
        Log.i("TouTiao", "BDConvert init");
    }
}
