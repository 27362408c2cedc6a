/*
 * Checks that starting the activity publishes it through AppActivity.app, and that the container
 * is attached inside the activity's own window, sharing the decor view's root.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsAppAndContainerInItsWindow() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity.app);
        View root = activity.getWindow().getDecorView().getRootView();
        assertSame(root, AppActivity.container.getRootView());
    }
}
