/*
 * Tests the floating ball and the user centre it opens, end to end through XJGame against
 * StubServer. Each test logs in a fresh certified account, optionally prepared first, finds the
 * ball among the views held by Robolectric's WindowManager, taps it, and follows CalviRaActivity
 * screens and dialogs by their ids and texts. Switches in StubServer's config decide which centre
 * and which menu items appear. Assertions check both the UI and the server's account records.
 * tearDown removes the ball, logs out and unregisters the callback, because the SDK holds these in
 * static state between tests.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.click;
import static com.calvira.sdk.GameTestSupport.dialogView;
import static com.calvira.sdk.GameTestSupport.lastToast;
import static com.calvira.sdk.GameTestSupport.type;
import static com.calvira.sdk.GameTestSupport.view;
import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvira.sdk.activity.CustomServiceActivity;
import com.calvira.sdk.callback.LogoutAccountCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.dialog.afterlogin.BindRoleDialog;
import com.calvira.sdk.dialog.afterlogin.ImmaturityRemainingAvailableTipsActivity;
import com.calvira.sdk.dialog.afterlogin.ValidPhoneUserCenterActivity;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.certification.XJCertificationActivity;
import com.calvira.sdk.function.feedback.ProblemFeedbackDialog;
import com.calvira.sdk.function.feedback.UserHelpPowerActivity;
import com.calvira.sdk.function.floatview.FloatView;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.manager.UserInfoManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.stub.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.Consumer;

/** Job 10: the floating ball and the user centre it opens, from XJGame, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The identity number every prepared account carries, which the passing certification inputs
     * reuse. Tests enter other numbers to trigger refusals.
     */
    private static final String ID_CODE = "110101199001011234";
    /**
     * A new instance per test, so events and loggedIn start empty each time.
     */
    private final GameTestSupport game = new GameTestSupport();
    /**
     * The server's record of the account that login() signed in. Tests read and change it
     * directly.
     */
    private StubServer.Account account;

    @Before
    public void setUp() {
        // start must run first, because it resets the server config that the next line changes.
        game.start();
        // "100" here shows the ball with the native centre. Tests that want the web centre clear
        // it and set btSuspendedBallStatus instead.
        game.server.config.suspendedBallStatus = "100";
    }

    /** The SDK keeps the user and the ball across tests: none is left for the next test. */
    @After
    public void tearDown() {
        // Pausing the game screen removes the ball. Waiting until it is gone or detached keeps it
        // out of the next test's view list.
        XJGame.onPause(game.game);
        waitUntil(() -> ball() == null || ball().getParent() == null);
        // Logging out and dropping the callback clear the SDK's static user and listener.
        XJGame.logoutAccount();
        XJGame.registerLogoutCallBack(null);
    }

    /** Authorizes, logs a new certified account in (prepared first) and resumes the game screen. */
    private void login(Consumer<StubServer.Account> prepare) {
        // Authorization must come before registration and login.
        game.authorize();
        // nanoTime modulo 1,000,000 varies the name so accounts from other tests in the run do not
        // clash. For example, 123456789012 gives centre789012.
        String name = game.registerAccount("centre" + System.nanoTime() % 1000000, "secret123");
        account = game.server.accounts.get(name);
        // The account is certified, with a name and ID_CODE, before login, so login does not stop
        // at certification unless prepare undoes this.
        account.certified = true;
        account.realName = "张三";
        account.idCode = ID_CODE;
        // prepare runs after these defaults, so a test can override any of them, for example
        // certified=false or another idCode.
        prepare.accept(account);
        game.loginWithAccount(name, "secret123");
        // Called again after the login screens, as a game would on coming back to the front. The
        // ball checks depend on it.
        XJGame.onResume(game.game);
    }

    private FloatView ball() {
        // The ball is a view added to the window manager rather than to an activity layout, so it
        // is found in the shadow's list of added views.
        WindowManager wm = (WindowManager) game.game.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatView) return (FloatView) v;
        }
        // Null means no ball is attached.
        return null;
    }

    /** Taps the ball: the user centre. */
    private CalviRaActivity openCentre() {
        // Tapping the ball starts CalviRaActivity, and launch waits for it and builds it.
        ball().performClick();
        return game.launch(CalviRaActivity.class).get();
    }

    /** The page the user-centre screen shows. */
    private static Fragment page(Activity centre) {
        // With a condition that is already true, waitUntil only runs its final idle. That lets the
        // pending fragment transaction finish before the lookup.
        waitUntil(() -> true);
        // The page is whichever fragment sits in the fl_content container.
        return centre.getFragmentManager().findFragmentById(ResourceHelper.getInstance(centre).getId("fl_content"));
    }

    private static String phone() {
        // nanoTime modulo 10^8 is zero-padded to eight digits after 139, giving an 11-digit
        // number. For example, a remainder of 12345678 gives 13912345678.
        return String.format("139%08d", System.nanoTime() % 100000000);
    }

    /** The row of a list or grid whose text view shows the text. */
    private static View row(View root, String listId, String textId, String text) {
        AdapterView<?> list = (AdapterView<?>) view(root, listId);
        // The adapter is set only once the list's data has arrived, so this waits for it.
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than taken from the list on screen.
            // A tap on it reaches the SDK only through listeners the adapter attaches in getView.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) view(row, textId)).getText().toString())) return row;
        }
        // Fails when no row shows exactly this text.
        throw new AssertionError("no row " + text);
    }

    /** Taps an item of the user centre's menu. */
    private static void tapItem(Activity centre, String name) {
        // The centre's menu is gridView, and its items are matched by the name shown in tv_name.
        assertTrue(row(centre.getWindow().getDecorView(), "gridView", "tv_name", name).performClick());
        // Runs what the tap posted, such as starting the next screen.
        waitUntil(() -> true);
    }

    @Test
    public void ballOpensNativeCentreAndHides() {
        // The coins value set on the server record is checked in the centre's platform-coin field
        // below.
        login(a -> a.coins = "88");
        assertNotNull(ball());
        CalviRaActivity centre = openCentre();
        // suspendedBallStatus "100" from setUp makes the centre show its native main page.
        assertTrue(page(centre) instanceof UserCenterMainFragment);
        assertEquals(account.loginName, ((TextView) view(centre, "tv_user_name")).getText().toString());
        // The coin text fills in after a request, so it is polled rather than read once.
        waitUntil(() -> "88".equals(((TextView) view(centre, "tv_platform_coin")).getText().toString()));

        // onPause removes the ball, and showSdkFloatWindow and closeSdkFloatWindow add and remove
        // it directly.
        XJGame.onPause(game.game);
        assertNull(ball());
        XJGame.showSdkFloatWindow(game.game);
        assertNotNull(ball());
        XJGame.closeSdkFloatWindow(game.game);
        assertNull(ball());

        // the game's screen made anew: the ball goes with it
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        XJGame.onResume(again);
        // The ball is created again with the newly resumed activity as its context.
        assertSame(again, ball().getContext());
        // Pointing game.game at the new screen lets tearDown pause the screen the ball now belongs
        // to.
        game.game = again;
    }

    @Test
    public void closeButtonTurnsTheBallOff() {
        login(a -> { });
        CalviRaActivity centre = openCentre();
        // The centre's own close button finishes the centre and removes the ball.
        click(centre, "btn_close_floatball");
        assertTrue(centre.isFinishing());
        assertNull(ball());
        // Unlike a pause, this choice survives onResume: the ball stays off.
        XJGame.onResume(game.game);
        assertNull(ball());
    }

    @Test
    public void webCentreBridgeOpensPagesAndSwitchesAccount() {
        // the web centre's switch alone shows the ball
        game.server.config.suspendedBallStatus = "";
        // Only btSuspendedBallStatus is "100", which selects the web centre.
        game.server.config.btSuspendedBallStatus = "100";
        login(a -> { });
        // Set by the logout callback. It is a one-element array so the anonymous class can write
        // to it.
        final boolean[] switched = new boolean[1];
        XJGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onSwitch() {
                switched[0] = true;
            }
        });
        CalviRaActivity centre = openCentre();
        assertTrue(page(centre) instanceof UserCenterWebFragment);
        WebView web = (WebView) view(centre, "webview");
        // The page's JavaScript reaches the SDK through the object registered under the name
        // launcher, and the test calls its methods directly as the page would.
        UserCenterWebFragment.JsBridge bridge = (UserCenterWebFragment.JsBridge) shadowOf(web).getJavascriptInterface("launcher");
        // Asking for real-name authentication opens a second CalviRaActivity on the certification
        // page.
        bridge.callRealNameAuthBt();
        CalviRaActivity certify = game.launch(CalviRaActivity.class).get();
        assertTrue(page(certify) instanceof CertificationFragment);
        type(certify, "et_real_name", "张三");
        type(certify, "et_id_card", ID_CODE);
        click(certify, "tv_certification");
        // A matching name and ID finish the certification screen.
        waitUntil(certify::isFinishing);

        // callLoginOutBt logs the user out and calls onSwitch on the registered
        // LogoutAccountCallBack. The SDK then starts the login home screen.
        bridge.callLoginOutBt();
        waitUntil(() -> switched[0]);
        assertFalse(XJGame.isLogin());
        game.launch(LoginHomeActivity.class);
        XJGame.onResume(game.game);
        // With nobody logged in, onResume shows no ball.
        assertNull(ball());
    }

    @Test
    public void certifiesAtLoginThenBallShows() {
        // certified=false makes the SDK open the certification form after login, and no ball
        // appears until the form is completed.
        login(a -> a.certified = false);
        assertNull(ball());
        Activity form = game.launch(XJCertificationActivity.class).get();
        // Submitting an empty form reports the first missing field in a toast.
        click(form, "btn_certification");
        assertEquals("请输入真实姓名", lastToast());
        type(form, "et_real_name", "李四");
        // This ID is refused on every submit.
        type(form, "et_id_card", "12345");
        // a third refusal locks the form for 60 s
        for (int i = 0; i < 3; i++) click(form, "btn_certification");
        // The lock shows as a disabled button. It is polled because the refusals come back
        // asynchronously.
        waitUntil(() -> !view(form, "btn_certification").isEnabled());
        assertEquals("身份信息有误", lastToast());
        // Refusals leave the server record uncertified.
        assertFalse(account.certified);
        // Advancing the main looper's clock by 61 s lets the 60 s lock run out without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(view(form, "btn_certification").isEnabled());

        type(form, "et_id_card", ID_CODE);
        click(form, "btn_certification");
        waitUntil(form::isFinishing);
        // On success the form reports RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(account.certified);
        XJGame.onResume(game.game);
        // Once the account is certified, resuming the game shows the ball.
        assertNotNull(ball());
    }

    @Test
    public void minorIsToldTheTimeLeft() {
        // With this idCode the SDK treats the player as a minor and, after login, shows the tips
        // screen.
        login(a -> a.idCode = "110101201501011234");
        Activity tips = game.launch(ImmaturityRemainingAvailableTipsActivity.class).get();
        assertTrue(((TextView) view(tips, "tv_message")).getText().toString().contains("未成年"));
        // Confirming closes the tips screen.
        click(tips, "btn_confirm");
        assertTrue(tips.isFinishing());
    }

    @Test
    public void bindsPhoneFromCentre() {
        // This switch adds the bind-phone item to the centre's menu.
        game.server.config.suspendedBallBindingPhoneStatus = "100";
        String phone = phone();
        login(a -> { });
        CalviRaActivity centre = openCentre();
        tapItem(centre, "绑定手机号");
        CalviRaActivity check = game.launch(CalviRaActivity.class).get();
        // For a certified user, the bind-phone flow first asks for name and ID again as a check.
        assertTrue(page(check) instanceof CheckCertificationFragment);
        type(check, "et_real_name", "李四");
        type(check, "et_id_card", "110101200001011234");
        click(check, "tv_certification");
        // Inputs that differ from the stored record are refused with a toast, and the page stays.
        waitUntil(() -> "姓名或身份证号与实名信息不符".equals(lastToast()));
        assertTrue(page(check) instanceof CheckCertificationFragment);
        // The refusal leaves the stored name and ID unchanged.
        assertEquals("张三", account.realName);
        assertEquals(ID_CODE, account.idCode);
        type(check, "et_real_name", "张三");
        type(check, "et_id_card", ID_CODE);
        click(check, "tv_certification");
        // Matching inputs move the same screen on to the bind-phone page.
        waitUntil(() -> page(check) instanceof BindPhoneFragment);

        type(check, "et_phone", phone);
        click(check, "tv_send_code");
        // The server records the code it sent to each phone, so a recorded code shows the send
        // request went through.
        waitUntil(() -> game.server.lastVerifyCode(phone) != null);
        // Picks whichever of 000000 and 111111 differs from the real code, so the wrong-code path
        // is always taken.
        type(check, "et_code", "000000".equals(game.server.lastVerifyCode(phone)) ? "111111" : "000000");
        click(check, "tv_bind_phone");
        waitUntil(() -> "验证码错误".equals(lastToast()));

        type(check, "et_code", game.server.lastVerifyCode(phone));
        click(check, "tv_bind_phone");
        // The right code replaces the page with a MessagePage and stores the phone on the account.
        waitUntil(() -> page(check) instanceof DialogFragmentFactory.MessagePage);
        assertEquals("您已成功绑定手机号", ((TextView) view(check, "tv_message")).getText().toString());
        assertEquals(phone, account.phone);
    }

    @Test
    public void changesPasswordFromCentre() {
        String phone = phone();
        // The account has a phone, which the set-password form shows as its account and sends the
        // code to.
        login(a -> a.phone = phone);
        CalviRaActivity centre = openCentre();
        // Kept to show that the password is unchanged after a refusal and changed after success.
        String before = account.password;
        tapItem(centre, "设置密码");
        Activity form = game.launch(ValidPhoneUserCenterActivity.class).get();
        assertEquals(phone, ((TextView) view(form, "et_account")).getText().toString());
        click(form, "tv_get_code");
        waitUntil(() -> game.server.lastVerifyCode(phone) != null);
        type(form, "et_code", game.server.lastVerifyCode(phone));
        // A one-character password is refused by length, and the stored password stays as it was.
        type(form, "et_password", "1");
        click(form, "btn_next");
        waitUntil(() -> "密码需为6-20位".equals(lastToast()));
        assertEquals(before, account.password);

        type(form, "et_password", "newpass123");
        click(form, "btn_next");
        waitUntil(() -> "修改密码成功！".equals(lastToast()));
        // After the success toast, the stored password differs from the saved one.
        assertFalse(before.equals(account.password));
    }

    @Test
    public void receivesGiftForChosenRole() {
        // With no role chosen, the first tap on receive asks for a role instead of receiving the
        // gift.
        SdkConfig.gameRoleId = "";  // the SDK keeps the chosen role across tests
        // The server offers one gift, with id 1 and code NEWBIE-0001.
        game.server.gifts.add(new StubServer.Gift("1", "新手礼包", "NEWBIE-0001"));
        login(a -> {
            JsonObject role = new JsonObject();
            role.addProperty("gamersRoleId", "r1");
            role.addProperty("gamersRole", "剑士");
            role.addProperty("serverId", "s1");
            role.addProperty("serverName", "一区");
            // The account's only role, r1, is the one the picker below offers first.
            a.roles.add(role);
        });
        CalviRaActivity centre = openCentre();
        tapItem(centre, "礼包中心");
        CalviRaActivity gifts = game.launch(CalviRaActivity.class).get();
        View root = gifts.getWindow().getDecorView();
        // The gift page requests the player's roles. The test waits for that request and then
        // pauses for the answer.
        waitUntil(() -> game.server.requests.contains("/web/getServerGameRoleInfo.jhtml"));
        GameTestSupport.settle();  // the roles' answer
        // This first tap on receive, with no role chosen, opens BindRoleDialog.
        click(row(root, "list_view", "tv_gift_name", "新手礼包"), "tv_receive");
        // no role chosen yet: choose one
        View bind = dialogView(gifts, BindRoleDialog.class);
        // The server picker opens a popup window whose list holds the roles. Item 0 is r1.
        click(bind, "ll_server");
        ListView roles = (ListView) view(shadowOf(game.application).getLatestPopupWindow().getContentView(), "list");
        roles.performItemClick(roles.getAdapter().getView(0, null, roles), 0, 0);
        click(bind, "tv_confirm");
        // Confirming stores the chosen role's id in SdkConfig.gameRoleId.
        assertEquals("r1", SdkConfig.gameRoleId);

        // The row is rebuilt after the role change, and the same receive view is then tapped
        // twice.
        View receive = view(row(root, "list_view", "tv_gift_name", "新手礼包"), "tv_receive");
        receive.performClick();
        waitUntil(() -> "领取成功".equals(lastToast()));
        // The server records which code the account received for gift 1.
        assertEquals("NEWBIE-0001", account.receivedGifts.get("1"));
        receive.performClick();
        // A second tap on the same gift is refused.
        waitUntil(() -> "已领取过该礼包".equals(lastToast()));

        // The first right-hand title text opens the player's own gifts in a new CalviRaActivity.
        click(gifts, "tv_right_first_text");
        CalviRaActivity mine = game.launch(CalviRaActivity.class).get();
        assertTrue(page(mine) instanceof GiftCenterPage);
        View mineRoot = mine.getWindow().getDecorView();
        View gift = row(mineRoot, "list_view", "tv_gift_name", "新手礼包");
        // The received code is shown there with its label.
        assertEquals("礼包码：NEWBIE-0001", ((TextView) view(gift, "tv_gift_code")).getText().toString());
    }

    @Test
    public void listsLoginDevices() {
        login(a -> { });
        CalviRaActivity centre = openCentre();
        tapItem(centre, "登陆管理");
        CalviRaActivity devices = game.launch(CalviRaActivity.class).get();
        assertTrue(page(devices) instanceof LoginManagerFragment);
        // ll_all gets one child per device the server holds for the account. It is polled until
        // the list is filled.
        waitUntil(() -> ((android.view.ViewGroup) view(devices, "ll_all")).getChildCount() == account.devices.size());
        // The first tv_addr shows the IP the server recorded, which is loopback for these local
        // requests.
        assertEquals("登录IP:127.0.0.1", ((TextView) view(devices, "tv_addr")).getText().toString());
    }

    @Test
    public void sendsFeedbackFromHelp() {
        // These two switches add the privacy item to the menu and the feedback button to the help
        // screen.
        game.server.config.suspendedBallPrivacyStatus = "100";
        game.server.config.mobileFeedbackButtonStatus = "100";
        login(a -> { });
        CalviRaActivity centre = openCentre();
        tapItem(centre, "隐私政策");
        Activity help = game.launch(UserHelpPowerActivity.class).get();
        click(help, "feedback_question");
        View feedback = dialogView(help, ProblemFeedbackDialog.class);
        // the dialog lives on the help screen: that screen stays
        assertFalse(help.isFinishing());
        click(feedback, "btn_log_problem_feedback");
        // Submitting without a problem type is refused with a toast.
        assertEquals("问题类型不能为空", lastToast());
        click(feedback, "ll_problem_feedback");
        ListView types = (ListView) view(shadowOf(game.application).getLatestPopupWindow().getContentView(), "list");
        // Picks the third type in the popup list. The text of that type is looked for in the sent
        // body below.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        type(feedback, "et_problem_remark", "支付后没有到账");
        // Two pauses, over 2.2 s in total, keep the submit tap out of the SDK's repeated-tap
        // window.
        GameTestSupport.settle();
        GameTestSupport.settle();
        click(feedback, "btn_log_problem_feedback");
        // The dialog fragment is removed once the feedback has been sent.
        waitUntil(() -> help.getFragmentManager().findFragmentByTag("ProblemFeedbackDialog") == null);
        // The last body sent to the feedback endpoint carries the chosen type.
        assertTrue(game.server.lastBodies.get("/public/userFeedBackLog.jhtml").contains("订单支付"));
    }

    @Test
    public void opensCustomerService() {
        login(a -> { });
        CalviRaActivity centre = openCentre();
        tapItem(centre, "人工客服");
        // Building the CalviRaActivity that the menu item starts lets it start the
        // customer-service screen in turn.
        game.launch(CalviRaActivity.class);
        Activity service = game.launch(CustomServiceActivity.class).get();
        // The web view loads exactly the URL configured in customServiceStatusQQUrl.
        assertEquals(game.server.config.customServiceStatusQQUrl, shadowOf((WebView) view(service, "web_view")).getLastLoadedUrl());
    }

    @Test
    public void switchingRoleKeepsTheRoleShown() {
        SdkConfig.gameRoleId = "r2";  // chosen before
        login(a -> {
            JsonObject role = new JsonObject();
            role.addProperty("gamersRoleId", "r2");
            role.addProperty("gamersRole", "法师");
            // The server knows r2, so the saved choice resolves to a role name.
            a.roles.add(role);
        });
        tapItem(openCentre(), "礼包中心");
        CalviRaActivity gifts = game.launch(CalviRaActivity.class).get();
        waitUntil(() -> game.server.requests.contains("/web/getServerGameRoleInfo.jhtml"));
        GameTestSupport.settle();  // the roles' answer
        // The second right-hand title text opens BindRoleDialog for switching roles.
        click(gifts, "tv_right_second_text");
        View bind = dialogView(gifts, BindRoleDialog.class);
        // The dialog starts from the role saved earlier rather than from an empty choice.
        assertEquals("法师", ((TextView) view(bind, "tv_role")).getText().toString());
        click(bind, "tv_confirm");
        // Confirming without picking another role keeps r2.
        assertEquals("r2", SdkConfig.gameRoleId);
    }

    @Test
    public void bindPhoneWithUnsetCertificationCertifiesFirstAndBackReturns() {
        game.server.config.suspendedBallBindingPhoneStatus = "100";
        login(a -> { });
        CalviRaActivity centre = openCentre();
        // a user whose certification flag the server left unset
        UserInfoManager.getUserInfo().setIsCertification(null);
        tapItem(centre, "绑定手机号");
        CalviRaActivity check = game.launch(CalviRaActivity.class).get();
        // With the flag null, the SDK opens full certification rather than the check page.
        assertTrue(page(check) instanceof CertificationFragment);
        type(check, "et_real_name", "张三");
        type(check, "et_id_card", ID_CODE);
        click(check, "tv_certification");
        // Certification moves the same screen on to the bind-phone page.
        waitUntil(() -> page(check) instanceof BindPhoneFragment);

        // Back from the bind-phone page returns to certification, and a second back finishes the
        // screen.
        check.onBackPressed();
        assertTrue(page(check) instanceof CertificationFragment);
        check.onBackPressed();
        assertTrue(check.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStripClosesOnRightHalfOnly() {
        // Selects the web centre, as in webCentreBridgeOpensPagesAndSwitchesAccount.
        game.server.config.suspendedBallStatus = "";
        game.server.config.btSuspendedBallStatus = "100";
        login(a -> { });
        CalviRaActivity centre = openCentre();
        // In landscape the centre is a strip, and only a release in the right half closes it. For
        // example, at a width of 800, x=320 keeps it open and x=480 closes it.
        int width = centre.getResources().getDisplayMetrics().widthPixels;
        // An ACTION_UP at y=100, sent with no preceding down event.
        centre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 0.4f, 100, 0));
        assertFalse(centre.isFinishing());
        centre.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 0.6f, 100, 0));
        assertTrue(centre.isFinishing());
    }
}
