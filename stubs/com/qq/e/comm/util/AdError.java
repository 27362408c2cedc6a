// Stand-in for the GDT ad SDK's error: a code and a message.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The stand-in's load rule: an ad needs both ids. Returns null when both are given. */
    public static AdError checkIds(String appId, String posId) {
        if (appId == null || appId.isEmpty()) {
            return new AdError(4001, "appId is empty");
        }
        if (posId == null || posId.isEmpty()) {
            return new AdError(4001, "posId is empty");
        }
        return null;
    }
}
