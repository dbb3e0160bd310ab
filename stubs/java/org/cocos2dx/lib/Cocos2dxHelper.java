/*
 * Stand-in for the cocos2d-x engine's helper: it logs the engine's resume and pause, and gives the
 * engine's cache folder, the activity's cache directory, where the game leaves images to share.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static String sCacheDirectory = null;

    static void init(Context context) {
        sCacheDirectory = context.getCacheDir().getAbsolutePath();
    }

    public static void onResume() {
        Log.i(TAG, "engine resumed");
    }

    public static void onPause() {
        Log.i(TAG, "engine paused");
    }

    public static String getCocos2dxCacheDirectory() {
        return sCacheDirectory;
    }
}
