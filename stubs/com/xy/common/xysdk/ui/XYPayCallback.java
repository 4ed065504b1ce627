/*
 * Stand-in for the XY game SDK's payment callback.
 */
package com.xy.common.xysdk.ui;

public interface XYPayCallback {
    void onPayComplete(String msg);

    void onPayError(String msg);
}
