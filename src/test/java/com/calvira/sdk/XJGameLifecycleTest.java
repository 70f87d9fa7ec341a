/*
 * Drives the SDK's XJGame entry points under Robolectric the way a game activity would: lifecycle
 * calls, window focus, activity results, pending dialogs, the permission and customer-service
 * screens, the tracker hooks and the background heartbeats. Each test gets a fresh
 * GameTestSupport. setUp runs the main looper past where the previous test left the clock, then
 * brings the game to the front with a pause/resume pair; tearDown pauses it again and records the
 * clock. Heartbeat tests log a player in through logIn, which marks how many server requests came
 * before, so count sees only this test's traffic. They then advance time with beat or beatUntil.
 * The shown and alert lookups return null unless the dialog is actually showing, so absence can be
 * asserted.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.view;
import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.AccountTipsDialog;
import com.calvira.sdk.dialog.afterlogin.SpeedControlDialog;
import com.calvira.sdk.dialog.beforelogin.NormalUserLoginActivity;
import com.calvira.sdk.dialog.beforelogin.PermissionDialog;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.util.XJGame;
import com.calvira.stub.server.StubServer;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.reyun.solar.engine.SolarEngineManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 15: the game's lifecycle calls, the heartbeats while it is in front, and the remaining XJGame calls. */
@RunWith(RobolectricTestRunner.class)
public class XJGameLifecycleTest {

    /**
     * Server paths of the two heartbeats; count matches request paths against these exactly, so
     * any query suffix would not be counted.
     */
    private static final String HEART = "/public/onlineTimeHeartRequest.jhtml";
    private static final String ONLINE = "/public/onlineTimeRequest.jhtml";

    /**
     * Owns the game activity, the application, the server and its config, and the login callback's
     * results; start must run before any XJGame call.
     */
    private final GameTestSupport game = new GameTestSupport();
    /**
     * Where the last test left the clock. The heartbeats keep their schedules from test to test while
     * each test's clock starts over: a test first runs the clock past them.
     */
    private static long clock;
    /** The server's requests before this test's player logged in. */
    private int asked;

    @Before
    public void setUp() {
        game.start();
        // The wait is the last test's elapsed time plus an hour, so this test's clock lands past
        // every beat scheduled earlier. For example, if the previous test ended at 600000 ms, the
        // looper idles 600000 ms plus 3600000 ms, and those beats fire here instead of during the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock).plusHours(1));
        // The game comes back to the front: the heartbeats run for this test's application.
        XJGame.onPause(game.game);
        XJGame.onResume(game.game);
    }

    @After
    public void tearDown() {
        // Pausing stops the heartbeats before the next test builds its own game.
        XJGame.onPause(game.game);
        // Read back by the next setUp, which has to run its fresh clock past this point.
        clock = SystemClock.elapsedRealtime();
    }

    @Test
    public void resumeAndPauseReachTheTrackersSwitchedOn() {
        // The switches go into the config before authorize, so the config the SDK receives already
        // has these trackers on; with no switch set, as in the next test, they stay silent.
        game.server.config.toutiaoStatisticsStatus = "100";
        game.server.config.guangDianTongStatisticsStatus = "100";
        game.server.config.kuaiShouStatus = "100";
        game.server.config.trackingcloudStatus = "100";
        game.authorize();
        // Cleared after authorize, so only the resume and pause below can add events.
        AppLog.EVENTS.clear();
        GDTAction.EVENTS.clear();
        TurboAgent.EVENTS.clear();
        // Baseline of tracking posts; index tracked is the first post made after it.
        int tracked = game.server.tracked.size();

        XJGame.onResume(game.game);
        assertTrue(AppLog.EVENTS.contains("onResume(android.app.Activity)"));
        // The START_APP action is logged on resume only; nothing is expected from it on pause.
        assertTrue(GDTAction.EVENTS.contains("logAction(START_APP)"));
        assertTrue(TurboAgent.EVENTS.contains("onPageResume(android.app.Activity)"));
        XJGame.onPause(game.game);
        assertTrue(AppLog.EVENTS.contains("onPause(android.app.Activity)"));
        assertTrue(TurboAgent.EVENTS.contains("onPagePause(android.app.Activity)"));
        // The play time goes to the SDK's own tracker, which posts it to the tracking URL of the config.
        waitUntil(() -> game.server.tracked.size() > tracked);
        // The first post after the baseline is the duration event sent on pause.
        assertTrue(game.server.tracked.get(tracked).contains("\"event\":\"duration\""));
    }

