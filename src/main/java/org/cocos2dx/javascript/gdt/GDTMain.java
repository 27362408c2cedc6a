/*
 * Stores one app id in a static field; it stays empty until init, which overwrites it on each
 * call.
 */
package org.cocos2dx.javascript.gdt;

/**
 * Holds the GDT app id. The script calls init once before any ad class.
 */
public class GDTMain {
    public static String appId = "";

    public static void init(String appId) {
        GDTMain.appId = appId;
    }
}
