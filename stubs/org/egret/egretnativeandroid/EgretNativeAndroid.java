/*
 * Stand-in for the Egret native engine, which no registry serves. It renders nothing and runs no
 * JavaScript: initialize logs the game URL it is handed, callExternalInterface logs each message to
 * the game, and sendFromGame plays the game's side by handing a message to the handler registered
 * under its name. Everything is logged under TAG.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static final String TAG = "EgretNative";

    public interface ExternalInterface {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Context context;
    private final FrameLayout rootFrameLayout;
    private final Map<String, ExternalInterface> externalInterfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        this.context = context;
        rootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        Log.i(TAG, "load " + url + " preloadPath=" + config.preloadPath);
        return true;
    }

    public void setExternalInterface(String name, ExternalInterface handler) {
        externalInterfaces.put(name, handler);
    }

    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game " + name + ": " + message);
    }

    /** Plays the game's JavaScript: hands message to the handler registered under name. */
    public void sendFromGame(String name, String message) {
        Log.i(TAG, "from game " + name + ": " + message);
        ExternalInterface handler = externalInterfaces.get(name);
        if (handler != null) {
            handler.callback(message);
        }
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }
}
