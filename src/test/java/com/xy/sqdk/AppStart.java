/*
 * Starts the app as the launcher does, under Robolectric: `mvn -B -q test -Dtest=AppStart`. The log
 * goes to standard output: the SDK's init, the splash handing over to MainActivity and the game URL
 * the engine loads. The emulated device reports OpenGL ES 2.0, as a phone does.
 */
package com.xy.sqdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Gives the device OpenGL ES 2.0, starts the launcher's activity and lets the splash run. */
    static Activity launchSplash() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles2);
        Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.xy.sqdk")).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void start() throws Exception {
        // What MyApplication logged before the test began, then the rest as it comes.
        ShadowLog.getLogs().forEach(item -> System.out.println(item.tag + ": " + item.msg));
        ShadowLog.stream = System.out;
        Activity splash = launchSplash();
        System.out.println("splash finishing: " + splash.isFinishing());
        start(shadowOf(splash).getNextStartedActivity());
    }
}
