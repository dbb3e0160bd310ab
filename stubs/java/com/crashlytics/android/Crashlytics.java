/*
 * Stand-in for the Crashlytics crash-reporting service: start only logs that it was called, and
 * nothing is ever sent.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
    public static void start(Context context) {
        Log.i("Crashlytics", "crash reporter started (stand-in, sends nothing)");
    }
}
