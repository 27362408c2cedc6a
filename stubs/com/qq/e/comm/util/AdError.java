// Stand-in for the GDT ad SDK's error: a message.
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The stand-in's load rule: an ad needs both ids. Returns null when both are given. */
    public static AdError checkIds(String appId, String posId) {
        if (appId == null || appId.isEmpty()) {
            return new AdError("appId is empty");
        }
        if (posId == null || posId.isEmpty()) {
            return new AdError("posId is empty");
        }
        return null;
    }
}