    @Test
    public void trackersSwitchedOffHearNothing() {
        game.authorize();
        AppLog.EVENTS.clear();
        GDTAction.EVENTS.clear();
        TurboAgent.EVENTS.clear();
        int tracked = game.server.tracked.size();
        XJGame.onResume(game.game);
        XJGame.onPause(game.game);
        // settle lets any background post finish before checking that nothing arrived, since
        // waitUntil can only wait for something to appear.
        GameTestSupport.settle();
        assertTrue(AppLog.EVENTS.isEmpty());
        assertTrue(GDTAction.EVENTS.isEmpty());
        assertTrue(TurboAgent.EVENTS.isEmpty());
        assertEquals(tracked, game.server.tracked.size());
    }

    @Test
    public void buryingPointAloneReportsToTheTrackingUrl() {
        game.server.config.trackingcloudBuryingPointStatus = "100";
        int tracked = game.server.tracked.size();
        game.authorize();
        // skip(tracked) ignores older posts; with only the burying-point switch on, authorize
        // alone produces the install point.
        waitUntil(() -> game.server.tracked.stream().skip(tracked).anyMatch(body -> body.contains("\"event\":\"point_install\"")));
    }

    @Test
    public void pendingDialogShowsOnceOnResume() {
        // Speed before the dialog; one tap on add and a confirm should raise it by exactly one.
        int speed = SdkConfig.gameSpeed;
        // A pending state is read on the next onResume, which shows the matching dialog.
        GlobalStatus.state = "speed";
        XJGame.onResume(game.game);
        View dialog = GameTestSupport.dialogView(game.game, SpeedControlDialog.class);
        GameTestSupport.click(dialog, "ib_add_speed");
        GameTestSupport.click(dialog, "btn_confirm");
        assertEquals(speed + 1, SdkConfig.gameSpeed);
        assertNull(shown(SpeedControlDialog.class));

        // The player left for the customer service from the web user centre: the login screen on return.
        GlobalStatus.state = "custom";
        XJGame.onResume(game.game);
        // Launches the login screen that the resume started for the pending "custom" state.
        game.launch(LoginHomeActivity.class);

        // Shown once: the next resume has nothing pending.
        GameTestSupport.settle();
        // Drains every queued activity start, so the final check sees only what the next resume
        // starts.
        while (shadowOf(game.application).getNextStartedActivity() != null) {
            // the login screen's own restarts
        }
        XJGame.onResume(game.game);
        GameTestSupport.settle();
        assertNull(shown(SpeedControlDialog.class));
        assertNull(shadowOf(game.application).getNextStartedActivity());
    }

