/*
 * Game activity that publishes itself and a full-screen overlay layer through static fields, so
 * Java code with no context of its own can put views over the game view.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. The Java side reads app for its context and container to lay views over
 * the game view.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        container = new FrameLayout(this);
        // addContentView stacks the container over the existing content instead of replacing the
        // game view.
        addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
