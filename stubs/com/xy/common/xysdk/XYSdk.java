/*
 * Stand-in for the XY game SDK's entry point (sign-in, billing and data reports), which no registry
 * serves. Every call is logged under TAG with its arguments. login keeps its callback so that a run
 * or test can play the person signing in; logout ends that session through the callback's onLogout;
 * exit asks in a plain dialog; recharge is a billing stand-in that always answers unpaid.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.util.Log;

import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYPayCallback;

import java.util.Arrays;

public class XYSdk {
    public static final String TAG = "XYSdk";
    private static XYLoginCallback loginCallback;

    /** Logs an SDK call with its arguments, as `call[arg, …]`. */
    public static void log(String call, Object... args) {
        Log.i(TAG, call + Arrays.toString(args));
    }

    public static void init(Application application, String appId, boolean debug) {
        log("init", appId, debug);
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    public static void login(Activity activity, XYLoginCallback callback) {
        log("login");
        loginCallback = callback;
    }

    /** The callback of the last login, through which a run or test answers as the person signing in. */
    public static XYLoginCallback loginCallback() {
        return loginCallback;
    }

    public static void logout(Activity activity) {
        log("logout");
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    public static void exit(Activity activity, XYExitCallback callback) {
        log("exit");
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitSuccess())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    public static void recharge(Activity activity, XYPayCallback callback, String money, String orderId, String productId,
                                String productName, String serverId, String serverName, String uid, String roleId,
                                String roleName, String roleLevel, String reserved1, String ext, String reserved2) {
        log("recharge", money, orderId, productId, productName, serverId, serverName, uid, roleId, roleName, roleLevel, reserved1, ext, reserved2);
        callback.onPayError("unpaid");
    }

    public static void createRole(Activity activity, String uid, String serverId, String serverName, String roleId,
                                  String roleName, String roleLevel, String reserved) {
        log("createRole", uid, serverId, serverName, roleId, roleName, roleLevel, reserved);
    }

    public static void playLog(Activity activity, String uid, String serverId, String serverName, String roleId,
                               String roleName, String roleLevel, String reserved) {
        log("playLog", uid, serverId, serverName, roleId, roleName, roleLevel, reserved);
    }

    public static void updateRoleGrade(Activity activity, String uid, String serverId, String serverName, String roleId,
                                       String roleName, String roleLevel, String reserved) {
        log("updateRoleGrade", uid, serverId, serverName, roleId, roleName, roleLevel, reserved);
    }
}
