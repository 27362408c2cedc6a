// Stand-in for the Umeng common SDK: no Umeng service is reached; init only logs the configuration,
// and there is no SDK log for setLogEnabled to switch.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init: appKey=" + appKey + ", channel=" + channel + ", deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
