// Stand-in for the Umeng share SDK's platform keys: it holds which platforms have keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class PlatformConfig {
    private static final Set<SHARE_MEDIA> configured = EnumSet.noneOf(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        configure(appId, appSecret, SHARE_MEDIA.WEIXIN);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        // redirectUrl is dropped in this stub, whereas Umeng's PlatformConfig keeps it with the
        // Sina keys.
        configure(appKey, appSecret, SHARE_MEDIA.SINA);
    }

    public static void setQQZone(String appId, String appKey) {
        configure(appId, appKey, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    private static void configure(String id, String key, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            if (id.isEmpty() || key.isEmpty()) {
                configured.remove(platform);
            } else {
                configured.add(platform);
            }
        }
    }

    static boolean hasKeys(SHARE_MEDIA platform) {
        return configured.contains(platform);
    }
}
