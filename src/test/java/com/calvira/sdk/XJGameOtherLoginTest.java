/*
 * Drives the SDK's login flows end to end under Robolectric: each test sets up game.server's
 * config and accounts, opens the login home screen through loginAgain or loginHome, taps views by
 * id and then waits for the game's login callback to fill game.loggedIn or add to game.events. The
 * field asked records how many requests the server had seen just before a login, so asked(path)
 * looks only at the requests that login made. setUp clears the static carrier token and the WeChat
 * and Douyin auth values so a value set by one test does not carry into the next. tearDown
 * unregisters the logout callback for the same reason.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.click;
import static com.calvira.sdk.GameTestSupport.dialogView;
import static com.calvira.sdk.GameTestSupport.handBack;
import static com.calvira.sdk.GameTestSupport.lastToast;
import static com.calvira.sdk.GameTestSupport.settle;
import static com.calvira.sdk.GameTestSupport.type;
import static com.calvira.sdk.GameTestSupport.view;
import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.calvira.sdk.callback.LogoutAccountCallBack;
import com.calvira.sdk.dialog.beforelogin.ActivationCodeDialog;
import com.calvira.sdk.dialog.beforelogin.AutoLoginDialog;
import com.calvira.sdk.dialog.beforelogin.NormalUserLoginActivity;
import com.calvira.sdk.dialog.beforelogin.PrivacyPolicyFragment;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.dialog.beforelogin.TestNormalUserLoginActivity;
import com.calvira.sdk.dialog.beforelogin.UserAgreementDialog;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.login.DouyinLoginImp;
import com.calvira.sdk.login.TapTapLoginImp;
import com.calvira.sdk.login.WeiXinLoginImp;
import com.calvira.sdk.util.XJGame;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 6 and 7: auto-login from the stored accounts, switching account, logoutAccount, one-click,
 * WeChat/Douyin/TapTap, the game activation code and the test account, from XJGame.login through
 * the SDK's screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class XJGameOtherLoginTest {

    /**
     * Shared fixture for every test: it holds the test server, the game Activity, the recorded
     * login result and events, and the helpers that register accounts and launch screens.
     */
    private final GameTestSupport game = new GameTestSupport();
    /** The stand-in's requests before this test's login. */
    private int asked;

    @Before
    public void setUp() {
        game.start();
        // A null carrier token is the starting state; only logsInWithOneClick sets one, and the
        // timeout tests rely on it staying null.
        PhoneNumberAuthHelper.carrierToken = null;
        WeiXinLoginImp.app.authCode = null;
        WeiXinLoginImp.app.errorMessage = null;
        DouyinLoginImp.app.errorMessage = null;
    }

    @After
    public void tearDown() {
        // Only logoutAccountLogsOutAndTheNextLoginAsksAgain registers a callback; clearing it
        // keeps its listener out of later tests.
        XJGame.registerLogoutCallBack(null);
    }

    private String name() {
        // Keeps the last eight digits of the nanosecond clock, so 1234567890123 becomes
        // "p67890123"; names stay at most nine characters and differ between calls within a test.
        return "p" + System.nanoTime() % 100000000;
    }

    /** A first login with account and password: the account is stored. */
    private String firstLogin(String name) {
        // A successful account-and-password login is what stores the account locally, so a later
        // loginAgain finds it and shows the auto-login card.
        game.loginWithAccount(game.registerAccount(name, "secret123"), "secret123");
        return name;
    }

    /** XJGame.login: the login home screen, which starts the auto-login when an account is stored. */
    private Activity loginAgain() {
        // Clearing the result and the events first means every later waitUntil only sees what this
        // login produced.
        game.loggedIn = null;
        game.events.clear();
        // Snapshot of the request count for asked(path); requests made before this point are never
        // looked at.
        asked = game.server.requests.size();
        // Runs work left queued by the previous flow before XJGame.login starts the next one.
        settle();
        XJGame.login(game.game, game.loginCallBack());
        // Robolectric only records the start of an activity, so game.launch is what creates the
        // LoginHomeActivity that XJGame.login asked for.
        return game.launch(LoginHomeActivity.class).get();
    }

    /** The auto-login card while it shows, or null. */
    private static AutoLoginDialog shownCard() {
        // getShownDialogs can still list a card that has since been dismissed, so the isShowing
        // check filters those out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AutoLoginDialog && dialog.isShowing()) {
                return (AutoLoginDialog) dialog;
            }
        }
        return null;
    }

    /** Whether this test's login asked the stand-in for the path. */
    private boolean asked(String path) {
        // Only the entries from the snapshot on are searched: with 12 requests before and 15
        // after, entries 12 to 14 are checked. This relies on the request list only growing.
        return game.server.requests.subList(asked, game.server.requests.size()).contains(path);
    }

    private static float alpha(Activity activity) {
        // The tests read window alpha 0 as the home screen being hidden while a login runs, and
        // 1.0 as the screen shown to the player.
        return activity.getWindow().getAttributes().alpha;
    }

    @Test
    public void autoLogsInWithTheStoredAccount() {
        game.authorize();
        String name = firstLogin(name());
        loginAgain();
        // The auto-login runs with no taps; the test only waits for the callback and then checks
        // that it went through /web/login.jhtml.
        waitUntil(() -> game.loggedIn != null);
        assertEquals(name, game.loggedIn.getLoginName());
        assertTrue(asked("/web/login.jhtml"));
        assertEquals(name, XJGame.getUserName());
    }

    @Test
    public void autoLoginRefusedShowsTheMessageAndTheHomeScreen() {
        game.authorize();
        String name = firstLogin(name());
        // The password was changed elsewhere since: the stored one no longer logs in.
        game.server.accounts.get(name).password = "changed";
        // Changing the token too leaves the server nothing from the first login that it still
        // accepts.
        game.server.accounts.get(name).token = "changed";
        Activity home = loginAgain();
        waitUntil(() -> game.events.contains("onLoginFail"));
        // The server's refusal message reaches the player as the last toast, the game gets
        // onLoginFail, and the home screen turns fully opaque.
        assertEquals("密码错误", lastToast());
        assertEquals(null, game.loggedIn);
        assertEquals(1.0f, alpha(home), 0f);
    }

    @Test
    public void autoLoginCardClosedWithItsScreenSendsNoLogin() {
        game.authorize();
        firstLogin(name());
        // Frames keep the clock's pace: half a second into its slide, the game closes and the
        // card's window goes with it.
        ShadowChoreographer.setPaused(true);
        loginAgain();
        AutoLoginDialog card = shownCard();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Removing the decor view directly takes the card's window away without calling dismiss,
        // as happens when the window's owner goes away mid-slide.
        card.getWindow().getWindowManager().removeViewImmediate(card.getWindow().getDecorView());
        // Five more seconds run past anything the slide could still have scheduled, so a login
        // that was going to follow it would have been sent by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertFalse(asked("/web/login.jhtml"));
        // No success, failure or cancel is reported to the game for the closed card.
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void switchesAccountFromTheAutoLoginCard() {
        game.authorize();
        // The second account is only registered; firstLogin makes the first one the stored account
        // the card offers.
        String second = game.registerAccount(name(), "other123");
        String first = firstLogin(name());
        Activity home;
        // The stand-in answers one request at a time (under its lock): holding it keeps the
        // card's login unanswered until the player has tapped "切换账号".
        synchronized (game.server) {
            home = loginAgain();
            AutoLoginDialog card = shownCard();
            // The tap must close the card at once even though the card's own login request is
            // still waiting for the server.
            click(card.getWindow().getDecorView(), "tv_switch_account");
            assertFalse(card.isShowing());
        }
        // The game hears onLoginCancel first; get(0) also fails if no event was recorded at all.
        assertEquals("onLoginCancel", game.events.get(0));
        assertEquals(1.0f, alpha(home), 0f);

        // Outside the lock the held auto-login request can now be answered; settling lets that
        // answer arrive before the player moves on.
        settle();
        // other_login_view holds the alternative login entries; ll_account_login opens
        // NormalUserLoginActivity, which game.launch then creates.
        click(view(home, "other_login_view"), "ll_account_login");
        ActivityController<NormalUserLoginActivity> account = game.launch(NormalUserLoginActivity.class);
        type(account.get(), "et_account", second);
        type(account.get(), "et_password", "other123");
        // The agreement box must be ticked on this screen before btn_login goes ahead.
        click(account.get(), "cb_select_agreement");
        click(account.get(), "btn_login");
        waitUntil(() -> account.get().isFinishing());
        // The login only reaches the game after handBack returns the finished account screen's
        // result to the home screen.
        handBack(account.get(), home);
        waitUntil(() -> game.loggedIn != null);
        assertEquals(second, XJGame.getUserName());
        // The late answer to the first account's auto-login must not be reported as a success
        // after the switch.
        assertFalse(game.events.contains("onLoginSuccess " + first));
    }

    @Test
    public void logoutAccountLogsOutAndTheNextLoginAsksAgain() {
        game.authorize();
        firstLogin(name());
        // A one-element array lets the anonymous callback set a value the test can read
        // afterwards.
        final boolean[] switched = new boolean[1];
        XJGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onSwitch() {
                switched[0] = true;
            }
        });
        XJGame.logoutAccount();
        assertTrue(game.events.contains("onLogout"));
        assertFalse(XJGame.isLogin());
        // logoutAccount tells the game through onLogout, not through the registered onSwitch.
        assertFalse(switched[0]);

        Activity home = loginAgain();
        assertEquals(1.0f, alpha(home), 0f);
        assertEquals(null, shownCard());
        // After a logout the stored account is no longer used: no card, the screen shows right
        // away and no login request is sent.
        assertFalse(asked("/web/login.jhtml"));
    }

    /** XJGame.login after authorization, with no account stored: the login home screen. */
    private Activity loginHome() {
        // Tests that start with no stored account use this; the auto-login tests call authorize
        // and firstLogin themselves.
        game.authorize();
        return loginAgain();
    }

    @Test
    public void logsInWithOneClick() {
        game.server.config.oneClickLoginStatus = 100;
        String carrierToken = "carrier-token-" + System.nanoTime();
        // A token unique to this run lets the test find it in the request body sent to
        // /web/oneClickLogin.jhtml.
        PhoneNumberAuthHelper.carrierToken = carrierToken;
        loginHome();
        waitUntil(() -> game.loggedIn != null);
        // lastBodies keeps the latest body the server received for each path.
        assertTrue(game.server.lastBodies.get("/web/oneClickLogin.jhtml").contains(carrierToken));
        assertTrue(XJGame.isLogin());
        String name = game.loggedIn.getLoginName();
        assertEquals(name, XJGame.getUserName());
        // The same number after a logout: the same account.
        XJGame.logoutAccount();
        // No authorize call is needed for this second login; the carrier token is still set, so
        // one-click runs again.
        loginAgain();
        waitUntil(() -> game.loggedIn != null);
        assertTrue(asked("/web/oneClickLogin.jhtml"));
        assertEquals(name, game.loggedIn.getLoginName());
    }

    @Test
    public void oneClickTimesOutTwiceThenShowsTheHomeScreen() {
        game.server.config.oneClickLoginStatus = 100;
        Activity home = loginHome();
        // While one-click is running the home screen stays hidden at alpha 0.
        assertEquals(0f, alpha(home), 0f);
        // The first timeout is retried once, the screen stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(0f, alpha(home), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1f, alpha(home), 0f);
        assertTrue(game.events.isEmpty());
        // Neither attempt reaches the server, and the game is told nothing: the player is left on
        // the home screen.
        assertFalse(asked("/web/oneClickLogin.jhtml"));
    }

    @Test
    public void oneClickFailingSignsInAsAVisitorWhenTheConfigSaysSo() {
        game.server.config.oneClickLoginStatus = 100;
        game.server.config.visitorLoginStatus = "100";
        // With these visitor settings a failed one-click falls back to a visitor login instead of
        // showing the home screen.
        game.server.config.quickLoginDowngradeDealStatus = "1";
        loginHome();
        // 10.5 seconds covers both one-click timeouts, as in
        // oneClickTimesOutTwiceThenShowsTheHomeScreen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        waitUntil(() -> game.loggedIn != null);
        String visitor = game.loggedIn.getLoginName();
        // The new account is marked as a visitor on the server.
        assertEquals("100", game.server.accounts.get(visitor).visitor);
        assertEquals(visitor, XJGame.getUserName());
        // Logged out, the next failed one-click logs the stored visitor in again: no new account.
        XJGame.logoutAccount();
        loginAgain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        waitUntil(() -> game.loggedIn != null);
        assertEquals(visitor, game.loggedIn.getLoginName());
        assertTrue(asked("/web/login.jhtml"));
        // The stored visitor logs in through /web/login.jhtml; no /web/reg.jhtml request means no
        // second visitor was created.
        assertFalse(asked("/web/reg.jhtml"));
    }

    @Test
    public void accountsOfTheOldDatabaseLogInAndAVisitorAfterThem() {
        game.server.config.oneClickLoginStatus = 100;
        game.server.config.visitorLoginStatus = "100";
        game.server.config.quickLoginDowngradeDealStatus = "1";
        // An older version kept two accounts in its database, with no visitor value.
        String older = game.registerAccount(name(), "secret123");
        String latest = game.registerAccount(name(), "secret123");
        // Rows are written straight into xj_user_info with only user_no, login_name and login_pwd,
        // as the older database held them.
        SQLiteDatabase db = new LoginUserDbHelper(game.application).getWritableDatabase();
        for (String name : new String[] {older, latest}) {
            ContentValues row = new ContentValues();
            row.put("user_no", game.server.accounts.get(name).userNo);
            row.put("login_name", name);
            row.put("login_pwd", "secret123");
            db.insert("xj_user_info", null, row);
        }
        db.close();
        loginHome();
        waitUntil(() -> game.loggedIn != null);
        // Of the two rows, the one inserted last is the account that gets auto-logged in.
        assertEquals(latest, game.loggedIn.getLoginName());
        // Logged out, one-click fails and the player goes on as a new visitor.
        XJGame.logoutAccount();
        loginAgain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        waitUntil(() -> game.loggedIn != null);
        // With the older accounts logged out, one-click fails twice and the new account that logs
        // in is marked as a visitor.
        assertEquals("100", game.server.accounts.get(game.loggedIn.getLoginName()).visitor);
    }

    @Test
    public void logsInWithWeChat() {
        game.server.config.wxLoginType = 100;
        // The app id given to the WeChat call comes from setupAppId in this config JSON.
        game.server.config.wxLoginInfo = "{\"setupAppId\":\"wx-app\",\"setupAppSecrect\":\"wx-secret\"}";
        // The code WeChat returns to the SDK, which must show up in the third-party info request.
        WeiXinLoginImp.app.authCode = "wxcode1";
        // The game's screen was closed once (its onDestroy forwarded) and opened again.
        XJGame.onDestroy();
        Activity home = loginHome();
        settle();
        // Without the agreement ticked, the second consent comes first.
        click(view(home, "other_login_view"), "ll_wei_xin_login");
        // The second consent screen is launched in front of the home screen; confirming it goes on
        // to the WeChat login.
        Activity consent = game.launch(SecondPrivacyAgreementActivity.class).get();
        click(consent, "btn_confirm");
        handBack(consent, home);
        waitUntil(() -> game.loggedIn != null);
        assertEquals("wx-app", WeiXinLoginImp.app.params.get("app_id"));
        assertTrue(game.server.lastBodies.get("/web/getThirdUserInfo.jhtml").contains("wxcode1"));
        // WeChat logins carry login type "6" on the returned user.
        assertEquals("6", game.loggedIn.getLoginType());
        assertTrue(XJGame.isLogin());
    }

    @Test
    public void weChatRefusedOrCancelledReachesTheGame() {
        game.server.config.wxLoginType = 100;
        Activity home = loginHome();
        // Ticking the box on the home screen itself skips the second consent screen.
        view(home, "cb_select_agreement").performClick();
        // A WeChat error message must reach the game as onLoginFail and the player as the toast.
        WeiXinLoginImp.app.errorMessage = "用户拒绝授权";
        settle();
        click(view(home, "other_login_view"), "ll_wei_xin_login");
        waitUntil(() -> game.events.contains("onLoginFail"));
        assertEquals("用户拒绝授权", lastToast());

        // With no error and no auth code (cleared in setUp), WeChat gives nothing back and the
        // game gets onLoginCancel instead.
        WeiXinLoginImp.app.errorMessage = null;
        settle();
        click(view(home, "other_login_view"), "ll_wei_xin_login");
        waitUntil(() -> game.events.contains("onLoginCancel"));
        // Neither attempt asks the server for third-party user info, and no login is kept.
        assertFalse(asked("/web/getThirdUserInfo.jhtml"));
        assertFalse(XJGame.isLogin());
    }

    /** The login home screen with the agreement ticked, then a tap on the entry: the player logged in. */
    private String logInThrough(String entry) {
        // Used for several logins in a row: each call resets loggedIn and events, ticks the
        // agreement and taps the given entry.
        Activity home = loginAgain();
        view(home, "cb_select_agreement").performClick();
        settle();
        click(view(home, "other_login_view"), entry);
        waitUntil(() -> game.loggedIn != null);
        // Logging out right away lets the next call start with no one logged in; game.loggedIn
        // still holds the user read on the next line.
        XJGame.logoutAccount();
        return game.loggedIn.getLoginName();
    }

    @Test
    public void logsInWithDouyinAndTapTap() {
        game.server.config.dyloginStatus = 100;
        game.server.config.tapTapLoginStatus = 100;
        game.authorize();
        DouyinLoginImp.app.authCode = "dycode1";
        // Douyin and TapTap use the same /web/getThirdUserInfo.jhtml path; the Douyin code must be
        // in its body.
        String douyin = logInThrough("ll_douyin_login");
        assertTrue(game.server.lastBodies.get("/web/getThirdUserInfo.jhtml").contains("dycode1"));
        assertEquals("9", game.loggedIn.getLoginType());
        TapTapLoginImp.app.authCode = "tapcode1";
        String first = logInThrough("ll_taptap_login");
        assertEquals("8", game.loggedIn.getLoginType());
        TapTapLoginImp.app.authCode = "tapcode2";
        // A different TapTap code gives a different account, and the Douyin account differs from
        // the TapTap one.
        assertNotEquals(first, logInThrough("ll_taptap_login"));
        assertNotEquals(douyin, first);
    }

    @Test
    public void douyinErrorReachesTheGame() {
        game.server.config.dyloginStatus = 100;
        Activity home = loginHome();
        view(home, "cb_select_agreement").performClick();
        // A Douyin error message must reach the game as onLoginFail and the player as the toast.
        DouyinLoginImp.app.errorMessage = "抖音授权失败";
        settle();
        click(view(home, "other_login_view"), "ll_douyin_login");
        waitUntil(() -> game.events.contains("onLoginFail"));
        assertEquals("抖音授权失败", lastToast());
        assertFalse(XJGame.isLogin());
    }

    @Test
    public void logsInWithAGameActivationCode() {
        game.server.config.gameActivationCodeStatus = "100";
        // Only codes in this set are accepted by the server's activation check.
        game.server.activationCodes.add("ACT-2024");
        String name = game.registerAccount(name(), "secret123");
        Activity home = loginHome();
        settle();
        // With activation codes on, the account entry sits under
        // other_login_view_game_activation_code.
        click(view(home, "other_login_view_game_activation_code"), "ll_account_login");
        ActivityController<NormalUserLoginActivity> account = game.launch(NormalUserLoginActivity.class);
        type(account.get(), "et_account", name);
        type(account.get(), "et_password", "secret123");
        click(account.get(), "cb_select_agreement");
        click(account.get(), "btn_login");
        // After btn_login the activation code dialog opens on the account screen, before any login
        // reaches the game.
        View dialog = dialogView(account.get(), ActivationCodeDialog.class);
        type(dialog, "et_code", "WRONG-1");
        click(dialog, "btn_confirm");
        // An unknown code gives the "激活码无效" toast, keeps the player logged out and leaves the
        // dialog open for another try.
        waitUntil(() -> "激活码无效".equals(lastToast()));
        assertFalse(XJGame.isLogin());

        // The same dialog takes the second code; once it passes, the account screen finishes and
        // the login goes on as usual.
        type(dialog, "et_code", "ACT-2024");
        click(dialog, "btn_confirm");
        waitUntil(() -> account.get().isFinishing());
        handBack(account.get(), home);
        waitUntil(() -> game.loggedIn != null);
        assertEquals(name, game.loggedIn.getLoginName());
        // The code was checked at /public/checkGameActivationCode during this login.
        assertTrue(asked("/public/checkGameActivationCode"));
    }

    @Test
    public void logsInWithATestAccount() {
        game.server.config.accountInvestigationStatus = 100;
        String name = game.registerAccount(name(), "secret123");
        Activity home = loginHome();
        settle();
        click(view(home, "other_login_view"), "ll_test_account_login");
        // The test account entry opens its own screen, TestNormalUserLoginActivity.
        ActivityController<TestNormalUserLoginActivity> test = game.launch(TestNormalUserLoginActivity.class);
        // Each link opens its own document.
        click(test.get(), "tv_user_agreement");
        // dialogView is expected to find the user agreement dialog on the test account screen.
        dialogView(test.get(), UserAgreementDialog.class);
        click(test.get(), "tv_privacy_policy");
        dialogView(test.get(), PrivacyPolicyFragment.class);
        type(test.get(), "et_account", name);
        type(test.get(), "et_password", "secret123");
        click(test.get(), "cb_select_agreement");
        click(test.get(), "btn_login");
        waitUntil(() -> test.get().isFinishing());
        handBack(test.get(), home);
        waitUntil(() -> game.loggedIn != null);
        assertEquals(name, game.loggedIn.getLoginName());
        // Test account logins carry login type "11".
        assertEquals("11", game.loggedIn.getLoginType());
    }

    @Test
    public void testAccountScreenRefusesAnEmptyAccountOrAWrongPassword() {
        game.server.config.accountInvestigationStatus = 100;
        String name = game.registerAccount(name(), "secret123");
        Activity home = loginHome();
        settle();
        click(view(home, "other_login_view"), "ll_test_account_login");
        Activity test = game.launch(TestNormalUserLoginActivity.class).get();
        click(test, "cb_select_agreement");
        click(test, "btn_login");
        // An empty account is refused on the screen itself, so the toast is already there without
        // waiting.
        assertEquals("请输入账号", lastToast());
        type(test, "et_account", name);
        type(test, "et_password", "wrong999");
        click(test, "btn_login");
        // A wrong password goes to the server, whose refusal comes back as the toast.
        waitUntil(() -> "密码错误".equals(lastToast()));
        // A refused login leaves the test account screen open and the player logged out.
        assertFalse(test.isFinishing());
        assertFalse(XJGame.isLogin());
    }
}
