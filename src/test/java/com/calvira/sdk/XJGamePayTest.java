/*
 * Exercises XJGame.pay, submitUserGameRole and exit against game.server: setUp turns on the
 * tracker, the Douyin data link and the floating ball, then registers one fresh account per test.
 * Pay outcomes land in told as strings through payCallBack, so tests compare the exact order of
 * callbacks. Robolectric runs no JavaScript, so press fetches the pay page HTML from the server,
 * reads the onclick call of the named button and invokes the matching JavascriptInterface method
 * on the calviraSdk bridge by reflection. tracked searches the tracker bodies the server received,
 * and ball looks for a FloatView among the window manager's views.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.dialogView;
import static com.calvira.sdk.GameTestSupport.lastToast;
import static com.calvira.sdk.GameTestSupport.view;
import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.calvira.sdk.callback.PayCallBack;
import com.calvira.sdk.dialog.afterlogin.ExitGameDialog;
import com.calvira.sdk.dialog.afterlogin.ExitGameErrorDialog;
import com.calvira.sdk.exception.XJPayException;
import com.calvira.sdk.function.floatview.FloatView;
import com.calvira.sdk.function.pay.XJPayActivity;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.http.request.UserGameRoleRequest;
import com.calvira.sdk.util.XJGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 8, 9 and 14: pay, role report and exit, from XJGame, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XJGamePayTest {

    private final GameTestSupport game = new GameTestSupport();
    /**
     * Filled in call order by every callback that payCallBack returns, e.g. "onFailed " plus the
     * exception message.
     */
    private final List<String> told = new ArrayList<>();
    private String name;

    @Before
    public void setUp() {
        game.start();
        // The SDK's own tracker posts to the stand-in, where the pay reports can be seen.
        game.server.config.trackingcloudStatus = "100";
        game.server.config.trackingcloudBuryingPointStatus = "100";
        // The Douyin data link records the payments it is told of.
        game.server.config.douYinDataLinkStatus = "100";
        // The floating ball shows for a certified player (the exit test hides it).
        game.server.config.suspendedBallStatus = "100";
        // Authorization comes first so every test can log the account in without going through the
        // agreement screens.
        game.authorize();
        // "payer" plus six digits of the nanosecond clock keeps accounts apart from one test to
        // the next.
        name = game.registerAccount("payer" + System.nanoTime() % 1000000, "secret123");
    }

    @Test
    public void paysOnThePayPageWhichLeavesTheOrderUnpaid() throws Exception {
        game.loginWithAccount(name, "secret123");
        BuildOrderRequest order = order();
        XJGame.pay(game.game, order, payCallBack());
        XJPayActivity pay = game.launch(XJPayActivity.class).get();
        // The order reaches the pay screen as the serializable "request" extra; matching order
        // numbers show it is the one the game passed in.
        assertEquals(order.getCompanyOrderNo(), ((BuildOrderRequest) pay.getIntent().getSerializableExtra("request")).getCompanyOrderNo());
        WebView page = (WebView) view(pay, "web_view");
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is loaded from the server's /web/newPayView.jhtml with the order in the rBody
        // parameter.
        assertTrue(url, url.startsWith(game.server.url() + "/web/newPayView.jhtml?rBody="));

        press(page, url, "pay");
        // Pressing pay on an unpaid order reports exactly one onFailed with the server's message
        // and closes the pay screen.
        assertEquals(List.of("onFailed 订单未支付"), told);
        assertTrue(pay.isFinishing());
        // The tracker reports point_pay_start with the order's number.
        waitUntil(() -> tracked("point_pay_start", order.getCompanyOrderNo()));
    }

    @Test
    public void aMarkedOrderIsPaidOnThePayPage() throws Exception {
        game.loginWithAccount(name, "secret123");
        BuildOrderRequest order = order();
        // Marked before XJGame.pay, so the server reports the order as paid when the page's pay
        // button is pressed.
        game.server.markPaid(order.getCompanyOrderNo());
        XJGame.pay(game.game, order, payCallBack());
        XJPayActivity pay = game.launch(XJPayActivity.class).get();
        // The order is kept locally while the pay page is open and removed once payment succeeds.
        assertTrue(storedOrder(order));
        WebView page = (WebView) view(pay, "web_view");
        press(page, shadowOf(page).getLastLoadedUrl(), "pay");
        assertEquals(List.of("onSuccess"), told);
        assertTrue(pay.isFinishing());
        assertFalse(storedOrder(order));
        // The success is passed on to GBCommonSDK with the player, role, order number, the amount
        // 600 and the product name twice; the events list is printed if the check fails.
        assertTrue(GBCommonSDK.EVENTS.toString(), GBCommonSDK.EVENTS.contains("onPay(" + name + ", role-7, " + order.getCompanyOrderNo() + ", 600, 60 gems, 60 gems, null)"));
    }

    private boolean storedOrder(BuildOrderRequest order) {
        // Searches the orders the session manager keeps on the device for one with the same order
        // number.
        return UserSessionManager.getInstance().getLocalOrders(game.application).stream()
                .anyMatch(stored -> stored.getCompanyOrderNo().equals(order.getCompanyOrderNo()));
    }

    @Test
    public void thePayPageCancelsFromThePageOrTheBackKey() throws Exception {
        game.loginWithAccount(name, "secret123");
        BuildOrderRequest order = order();
        XJGame.pay(game.game, order, payCallBack());
        XJPayActivity pay = game.launch(XJPayActivity.class).get();
        WebView page = (WebView) view(pay, "web_view");
        press(page, shadowOf(page).getLastLoadedUrl(), "cancel");
        assertEquals(List.of("onCancel"), told);
        assertTrue(pay.isFinishing());
        // The cancel is tracked as point_pay_result with the order number, two spaces and the
        // result text.
        waitUntil(() -> tracked("point_pay_result", order.getCompanyOrderNo() + "  结果为：用户取消支付"));

        XJGame.pay(game.game, order(), payCallBack());
        pay = game.launch(XJPayActivity.class).get();
        // The screen's own back button cancels the same way, giving a second onCancel.
        GameTestSupport.click(pay, "iv_back");
        assertEquals(List.of("onCancel", "onCancel"), told);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payIsRefusedBeforeThePayPage() {
        BuildOrderRequest order = order();
        XJGame.pay(game.game, order, payCallBack());
        // Without a login the game gets onFailed at once, the player sees "请先登录", and the result
        // is tracked.
        assertEquals("onFailed 游戏未登录，请先登录", told.get(0));
        assertEquals("请先登录", lastToast());
        waitUntil(() -> tracked("point_pay_result", order.getCompanyOrderNo() + "  结果为：游戏未登录，请先登录"));

        game.loginWithAccount(name, "secret123");
        BuildOrderRequest noOrderNo = order();
        // An empty order number is refused before the pay page opens.
        noOrderNo.setCompanyOrderNo("");
        XJGame.pay(game.game, noOrderNo, payCallBack());
        assertEquals("onFailed 订单参数不合法：订单号不能为空", told.get(1));

        BuildOrderRequest otherPlayer = order();
        otherPlayer.setLoginName("someone" + System.nanoTime());
        XJGame.pay(game.game, otherPlayer, payCallBack());
        // An order for a different login name is refused and an ExitGameErrorDialog opens on the
        // game's screen.
        assertEquals("onFailed 当前用户和SDK用户不一致，请重新登录", told.get(2));
        dialogView(game.game, ExitGameErrorDialog.class);
        // Exactly one callback per refused call; none of them started XJPayActivity.
        assertEquals(3, told.size());
        assertNoPayPage();
    }

    @Test
    public void aVisitorCannotPay() {
        // Set before the login so the logged-in player is a visitor; visitors are refused with
        // onFailed.
        game.server.accounts.get(name).visitor = "100";
        game.loginWithAccount(name, "secret123");
        XJGame.pay(game.game, order(), payCallBack());
        assertEquals(List.of("onFailed 您当前是游客"), told);
        assertNoPayPage();
    }

    @Test
    public void submitsTheGameRole() {
        game.loginWithAccount(name, "secret123");
        XJGame.submitUserGameRole(game.game, role(name));
        // The role is sent in the background, so the test waits for it to land in the account's
        // roles on the server.
        waitUntil(() -> !game.server.accounts.get(name).roles.isEmpty());
        assertEquals("role-7", game.server.accounts.get(name).roles.get(0).get("gamersRoleId").getAsString());
    }

    @Test
    public void aRoleIsNotSentWhenNotLoggedInOrForAnotherPlayer() {
        String path = "/web/submitUserGameRole.jhtml";
        // Requests already sent to the path are counted first, so only those from this test change
        // the count.
        int sent = Collections.frequency(game.server.requests, path);
        XJGame.submitUserGameRole(game.game, role(name));
        assertEquals("请先登录", lastToast());

        game.loginWithAccount(name, "secret123");
        XJGame.submitUserGameRole(game.game, role("someone" + System.nanoTime()));
        // A role for another player opens the ExitGameErrorDialog instead of being sent.
        dialogView(game.game, ExitGameErrorDialog.class);
        GameTestSupport.settle();
        // After settling, the count is unchanged: neither role was sent.
        assertEquals(sent, Collections.frequency(game.server.requests, path));
    }

    @Test
    public void exitAsksFirstThenHidesTheBallAndTellsTheGame() {
        game.server.accounts.get(name).certified = true;
        // A certified account with an id code is what the floating ball needs before it shows.
        game.server.accounts.get(name).idCode = "110101199001011234";
        game.loginWithAccount(name, "secret123");
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // onResume on a plain activity is where the SDK adds the FloatView to that activity's
        // window manager.
        XJGame.onResume(front);
        assertTrue(ball(front));

        XJGame.exit(front, () -> told.add("onExit"));
        // "btn_continue" closes the exit dialog without telling the game.
        GameTestSupport.click(dialogView(front, ExitGameDialog.class), "btn_continue");
        assertNull(front.getFragmentManager().findFragmentByTag(ExitGameDialog.class.getSimpleName()));
        assertTrue(told.isEmpty());

        // "离开游戏" ends the process with System.exit: here a security manager refuses that end.
        XJGame.exit(front, () -> told.add("onExit"));
        View leave = view(dialogView(front, ExitGameDialog.class), "btn_exit");
        SecurityManager before = System.getSecurityManager();
        // Allowing every other permission lets the test install this manager and put the old one
        // back; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            leave.performClick();
            // Reaching this line means the click returned without trying to end the process.
            throw new AssertionError("离开游戏 did not end the process");
        } catch (SecurityException ended) {
            // The process was to end with status 0.
            assertEquals("exit 0", ended.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The game's exit callback runs before the process is ended, and the floating ball is
        // later removed.
        assertEquals(List.of("onExit"), told);
        waitUntil(() -> !ball(front));
    }

    private boolean ball(Activity activity) {
        WindowManager windows = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The shadow of the window manager lists the views added to it; any FloatView among them
        // means the ball shows.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof FloatView);
    }

    private void assertNoPayPage() {
        Intent started;
        // Every started activity is drained and checked, so none of the refused pays may have
        // opened XJPayActivity.
        while ((started = shadowOf(game.application).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().equals(XJPayActivity.class.getName()));
        }
    }

    /** Whether the SDK's tracker reported that event with that text (e.g. the order's number) to the stand-in. */
    private boolean tracked(String event, String text) {
        // The exact "event":"name" pair keeps a similar event name from matching; text may be
        // anywhere in the same body.
        return game.server.tracked.stream().anyMatch(body -> body.contains("\"event\":\"" + event + "\"") && body.contains(text));
    }

    /**
     * A button press on the stand-in's pay page: the page at that URL is fetched and the call its
     * button makes is made on the bridge the pay screen registered (Robolectric runs no JavaScript).
     */
    private static void press(WebView page, String url, String button) throws Exception {
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds the button by id and captures the method called on calviraSdk and its argument
        // list, e.g. calviraSdk.result('done', 1) gives "result" and "'done', 1".
        Matcher call = Pattern.compile("id=\"" + button + "\" onclick=\"[^\"]*calviraSdk\\.(\\w+)\\(([^)]*)\\)").matcher(html);
        // The page HTML is the failure message, so a missing button shows what was served.
        assertTrue(html, call.find());
        List<Object> args = new ArrayList<>();
        for (String arg : call.group(2).split(",")) {
            arg = arg.trim();
            if (!arg.isEmpty()) {
                // A quoted argument loses its quotes and stays a string; anything else is read as
                // an Integer, so 'done', 1 becomes "done" and 1.
                args.add(arg.startsWith("'") ? arg.substring(1, arg.length() - 1) : Integer.valueOf(arg));
            }
        }
        // The bridge is the object the pay screen registered on the WebView under the name
        // calviraSdk.
        Object bridge = shadowOf(page).getJavascriptInterface("calviraSdk");
        for (Method method : bridge.getClass().getMethods()) {
            // Every public method with that name, that argument count and the JavascriptInterface
            // annotation is invoked.
            if (method.getName().equals(call.group(1)) && method.getParameterCount() == args.size()
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                method.invoke(bridge, args.toArray());
            }
        }
        // Runs work the bridge posted to the main thread, such as the pay callback and finishing
        // the screen, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BuildOrderRequest order() {
        BuildOrderRequest order = new BuildOrderRequest();
        order.setCompanyOrderNo("order" + System.nanoTime());
        // Amount and product name must match the onPay event that aMarkedOrderIsPaidOnThePayPage
        // expects.
        order.setAmount(600);
        order.setProductName("60 gems");
        order.setGamersRoleId("role-7");
        order.setGamersRole("Knight");
        order.setServerName("S1");
        // The order belongs to this test's account unless a test changes the login name.
        order.setLoginName(name);
        return order;
    }

    private static UserGameRoleRequest role(String loginName) {
        UserGameRoleRequest role = new UserGameRoleRequest();
        // The login name decides whether the role is sent or refused as another player's.
        role.setLoginName(loginName);
        role.setGamersRoleId("role-7");
        role.setGamersRole("Knight");
        role.setGamersGrade("12");
        return role;
    }

    /**
     * Each callback only records its outcome in told; onFailed adds the exception message.
     */
    private PayCallBack payCallBack() {
        return new PayCallBack() {
            @Override
            public void onSuccess() {
                told.add("onSuccess");
            }

            @Override
            public void onFailed(XJPayException e) {
                told.add("onFailed " + e.getMessage());
            }

            @Override
            public void onCancel() {
                told.add("onCancel");
            }
        };
    }
}
