/*
 * Stand-in for the XY game SDK's login callback, as MainActivity implements it.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

public interface XYLoginCallback {
    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginError(String msg);

    void onLoginCancel();

    void onLogout();

    void indexWeb();

    void refresh();
}
