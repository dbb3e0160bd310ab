package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * The startup screen a channel adapter pops after a good init. It shows a plain screen for a
 * moment, closes by itself and then tells the listener given to popStartup.
 */
public class StartupActivity extends Activity {
    private static final long SHOW_MILLIS = 2000;

    public interface StartupFinishListener {
        void finishListener();
    }

    private static StartupFinishListener finishListener = null;

    public static void popStartup(Context ctx, StartupFinishListener listener) {
        finishListener = listener;
        ctx.startActivity(new Intent(ctx, StartupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View screen = new View(this);
        screen.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        setContentView(screen);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
                StartupFinishListener listener = finishListener;
                finishListener = null;
                if (listener != null) {
                    listener.finishListener();
                }
            }
        }, SHOW_MILLIS);
    }
}
