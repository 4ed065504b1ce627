/*
 * Shows the SDK splash and then launches MainActivity, finishing itself so that Back does not
 * return to the splash.
 */
package com.xy.sqdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xy.common.xysdk.ui.XYSplashActivty;

public class SplashActivity extends XYSplashActivty {

    @Override
    public void onSplashFinish() {
        Intent intent = new Intent(this , MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSplashBefore(Context context, Bundle bundle) {

    }
}
