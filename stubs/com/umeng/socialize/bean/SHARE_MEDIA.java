// Stand-in for the Umeng share SDK's platforms: those that UMMain.platformConfig configures.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, SINA, QQ, QZONE
}
