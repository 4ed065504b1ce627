/*
 * Stand-in for the XY game SDK's Application base class; it adds nothing to Application here.
 */
package com.xy.common.xysdk.ui;

import android.app.Application;

public class XYApplication extends Application {
}
