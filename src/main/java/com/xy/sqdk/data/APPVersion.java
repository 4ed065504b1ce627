/*
 * Forwards to APPConfig.init so the storage paths are set before the engine reads them.
 */
package com.xy.sqdk.data;

import android.app.Activity;

public class APPVersion {
    public static APPVersion ins = new APPVersion();

    public void init(Activity mainActivity){
        APPConfig.ins.init(mainActivity);
    }
}
