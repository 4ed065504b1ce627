/*
 * The jobs of shared/JOBS.md, with the app started from its launcher as in AppStart: the game's
 * messages are played through the engine stand-in, the person signing in through the SDK stand-in,
 * and the results are read where the app puts them.
 */
package com.xy.sqdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.sqdk.msg.MessageID;
import com.xy.sqdk.utils.IpUntil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Each test starts from the launcher afresh in launch, so the application's init and the
 * activity's lifecycle calls are already in the log when a test body runs.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * A data report in the lenient form the game sends, with bare keys and single quotes; %s takes
     * data_type, so the reports differ only in their type.
     */
    private static final String REPORT = "{data_type:%s,uid:'u1',server_id:5,server_name:'S5',role_id:'r1',role_name:'Hero',role_level:12}";
    private Activity splash;
    private ActivityController<? extends Activity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // launchSplash idles the main looper for five seconds, past the splash's one-second delay,
        // so the splash has already asked for the next activity.
        splash = AppStart.launchSplash();
        // The splash only records the intent it starts; this builds and resumes that activity for
        // real.
        controller = AppStart.start(shadowOf(splash).getNextStartedActivity());
        // The cast fails unless the splash hands over to MainActivity.
        activity = (MainActivity) controller.get();
    }

    /**
     * sendFromGame calls the registered handler at once; idling the main looper then runs whatever
     * the handler posted, so its results are in the log when send returns.
     */
    private void send(String name, String message) {
        activity.nativeAndroid.sendFromGame(name, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages only, without tags or levels, in the order they were logged.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Keeps only the messages sent to the game through callExternalInterface, dropping the
     * engine's load line and the echoes of sendFromGame.
     */
    private static List<String> toGame() {
        return logged(EgretNativeAndroid.TAG).stream().filter(m -> m.startsWith("to game ")).collect(Collectors.toList());
    }

    /** The SDK calls past the application's init and the activity's lifecycle. */
    private static List<String> sdkCalls() {
        // Dropping names that start with on also drops onRequestPermissionsResult.
        return logged(XYSdk.TAG).stream().filter(m -> !m.startsWith("on") && !m.startsWith("init")).collect(Collectors.toList());
    }

    /**
     * Sending ReqLogin is expected to reach XYSdk.login, which keeps the callback that the
     * following lines answer as the person signing in with id 42 and token abc.
     */
    private void signIn() {
        send(MessageID.ReqLogin, "");
        XYUserInfo user = new XYUserInfo();
        user.id = "42";
        user.token = "abc";
        XYSdk.loginCallback().onLoginSuccess(user);
    }

    /**
     * Back is expected to call XYSdk.exit, whose dialog is the latest one shown; the idle lets the
     * exit or cancel answer finish.
     */
    private void answerExit(int button) {
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartInitsSdkAndSplashHandsOverToMainActivity() {
        // Index 0 holds the application's init, logged before any activity.
        assertEquals("init[YOUR_APP_ID, true]", logged(XYSdk.TAG).get(0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameScreenLoadsGameUrlInLandscapeFullscreen() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
        // Asking for portrait is expected to leave the screen in landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        String load = logged(EgretNativeAndroid.TAG).get(0);
        // safeTop is 0 because no cutout has been applied yet; the time value changes between
        // runs, so only the text before it is checked.
        assertTrue(load, load.startsWith("load https://cdn.game.example/h5_sqdk/index3.html?ip=" + IpUntil.getIPAddress(activity) + "&safeTop=0&time="));
        assertTrue(load, load.endsWith(" preloadPath=" + activity.getFilesDir().getAbsolutePath() + "/sqdk/preloadPath/"));
        assertSame(activity.nativeAndroid.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void deviceWithoutGlEs2GetsToastAndNoGame() {
        ConfigurationInfo gles1 = new ConfigurationInfo();
        gles1.reqGlEsVersion = 0x10000;
        // checkGlEsVersion needs reqGlEsVersion of at least 0x20000, so 0x10000 fails the check
        // for the activity built next.
        shadowOf(activity.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gles1);
        MainActivity noGame = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        // A null parent shows the engine's layout was never set as the content.
        assertNull(noGame.nativeAndroid.getRootFrameLayout().getParent());
    }

    @Test
    public void safeAreaScalesOnlyTheLeftInsetOfTheCutout() {
        // The expected answer depends on this real width as well as on the cutout.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealWidth(2272);
        // Safe insets are left 80, top 30, right 10 and bottom 0; the bounding rectangle sits on
        // the left edge.
        DisplayCutout cutout = new DisplayCutout(Insets.of(80, 30, 10, 0), new Rect(0, 400, 80, 600), null, null, null);
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        send(MessageID.ReqSafeArea, "");
        // Fields read top, bottom, left and right, each followed by a colon: left 80 is expected
        // as 40 at this width, while top 30, bottom 0 and right 10 pass unchanged.
        assertEquals(List.of("to game ResSafeArea: 30:0:40:10:"), toGame());
    }

    @Test
    public void loginIsCachedUntilTheSdkLogsOut() {
        signIn();
        // Answered from the kept user, so the SDK sees no second login and the game gets 42:abc
        // again.
        send(MessageID.ReqLogin, "");
        // Deleting the account is expected to call XYSdk.logout, whose kept callback's onLogout
        // sends the game ResLoginOut with an empty body.
        send(MessageID.Req_deleteAccount, "");
        // With the user cleared this reaches the SDK again; nothing answers it, so the game gets
        // no third ResLogin.
        send(MessageID.ReqLogin, "");
        assertEquals(List.of("login[]", "logout[]", "login[]"), sdkCalls());
        assertEquals(List.of("to game ResLogin: 42:abc", "to game ResLogin: 42:abc", "to game ResLoginOut: "), toGame());
    }

    @Test
    public void backAsksToExitAndClearsTheUserOnExit() {
        signIn();
        // Cancel keeps the activity and the signed-in user, so the next ReqLogin is answered
        // without an SDK login.
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        send(MessageID.ReqLogin, "");
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Exit has cleared the user, so this ReqLogin reaches the SDK again.
        send(MessageID.ReqLogin, "");
        assertEquals(List.of("login[]", "exit[]", "exit[]", "login[]"), sdkCalls());
    }

    @Test
    public void openUrlStartsAViewerOnlyForAValidLinkThatOneCanHandle() {
        String link = "{\"linkUrl\":\"https://example.com/news\"}";
        send(MessageID.Req_OpenUrl, link);
        // No activity can handle the link yet, so even a valid link starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.viewer";
        viewer.activityInfo.name = "com.viewer.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")), viewer);
        // Neither plain text nor an object without linkUrl may start anything, even with a viewer
        // present.
        send(MessageID.Req_OpenUrl, "not json");
        send(MessageID.Req_OpenUrl, "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        send(MessageID.Req_OpenUrl, link);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
    }

    @Test
    public void lifecycleIsForwardedToTheSdk() {
        activity.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{0});
        // The SDK has no onStop, so stopping leaves nothing in the log between onPause and
        // onDestroy.
        controller.pause().stop().destroy();
        assertEquals(List.of("init[YOUR_APP_ID, true]", "onCreate[]", "onStart[]", "onResume[]", "onRequestPermissionsResult[7, [p], [0]]",
                "onPause[]", "onDestroy[]"), logged(XYSdk.TAG));
    }

    @Test
    public void diagnosticsAreLoggedUnderTheirNames() {
        for (String name : new String[]{MessageID.sendToNative, MessageID.onState, MessageID.onError, MessageID.onJSError}) {
            send(name, "state of " + name);
            // Each name logs under its own tag, so each list holds just that one message.
            assertEquals(List.of("state of " + name), logged(name));
        }
    }

    @Test
    public void versionChoiceIsAnswered() {
        send(MessageID.ReqGetVersion, "v2");
        assertEquals(List.of("to game ResVersionFinish: "), toGame());
    }

    @Test
    public void paymentRechargesOnlyAWholeOrder() {
        String order = "{money:600,order_id:'o1',product_id:'p1',product_name:'Gems',server_id:5,server_name:'S5',uid:'u1',role_id:'r1',role_name:'Hero',role_level:12,ext:'x'}";
        // Renaming ext leaves the order without one of its fields, and it is expected to reach no
        // recharge; the unpaid answer through onPayError is not checked here.
        send(MessageID.Req_apiPay, order.replace("ext:", "other:"));
        send(MessageID.Req_apiPay, order);
        // Money, ids and names pass as strings in the SDK's order; the two reserved arguments stay
        // empty and ext carries x.
        assertEquals(List.of("recharge[600, o1, p1, Gems, 5, S5, u1, r1, Hero, 12, , x, ]"), sdkCalls());
    }

    @Test
    public void dataReportsGoToTheCallOfTheirType() {
        for (String type : new String[]{"1", "2", "3", "4", "5"}) {
            send(MessageID.Req_dataReport, String.format(REPORT, type));
        }
        // String.format turns the int 3 into "3", so this is a type-3 report whose role_level key
        // is renamed to level.
        send(MessageID.Req_dataReport, String.format(REPORT, 3).replace("role_level", "level"));
        // Six reports give four expected calls; createRole is expected with level 0, not the
        // report's 12, and loginGame with a game id the report does not carry.
        assertEquals(List.of("loginGame[u1, 724, 5]", "createRole[u1, 5, S5, r1, Hero, 0, ]", "playLog[u1, 5, S5, r1, Hero, 12, ]",
                "updateRoleGrade[u1, 5, S5, r1, Hero, 12, ]"), sdkCalls());
    }
}
