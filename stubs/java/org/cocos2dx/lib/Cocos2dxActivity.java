/*
 * Stand-in for the cocos2d-x engine's activity. The engine itself is not here: onCreate makes the
 * GL view the game draws into and shows it, keeps the activity for getContext() and readies
 * Cocos2dxHelper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public static Context getContext() {
        return sContext;
    }
}
