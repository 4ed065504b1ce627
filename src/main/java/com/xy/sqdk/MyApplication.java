/*
 * Initialises the SDK once per process start, before any activity is created.
 */
package com.xy.sqdk;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYApplication;

public class MyApplication extends XYApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        XYSdk.init(this , "YOUR_APP_ID" , true);
    }
}
