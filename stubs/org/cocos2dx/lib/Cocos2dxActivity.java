// Stand-in for the Cocos engine's activity: a plain Activity; no GL view, no engine runs here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /** The engine runs the task on its GL thread; here the UI thread stands in for it. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
