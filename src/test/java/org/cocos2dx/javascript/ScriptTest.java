/*
 * Base for tests that start AppActivity through Robolectric before each test and then read which
 * scripts the Java side sent. It reads them from the log entries under the bridge's tag, so each
 * test sees only its own entries.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts AppActivity as the host does and reads the scripts that reach the engine's bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScriptTest {
    protected AppActivity app;

    @Before
    public void startApp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs what is posted to the GL and UI threads, then lists every script evaluated so far. */
    protected static List<String> scripts() {
        // Idling first runs work posted through handlers by the code under test, so its callbacks
        // are logged before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }
}
