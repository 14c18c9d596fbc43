// Stand-in for Umeng's UMConfigure: keeps the app key and channel and logs the set-up.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey, channel;
    static boolean logEnabled;

    public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecret) {
        appKey = appkey;
        channel = channelName;
        Log.i("UMConfigure", "init " + appkey + " channel=" + channelName);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
