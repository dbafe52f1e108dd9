// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (not the engine): a plain Activity with the
// one member the game calls. There is no GL thread here, so GL work runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * 在GL线程执行；这里没有GL线程，改在UI线程执行
     */
    public void runOnGLThread(Runnable r) {
        runOnUiThread(r);
    }
}
