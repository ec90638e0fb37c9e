/*
 * Stand-in for the Cocos2d-x engine's Java side (the engine and its renderer are not rebuilt
 * here): the window gets a plain view in place of the GL surface, and as there is no GL thread,
 * runOnGLThread runs the task on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No native library is loaded here, unlike the engine's activity.
        Cocos2dxHelper.init(this);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
