/*
 * Hosts the Egret native engine that runs the web game and links it to the XYSdk account and
 * lifecycle calls. onCreate sets up a fullscreen landscape window, prepares storage paths through
 * APPVersion, configures the engine and calls enterGame. enterGame measures the screen insets,
 * loads the game URL with those values as query parameters, registers the JS handlers here and in
 * MessageManager, and then shows the engine view. Login state is kept as an id:token string in
 * userInfo; the SDK login callback sets it, and logout or exit clears it. The four cutout margin
 * fields are shared by getCutoutInfo, the game URL and the ReqSafeArea reply.
 */
package com.xy.sqdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.sqdk.data.APPConfig;
import com.xy.sqdk.data.APPVersion;
import com.xy.sqdk.msg.MessageID;
import com.xy.sqdk.msg.MessageManager;
import com.xy.sqdk.utils.IpUntil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MainActivity extends Activity {
    public EgretNativeAndroid nativeAndroid;
    private String userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while the game runs, and the orientation is locked to landscape
        // before any view is created.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The SDK receives every lifecycle event of this activity; the overrides from onStart to
        // onRequestPermissionsResult forward the rest.
        XYSdk.onCreate(this);
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars and lays content out behind them; IMMERSIVE lets a
        // swipe bring them back temporarily.
        int uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);

        // 初始化egret接口
        APPVersion.ins.init(this);
        nativeAndroid = new EgretNativeAndroid(this);
        //检查OpenGL ES版本
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            // Without GL ES 2.0 the method stops here, so enterGame never runs and no content view
            // is ever set.
            return;
        }
        nativeAndroid.config.showFPS = false;//是否显示fps
        nativeAndroid.config.fpsLogTime = 60;//fps日志间隔
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        // Relies on APPVersion.init above having set APPConfig's storage root; without it the
        // concatenated path would start with "null".
        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();
        enterGame();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The argument is ignored, so every caller, the SDK included, always gets landscape.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void enterGame() {
        // Must run before the URL is built because safeTop goes into the query; on Android P and
        // later the fields are filled only when the inset listener runs, and until then they keep
        // their current values (0 at first).
        getCutoutInfo();
        // The resulting URL looks like ".../index3.html?ip=<address>&safeTop=0&time=<millis>"; the
        // time value makes each launch request a distinct URL.
        if (!nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl() + "?ip=" + IpUntil.getIPAddress(this) + "&safeTop=" + screenTopMargin + "&time=" + System.currentTimeMillis())) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Handlers are registered only after a successful initialize, and MessageManager reads
        // this activity's nativeAndroid field, so the order must be kept.
        setExternalInterfaces();
        MessageManager.ins.initMsgs(this);
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    private void setExternalInterfaces() {
        //请求安全区域
        nativeAndroid.setExternalInterface(MessageID.ReqSafeArea, data -> {
            // The real size includes the system bars, so the width matches the full landscape
            // screen.
            Point outSize = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(outSize);//获取屏幕绝对分辨率 wxh
            Log.e("进入游戏,刘海高：", screenLeftMargin * 1136 / outSize.x + "");
            // Only the left inset is scaled by 1136 over the real width, with integer division: a
            // left inset of 80 on a 2272-pixel-wide display gives 80*1136/2272 = 40. The reply is
            // "top:bottom:left:right:" with a trailing colon.
            String safeArea = screenTopMargin + ":" + screenBottomMargin + ":" + screenLeftMargin * 1136 / outSize.x + ":" + screenRightMargin + ":";
            nativeAndroid.callExternalInterface(MessageID.ResSafeArea, safeArea);
        });
        nativeAndroid.setExternalInterface(MessageID.ReqLogin, data -> {
            Log.e("req from js:", data);
            // A cached id:token is resent without opening the SDK login again; the value is empty
            // after a logout or exit, which forces a new login.
            if (!TextUtils.isEmpty(userInfo)) {
                nativeAndroid.callExternalInterface(MessageID.ResLogin, userInfo);
            } else {
                login();
            }
        });
        nativeAndroid.setExternalInterface(MessageID.Req_OpenUrl, data -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // A missing linkUrl key or invalid JSON throws JSONException, which is caught
                // below, so nothing is opened.
                String linkUrl = jsonObject.getString("linkUrl");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkUrl));
                // The intent is started only when some activity can handle the URI, which avoids
                // ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private void login() {
        XYSdk.login(this, new XYLoginCallback() {
            @Override
            public void onLoginSuccess(XYUserInfo userInfo) {
                // Stored as "id:token", for example id 42 with token abc gives "42:abc", and the
                // same string is served to later ReqLogin requests.
                MainActivity.this.userInfo = userInfo.id + ":" + userInfo.token;
                Log.e("sdk登录成功:", userInfo.id + "");
                nativeAndroid.callExternalInterface(MessageID.ResLogin, MainActivity.this.userInfo);
            }

            // Login errors and cancellation send nothing back to the game, so a pending login
            // request gets no reply.
            @Override
            public void onLoginError(String msg) {
            }

            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLogout() {
                // Clearing the cache makes the next ReqLogin go through the SDK again; the game is
                // told through an empty ResLoginOut.
                MainActivity.this.userInfo = "";
                nativeAndroid.callExternalInterface(MessageID.ResLoginOut, "");
            }

            @Override
            public void indexWeb() {
            }

            @Override
            public void refresh() {
            }
        });
    }

    //刘海部分
    private int screenTopMargin = 0;
    private int screenBottomMargin = 0;
    private int screenLeftMargin = 0;
    private int screenRightMargin = 0;

    public void getCutoutInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and later the cutout is read each time the decor view dispatches insets; the
            // margins change only when bounding rects exist, otherwise they keep their earlier
            // values.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                if (insets == null) {
                    return null;
                }
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    Log.e("notch", "无刘海");
                } else {
                    List<Rect> rects = cutout.getBoundingRects();
                    if (rects.size() > 0) {
                        //是刘海屏
                        Log.e(" ", "该手机有刘海");
                        screenLeftMargin = cutout.getSafeInsetLeft();      // left
                        screenBottomMargin = cutout.getSafeInsetBottom();  // bottom
                        screenTopMargin = cutout.getSafeInsetTop();        // top
                        screenRightMargin = cutout.getSafeInsetRight();    // right
                    }
                }
                // The insets are returned unchanged, so the view's normal inset handling still
                // happens.
                return insets;
            });
        } else {
            //P前判顶部刘海
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Resources resources) {
        // The framework dimen is looked up by name at runtime to get the status bar height in
        // pixels.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the SDK exit flow and super is not called, so the activity finishes
        // only on onExitSuccess; cancelling keeps the game running.
        XYSdk.exit(this, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                MainActivity.this.userInfo = "";
                MainActivity.this.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        XYSdk.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XYSdk.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XYSdk.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XYSdk.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XYSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
