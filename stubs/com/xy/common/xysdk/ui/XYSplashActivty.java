/*
 * Stand-in for the XY game SDK's splash screen: onCreate calls onSplashBefore, shows a plain
 * coloured screen, and calls onSplashFinish once SPLASH_MILLIS have passed.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class XYSplashActivty extends Activity {
    private static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashFinish, SPLASH_MILLIS);
    }

    public abstract void onSplashFinish();

    public abstract void onSplashBefore(Context context, Bundle bundle);
}
