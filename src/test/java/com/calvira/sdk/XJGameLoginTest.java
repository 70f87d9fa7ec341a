/*
 * Runs the SDK's login and registration flows end to end: XJGame.login opens the login home
 * screen, and the tests launch the activities the SDK started, type into and tap views by id name,
 * then wait for the server's reply, a toast or the game's login callback. Each test starts a fresh
 * GameTestSupport and authorizes first. Accounts, verification codes and request bodies are read
 * back from the test server, and names and phone numbers come from System.nanoTime so tests don't
 * share accounts. Screens the SDK opened for a result hand it back with handBack or finishLogin,
 * after which the callback fills game.loggedIn.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvira.sdk.dialog.afterlogin.UpdatePasswordDialog;
import com.calvira.sdk.dialog.afterlogin.ValidPhoneDialog;
import com.calvira.sdk.dialog.beforelogin.NormalUserLoginActivity;
import com.calvira.sdk.dialog.beforelogin.RegisterDialog;
import com.calvira.sdk.dialog.beforelogin.RegisterFragment;
import com.calvira.sdk.dialog.beforelogin.SecondPrivacyAgreementActivity;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.function.base.CalviRaActivity;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.function.login.LoginManager;
import com.calvira.sdk.util.XJGame;
import com.calvira.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 3 to 5: login from XJGame, through the SDK's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XJGameLoginTest {

    /**
     * A new support object per test: its own game activity, server config and recorded callback
     * events.
     */
    private final GameTestSupport game = new GameTestSupport();

    @Before
    public void setUp() {
        game.start();
    }

    @Test
    public void logsInWithAccountAndPassword() {
        game.authorize();
        String name = game.registerAccount(name(), "secret123");
        game.loginWithAccount(name, "secret123");
        assertEquals(name, game.loggedIn.getLoginName());
        assertTrue(XJGame.isLogin());
        assertEquals(name, XJGame.getUserName());
        assertTrue(game.server.lastBodies.get("/web/login.jhtml").contains("\"pid\":\"1001\""));

        // Next time the account screen offers the stored account.
        XJGame.logoutAccount();
        Activity account = accountScreen(home());
        // Both fields are filled from the account stored by the earlier successful login.
        assertEquals(name, text(account, "et_account"));
        assertEquals("secret123", text(account, "et_password"));
    }

    @Test
    public void accountLoginShowsRefusals() {
        game.authorize();
        String name = game.registerAccount(name(), "secret123");
        Activity home = home();
        // Six quick taps on the login screen turn the SDK's log on.
        for (int i = 0; i < 6; i++) {
            click(home, "ll_xj_root");
        }
        Activity account = accountScreen(home);
        // Empty input is refused on the screen itself, so the toast is there at once with no
        // server round trip.
        submit(account, "", "");
        assertEquals("请输入账号", lastToast());

        submit(account, name, "wrong123");
        // A wrong password is refused by the server, so the toast comes asynchronously and the
        // screen stays open.
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertFalse(account.isFinishing());
        assertFalse(XJGame.isLogin());
        // With the log on, the user info is logged, but the typed wrong password never appears in
        // any log line.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("UserInfo{")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("wrong123")));
    }

    @Test
    public void loginWithoutNetworkTellsTheGame() {
        game.authorize();
        ConnectivityManager cm = (ConnectivityManager) game.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: login stops before any request, shows a toast and reports onLoginFail
        // as the game's latest event.
        shadowOf(cm).setActiveNetworkInfo(null);
        XJGame.login(game.game, game.loginCallBack());
        assertEquals("网络错误", lastToast());
        assertEquals("onLoginFail", game.events.get(game.events.size() - 1));
    }

    @Test
    public void quickRegisterLogsIn() {
        // With this switch on, the quick-register entry on the home screen opens a dialog that
        // proposes an account name.
        game.server.config.noPhoneRegisterStatus = "100";
        game.authorize();
        Activity home = home();
        click(home, "ll_oversea_login");
        View register = dialogView(home, RegisterFragment.class);
        // The proposed account name; the login name reported to the game must match it.
        String name = text(register, "et_account");
        type(register, "et_password", "secret123");
        agree(register);
        click(register, "btn_register");
        waitUntil(() -> game.loggedIn != null);
        assertEquals(name, game.loggedIn.getLoginName());
        assertTrue(XJGame.isLogin());
    }

    @Test
    public void registersByPhone() {
        game.authorize();
        String phone = phone();
        View register = registerDialog(LoginType.PHONE, phone);
        click(register, "tv_get_code");
        // The code is sent asynchronously; the server records it per phone number.
        waitUntil(() -> game.server.lastVerifyCode(phone) != null);
        type(register, "et_code", game.server.lastVerifyCode(phone));
        type(register, "et_password", "secret123");
        type(register, "et_re_password", "secret123");
        agree(register);
        click(register, "btn_register");
        waitUntil(() -> game.loggedIn != null);
        assertEquals(phone, game.loggedIn.getLoginName());
        // Both the register-limit check and the registration itself reached the server.
        assertTrue(game.server.requests.containsAll(Arrays.asList("/web/checkRegisterLimit.jhtml", "/web/reg.jhtml")));
    }

    @Test
    public void registerDialogChecksThenRegistersByEmail() {
        game.authorize();
        String email = name() + "@example.com";
        View register = registerDialog(LoginType.EMAIL, email);
        type(register, "et_password", "secret123");
        // The dialog checks in this order: matching passwords, the ticked agreement, then the code
        // with the server.
        type(register, "et_re_password", "secret124");
        click(register, "btn_register");
        assertEquals("两次密码输入不一致", lastToast());

        type(register, "et_re_password", "secret123");
        click(register, "btn_register");
        assertEquals("请勾选《用户协议和隐私协议》即可进入游戏", lastToast());

        agree(register);
        // A code the server never sent is refused asynchronously.
        type(register, "et_code", "000000");
        click(register, "btn_register");
        waitUntil(() -> "验证码错误".equals(lastToast()));

        click(register, "tv_get_code");
        waitUntil(() -> game.server.lastVerifyCode(email) != null);
        type(register, "et_code", game.server.lastVerifyCode(email));
        click(register, "btn_register");
        waitUntil(() -> game.loggedIn != null);
        assertEquals(email, game.loggedIn.getLoginName());
    }

    @Test
    public void logsInWithPhoneAndSmsCode() {
        game.authorize();
        String phone = phone();
        Activity home = home();
        type(home, "et_account", phone);
        click(home, "tv_get_code");
        waitUntil(() -> game.server.lastVerifyCode(phone) != null);
        TextView countdown = (TextView) view(home, "tv_get_code");
        // After a code is sent the button is disabled and shows the remaining seconds as digits.
        waitUntil(() -> !countdown.isEnabled());
        assertTrue(countdown.getText().toString().matches("\\d+"));
        // Sixty seconds of looper time end the countdown and enable the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(countdown.isEnabled());

        type(home, "et_code", game.server.lastVerifyCode(phone));
        click(home, "btn_next");
        // The agreement isn't ticked: the second agreement screen asks first, then the login goes on.
        Activity ask = game.launch(SecondPrivacyAgreementActivity.class).get();
        click(ask, "btn_confirm");
        handBack(ask, home);
        waitUntil(() -> game.loggedIn != null);
        // A phone login reports the number with an "m" in front as the login name.
        assertEquals("m" + phone, game.loggedIn.getLoginName());
        assertTrue(XJGame.isLogin());
    }

    @Test
    public void storedPhoneAccountKeepsItsAreaCode() {
        game.authorize();
        String phone = phone();
        StubServer.Account known = game.server.accounts.get(game.registerAccount(name(), "secret123"));
        // Tying the number and area code to an existing account makes the phone login return that
        // account.
        known.phone = phone;
        known.areaCode = "852";
        Activity home = home();
        type(home, "et_account", phone);
        click(home, "tv_get_code");
        waitUntil(() -> game.server.lastVerifyCode(phone) != null);
        type(home, "et_code", game.server.lastVerifyCode(phone));
        agree(home.getWindow().getDecorView());
        click(home, "btn_next");
        waitUntil(() -> game.loggedIn != null);
        assertEquals(known.loginName, game.loggedIn.getLoginName());

        // The next login offers the number under its own area code, and asks for codes there.
        XJGame.logoutAccount();
        home = home();
        assertEquals("+852", text(home, "tv_area_code"));
        // Removed first, so the wait below sees only the request made by this tap.
        game.server.lastBodies.remove("/web/newGetVerifyCode.jhtml");
        click(home, "tv_get_code");
        waitUntil(() -> game.server.lastBodies.containsKey("/web/newGetVerifyCode.jhtml"));
        assertTrue(game.server.lastBodies.get("/web/newGetVerifyCode.jhtml").contains("\"areaCode\":\"852\""));
    }

    @Test
    public void phoneLoginShowsRefusals() {
        game.authorize();
        Activity home = home();
        click(home, "btn_next");
        assertEquals("手机号不能为空", lastToast());
        // Five digits fail the phone-number check, so no code is requested.
        type(home, "et_account", "12345");
        click(home, "tv_get_code");
        assertEquals("输入正确的手机号", lastToast());

        type(home, "et_account", phone());
        type(home, "et_code", "000000");
        agree(home.getWindow().getDecorView());
        // A code the server never sent makes it refuse the login, and the game gets onLoginFail.
        click(home, "btn_next");
        waitUntil(() -> game.events.contains("onLoginFail"));
        assertEquals("验证码错误", lastToast());
        assertFalse(XJGame.isLogin());
    }

    @Test
    public void remoteLoginAsksForSmsCode() {
        game.server.config.remoteLoginState = "100";
        game.authorize();
        String name = game.registerAccount(name(), "secret123");
        // The account was last used on another phone: the server asks for a code.
        game.server.accounts.get(name).devices.get(0).addProperty("deviceId", "another-phone");
        Activity home = home();
        Activity account = accountScreen(home);
        submit(account, name, "secret123");
        // The code field appears only after the server answers that a code is needed.
        waitUntil(() -> view(account, "ll_code").getVisibility() == View.VISIBLE);

        click(account, "tv_get_code");
        waitUntil(() -> game.server.lastVerifyCode(name) != null);
        type(account, "et_code", game.server.lastVerifyCode(name));
        click(account, "btn_login");
        finishLogin(account, home);
        assertEquals(name, game.loggedIn.getLoginName());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        game.authorize();
        String name = game.registerAccount(name(), "secret123");
        String phone = phone();
        game.server.accounts.get(name).phone = phone;
        Activity home = home();
        Activity account = accountScreen(home);
        click(account, "tv_forget_psw");
        // The forgotten-password path first checks a code sent to the phone tied to the account.
        View valid = dialogView(account, ValidPhoneDialog.class);
        type(valid, "et_account", phone);
        click(valid, "tv_get_code");
        waitUntil(() -> game.server.lastVerifyCode(phone) != null);
        type(valid, "et_code", game.server.lastVerifyCode(phone));
        click(valid, "btn_next");
        // Only after the code is accepted does the new-password dialog open.
        View update = dialogView(account, UpdatePasswordDialog.class);
        type(update, "et_password", "newpass456");
        type(update, "et_re_password", "newpass456");
        click(update, "btn_update_password");
        waitUntil(() -> "修改密码成功！".equals(lastToast()));

        submit(account, name, "newpass456");
        finishLogin(account, home);
        assertEquals(name, game.loggedIn.getLoginName());
    }

    @Test
    public void modifiesPassword() {
        game.authorize();
        String name = game.registerAccount(name(), "secret123");
        game.loginWithAccount(name, "secret123");
        // Nothing in the SDK opens page 21 yet: the SDK's page launcher opens it.
        ActivityLauncher.startActivity(game.game, 21);
        // The page launcher starts the SDK's shared activity, which shows the password page.
        Activity page = game.launch(CalviRaActivity.class).get();
        type(page, "et_old_password", "wrong999");
        type(page, "et_password", "newpass456");
        type(page, "et_re_password", "newpass456");
        click(page, "tv_update_password");
        // The old password is checked by the server, and the page stays open until the change
        // succeeds.
        waitUntil(() -> "原密码错误".equals(lastToast()));

        type(page, "et_old_password", "secret123");
        click(page, "tv_update_password");
        waitUntil(() -> "修改密码成功！".equals(lastToast()));
        assertTrue(page.isFinishing());
    }

    /** XJGame.login up to the login home screen. */
    private Activity home() {
        // The callback records the game's events and fills game.loggedIn on success.
        XJGame.login(game.game, game.loginCallBack());
        Activity home = game.launch(LoginHomeActivity.class).get();
        // Settles the home screen's startup work before the test taps on it.
        settle();
        return home;
    }

    private Activity accountScreen(Activity home) {
        click(home, "ll_account_login");
        // Tapping account login starts the account screen; launch brings it up so the test can use
        // it.
        return game.launch(NormalUserLoginActivity.class).get();
    }

    /** Types the account and password, ticks the agreement and taps login. */
    private static void submit(Activity account, String name, String password) {
        type(account, "et_account", name);
        type(account, "et_password", password);
        // The agreement is ticked every time, so only the account and password decide the result.
        agree(account.getWindow().getDecorView());
        click(account, "btn_login");
    }

    /** The account screen closes; its result reaches the home screen, which tells the game. */
    private void finishLogin(Activity account, Activity home) {
        // The account screen finishes first; its result then has to be handed back to the home
        // screen.
        waitUntil(account::isFinishing);
        handBack(account, home);
        waitUntil(() -> game.loggedIn != null);
    }

    /**
     * The phone or e-mail registration dialog. No login screen opens it; the login handler
     * registered for its type does, in startLogin.
     */
    private View registerDialog(LoginType type, String account) {
        Activity home = home();
        // Both the mobile number and the e-mail get the same value, so one helper serves either
        // login type.
        UserInfo user = new UserInfo();
        user.setInputMobileNo(account);
        user.setInputBindEmail(account);
        user.setAreaCode("86");
        LoginManager.getInstance().startLoginByType(type, home, user);
        return dialogView(home, RegisterDialog.class);
    }

    private static String name() {
        // A suffix of at most six digits keeps the names apart between tests.
        return "player" + System.nanoTime() % 1000000;
    }

    private static String phone() {
        // Padded to eight digits, so the number always has 11 digits; for example, a remainder of
        // 4321 gives "13900004321".
        return "139" + String.format("%08d", System.nanoTime() % 100000000);
    }

    /** Ticks the agreement box (on these screens it has no listener of its own). */
    private static void agree(View root) {
        ((CheckBox) view(root, "cb_select_agreement")).setChecked(true);
    }

    /**
     * Text of a view found by id name on the activity's screen.
     */
    private static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /**
     * The same lookup inside a dialog's view.
     */
    private static String text(View root, String idName) {
        return ((TextView) view(root, idName)).getText().toString();
    }
}
