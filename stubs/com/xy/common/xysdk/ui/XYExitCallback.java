/*
 * Stand-in for the XY game SDK's exit prompt callback.
 */
package com.xy.common.xysdk.ui;

public interface XYExitCallback {
    void onExitSuccess();

    void onExitCancel();
}
