/*
 * Stand-in for the XY game SDK's game-login report: it logs what it is handed, as XYSdk does.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.xy.common.xysdk.XYSdk;

public class XYLoginCenter {
    public static void loginGame(Activity activity, String uid, String gameId, String serverId) {
        XYSdk.log("loginGame", uid, gameId, serverId);
    }
}