    @Test
    public void activityResultsReachTheLoginUntilDestroyed() {
        game.authorize();
        // The nanoTime suffix has at most six digits and gives each test its own account on the
        // shared server.
        String name = game.registerAccount("life" + System.nanoTime() % 1000000, "secret123");
        XJGame.login(game.game, game.loginCallBack());
        Activity home = game.launch(LoginHomeActivity.class).get();
        GameTestSupport.settle();
        GameTestSupport.click(home, "ll_account_login");
        Activity account = game.launch(NormalUserLoginActivity.class).get();
        GameTestSupport.type(account, "et_account", name);
        GameTestSupport.type(account, "et_password", "secret123");
        GameTestSupport.click(account, "cb_select_agreement");
        GameTestSupport.click(account, "btn_login");
        waitUntil(account::isFinishing);
        ShadowActivity.IntentForResult request;
        // Takes started-for-result requests from the home screen until it reaches the one for the
        // account screen, whose request code the game must pass back.
        do {
            request = shadowOf(home).getNextStartedActivityForResult();
        } while (!NormalUserLoginActivity.class.getName().equals(request.intent.getComponent().getClassName()));

        // The result arrives at the game's activity, which hands it to the SDK.
        XJGame.onActivityResult(request.requestCode, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        waitUntil(() -> game.loggedIn != null);
        assertEquals(name, game.loggedIn.getLoginName());

        // After onDestroy the same result is handed in again. loggedIn is reset first, so staying
        // null shows the SDK ignored it.
        XJGame.onDestroy();
        game.loggedIn = null;
        XJGame.onActivityResult(request.requestCode, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        GameTestSupport.settle();
        assertNull(game.loggedIn);
    }

    @Test
    public void focusMakesTheGameFullScreen() {
        XJGame.onWindowFocusChanged(game.game, true);
        // The exact visibility flags the SDK sets on focus, together with the full-screen window
        // flag checked below.
        assertEquals(5126, game.game.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue((game.game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void loginHeartbeatRunsWhileTheGameIsInFront() {
        // A step of 1 gives the login heartbeat a period; the later test shows that a step of 0
        // sends none.
        game.server.config.loginHeartStatus = "100";
        game.server.config.loginHeartStatusStep = 1;
        game.authorize();
        loginNewPlayer();
        // The server records HEART under the logged-in account once a beat from this player has
        // arrived.
        beatUntil(() -> game.server.accounts.get(game.loggedIn.getLoginName()).reports.contains(HEART));
        // Baseline of calls held by the request manager while the heartbeat is answered.
        int kept = requestsKept().size();

        XJGame.onPause(game.game);
        GameTestSupport.settle();
        // Counted after settle, so a beat already in flight when the game paused is included; the
        // two beats below cover 180 seconds with the game in the background.
        int sent = count(HEART);
        beat();
        beat();
        assertEquals(sent, count(HEART));

        XJGame.onResume(game.game);
        // Resuming restarts the heartbeat, so a new HEART request arrives within a few beats.
        beatUntil(() -> count(HEART) > sent);
        // Once answered, the later heartbeats are not kept by the SDK's shared request manager.
        waitUntil(() -> requestsKept().size() <= kept);
    }

    @Test
    public void minorOutOfTimeIsToldTheServersLimit() {
        game.server.config.onlinetimeLimitStatus = "100";
        game.server.config.onlinetimeLimitStatusStep = 1;
        game.authorize();
        String name = game.registerAccount("minor" + System.nanoTime() % 1000000, "secret123");
        StubServer.Account account = game.server.accounts.get(name);
        account.certified = true;
        // The year inside the id code is twelve years before the current year, so the server
        // treats the account as a minor's.
        account.idCode = "110101" + (Calendar.getInstance().get(Calendar.YEAR) - 12) + "01011234";
        // No minutes left, so the first online-time check after login finds the limit reached.
        account.minutesLeft = 0;
        logIn(name);

        View tips = GameTestSupport.dialogView(game.game, AccountTipsDialog.class);
        assertEquals("未成年人今日游戏时间已用完", ((TextView) view(tips, "tv_message")).getText().toString());
        // The next tests' players are not held to this one's limit.
        account.minutesLeft = 90;
    }

    @Test
    public void visitorPastTheLimitIsTold() {
        int limit = ApiConstants.timeoutSeconds;
        // A short limit lets the visitor's time run out within a few beats. It is a static shared
        // by every test, so finally restores it.
        ApiConstants.timeoutSeconds = 2;
        try {
            game.authorize();
            String name = game.registerAccount("guest" + System.nanoTime() % 1000000, "secret123");
            // Marks the account as a visitor, so the visitor time limit applies to it.
            game.server.accounts.get(name).visitor = "100";
            logIn(name);
            beatUntil(() -> alert() != null);
            assertEquals(ResourceHelper.getInstance(game.game).getString("visitor_account_times_message"),
                    shadowOf(alert()).getMessage().toString());
        } finally {
            ApiConstants.timeoutSeconds = limit;
        }
    }

    @Test
    public void vpnInUseBlocksTheGame() {
        game.server.config.vpnLimitStatus = "100";
        game.server.config.vpnLimitStatusMsg = "检测到VPN，请关闭后再进入游戏";
        game.authorize();
        ConnectivityManager cm = (ConnectivityManager) game.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities carrying the VPN transport are set on the active network, which is what the
        // SDK's VPN check reads.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);

        // The check runs with the heartbeats, so the test advances beats until its alert shows.
        beatUntil(() -> alert() != null);
        assertEquals("检测到VPN，请关闭后再进入游戏", shadowOf(alert()).getMessage().toString());
        // The alert offers only a button to leave the game: the negative button is hidden and the
        // dialog cannot be cancelled.
        assertEquals("离开游戏", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, alert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(alert()).isCancelable());
    }

    @Test
    public void heartbeatsKeepToTheirSwitches() {
        // A login heartbeat without a period, the online time of a player who is not a minor, the VPN check off.
        game.server.config.loginHeartStatus = "100";
        game.server.config.loginHeartStatusStep = 0;
        game.server.config.onlinetimeLimitStatus = "100";
        game.server.config.onlinetimeLimitStatusStep = 1;
        game.authorize();
        ConnectivityManager cm = (ConnectivityManager) game.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        // Logged in after the VPN is in place, so every switch has a chance to act during the
        // beats below.
        loginNewPlayer();

        beat();
        beat();
        // Zero is counted from asked, so requests from before this test's login cannot spoil it.
        assertEquals(0, count(HEART));
        assertEquals(0, count(ONLINE));
        assertNull(alert());
    }

    @Test
    public void permissionDialogHandsOnThePlayersChoice() {
        // A one-element array so the callback lambda can record that it ran.
        final boolean[] granted = new boolean[1];
        XJGame.showRequestPermission2Set(game.game, () -> granted[0] = true);
        View dialog = GameTestSupport.dialogView(game.game, PermissionDialog.class);

        // Not granted yet: the app's settings page opens and the dialog stays.
        GameTestSupport.click(dialog, "power_agree");
        // Without the permissions, agreeing opens the app's details page in settings instead of
        // calling back.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game.application).getNextStartedActivity().getAction());
        assertFalse(granted[0]);
        assertNotNull(shown(PermissionDialog.class));

        // With both permissions granted, the same tap now runs the callback and dismisses the
        // dialog.
        shadowOf(game.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        GameTestSupport.click(dialog, "power_agree");
        assertTrue(granted[0]);
        assertNull(shown(PermissionDialog.class));
    }

    @Test
    public void customerServiceOpensTheConfiguredPage() {
        // Read from the config the server will send, to compare with the page the web view loads.
        String url = game.server.config.customServiceStatusQQUrl;
        game.authorize();
        XJGame.showCustomerService(game.game);
        ActivityController<CustomServiceActivity> page = game.launch(CustomServiceActivity.class);
        assertEquals(url, shadowOf((WebView) view(page.get(), "web_view")).getLastLoadedUrl());
        assertEquals("客服QQ：123456789", XJGame.getCustomerService());
    }

    @Test
    public void solarEnginePropertiesAndOpenedLinksReachTheirSdks() {
        // With this switch on, the open-URL call is handed to the common SDK and returns true.
        game.server.config.douYinDataLinkStatus = "100";
        game.authorize();
        XJGame.setSolarEngineSuperProperties(game.game, "vip", "{\"level\":3}");
        assertTrue(SolarEngineManager.EVENTS.contains("setSuperProperties(vip, {\"level\":3})"));
        assertTrue(XJGame.gbCommonSDKHandleOpenURL("game://open?room=7"));
        assertTrue(GBCommonSDK.EVENTS.contains("handleOpenURL(game://open?room=7)"));
    }

    private void loginNewPlayer() {
        logIn(game.registerAccount("life" + System.nanoTime() % 1000000, "secret123"));
    }

    /** How often this test's game asked the server for that path. */
    private int count(String path) {
        // Counts only requests from index asked on, that is, those made after this test's player
        // started logging in.
        int n = 0;
        for (String p : game.server.requests.subList(asked, game.server.requests.size())) {
            if (p.equals(path)) n++;
        }
        return n;
    }

    /**
     * The player logs in on the SDK's screens over the game (paused meanwhile), then the game is in
     * front again: Android resumes it and it tells the SDK.
     */
    private void logIn(String name) {
        // Paused first, as the game is when the SDK's login screens cover it; the heartbeats stop
        // while it is in the background.
        XJGame.onPause(game.game);
        // Until the authorization the heartbeats ran on the last test's config and player: count from here.
        asked = game.server.requests.size();
        game.loginWithAccount(name, "secret123");
        // Pausing and resuming the game screen's controller runs Android's own lifecycle; the SDK
        // only hears of it through the onResume call that follows.
        game.gameScreen.pause().resume();
        XJGame.onResume(game.game);
    }

    /** The clock runs a minute and a half, then the heartbeat thread (a beat about every real second) takes a turn; until the condition holds. */
    private static void beatUntil(BooleanSupplier condition) {
        // The condition is checked before each turn, and the tenth failed check fails the test, so
        // it waits at most nine turns, which is 13.5 minutes of clock.
        for (int turn = 0; !condition.getAsBoolean(); turn++) {
            assertTrue("timed out waiting for the heartbeats", turn < 10);
            beat();
        }
    }

    private static void beat() {
        // Ninety seconds of looper time per turn; settle then gives the heartbeat thread real time
        // to send and get answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        GameTestSupport.settle();
    }

    /** The calls the SDK's shared request manager holds. */
    private static List<?> requestsKept() {
        // Reads the request manager's private calls field by reflection, so renaming that field
        // breaks this helper.
        return ReflectionHelpers.getField(RequestManager.getInstance(), "calls");
    }

    private DialogFragment shown(Class<? extends DialogFragment> type) {
        // Dialog fragments are looked up by the tag they are shown under, which is their class's
        // simple name.
        DialogFragment f = (DialogFragment) game.game.getFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    private static AlertDialog alert() {
        // Only the most recent alert is checked, so an older alert still on screen is not found.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
