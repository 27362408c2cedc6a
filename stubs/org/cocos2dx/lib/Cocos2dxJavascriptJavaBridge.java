// Stand-in for the Cocos2d-x engine's script bridge: there is no script engine, so each script is
// written to the log under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJsBridge";

    public static int evalString(String value) {
        Log.d(TAG, value);
        // Fixed 0, unlike engine's native result.
        return 0;
    }
}
