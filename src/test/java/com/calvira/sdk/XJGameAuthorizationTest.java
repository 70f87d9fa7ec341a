/*
 * Checks XJGame's set-up path against StubServer: authorization using the served config, the
 * privacy agreement dialog that must be agreed before authorization succeeds, failure with no
 * config map or no network, the retry dialog when the config request is refused, the upgrade of an
 * older SDK database, and the privacy-then-authorize entry. Each test starts from game.start() and
 * observes the results through game.events, the server's request records and Robolectric's dialog
 * shadows.
 */
package com.calvira.sdk;

import static com.calvira.sdk.GameTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.calvira.sdk.callback.PrivacyDialogCallBack;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.function.agreen.PrivacyAgreementDialog;
import com.calvira.sdk.util.XJGame;
import com.calvira.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: set-up and authorization, from XJGame, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XJGameAuthorizationTest {

    /**
     * A new instance per test method, so no events or server settings carry over between tests.
     */
    private final GameTestSupport game = new GameTestSupport();

    @Before
    public void setUp() {
        game.start();
    }

    @Test
    public void authorizesAgainstTheServerConfig() {
        XJGame.setDebugMode(true);
        XJGame.authorization(game.game, GameTestSupport.gameConfig(), game.authCallBack());
        waitUntil(() -> game.events.contains("onAuthSuccess"));
        assertTrue(XJGame.isInited());
        // The pid from GameTestSupport.gameConfig must reach the serviceSwitch request body.
        assertTrue(game.server.lastBodies.get("/public/serviceSwitch.jhtml").contains("\"pid\":\"1001\""));
        // The SDK's own encrypted config isn't shipped: initialize reports it and goes on.
        assertTrue(game.events.get(0).startsWith("onAuthFailed 授权时初始化数据失败："));
        assertTrue(XJGame.getSDKVersion().endsWith("2.3.3.9"));
    }

    @Test
    public void privacyAgreementFirstThenNotAgain() {
        // Setting the agreement status and day on the served config makes authorization show the
        // privacy dialog first.
        game.server.config.licensingAgreementStatus = "100";
        game.server.config.licensingAgreementStatusDay = "20261201";
        XJGame.authorization(game.game, GameTestSupport.gameConfig(), game.authCallBack());
        waitUntil(() -> privacyDialog() != null);
        // Authorization waits on the dialog, and the dialog cannot be dismissed without choosing.
        assertFalse(game.events.contains("onAuthSuccess"));
        assertFalse(privacyDialog().isCancelable());
        GameTestSupport.view(privacyDialog().getDialog().getWindow().getDecorView(), "btn_agree").performClick();
        waitUntil(() -> game.events.contains("onAuthSuccess"));

        // Cleared so that the next waitUntil sees only this second run's success.
        game.events.clear();
        XJGame.authorization(game.game, GameTestSupport.gameConfig(), game.authCallBack());
        waitUntil(() -> game.events.contains("onAuthSuccess"));
        // The day is unchanged, so the agreement already stored means no dialog this time.
        assertEquals(null, privacyDialog());
        // The consent flags that gate the outside SDKs are reloaded from what the agreement stored.
        assertTrue(SdkConfig.isSkipLicensing);
        assertTrue(SdkConfig.isAutoInit);

        // A new agreement day asks again.
        game.events.clear();
        // A different agreement day from the server makes the stored agreement stale.
        game.server.config.licensingAgreementStatusDay = "20261215";
        XJGame.authorization(game.game, GameTestSupport.gameConfig(), game.authCallBack());
        waitUntil(() -> privacyDialog() != null);
    }

    @Test
    public void noConfigMapOrNoNetworkFails() {
        // Marks the request count, so the final assertion proves that neither failure reached the
        // server.
        int asked = game.server.requests.size();
        XJGame.authorization(game.game, null, game.authCallBack());
        // Read at once without waiting, so the failure is reported before authorization returns.
        assertEquals("onAuthFailed 网络错误，授权失败", game.events.get(0));

        ConnectivityManager cm = (ConnectivityManager) game.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the SDK fails the same way as with no config map.
        shadowOf(cm).setActiveNetworkInfo(null);
        XJGame.authorization(game.game, GameTestSupport.gameConfig(), game.authCallBack());
        assertEquals("onAuthFailed 网络错误，授权失败", game.events.get(1));
        assertEquals(asked, game.server.requests.size());
    }

    @Test
    public void refusedConfigOffersRetry() {
        // A 500 from the config request leads to the retry dialog instead of a failure callback.
        game.server.configCode = 500;
        XJGame.authorization(game.game, GameTestSupport.gameConfig(), game.authCallBack());
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(game.events.contains("onAuthSuccess"));
        assertEquals("初始化失败,是否重试", shadowOf(retry).getMessage().toString());
        assertEquals("离开游戏", retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("点击重试", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The server is put back to OK before the retry is pressed, so the second attempt
        // succeeds.
        game.server.configCode = StubServer.OK;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> game.events.contains("onAuthSuccess"));
    }

    @Test
    public void refusedConfigOffersRetryWhenStartedWithTheApplication() {
        // SdkInitializer.init as its doc has it: with the application context.
        game.server.configCode = 500;
        // The application is passed for both context arguments, yet the retry dialog must still
        // appear.
        SdkInitializer.getInstance().init(game.application, game.application, GameTestSupport.gameConfig(), game.authCallBack(), null);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("初始化失败,是否重试", shadowOf(retry).getMessage().toString());

        game.server.configCode = StubServer.OK;
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> game.events.contains("onAuthSuccess"));
    }

    @Test
    public void updateFromAnOlderDatabaseHasTheThirdPartyTable() {
        // The SDK's database as an older version left it: the account table alone.
        SQLiteDatabase old = game.application.openOrCreateDatabase(XJPlatformType.XJ_PLATFORM_TYPE_HF.getPlatformType() + "_sdk_game.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table xj_user_info(id integer primary key autoincrement, user_no text not null, unique(user_no))");
        old.setVersion(14);
        old.close();
        game.authorize();
        old = game.application.openOrCreateDatabase(XJPlatformType.XJ_PLATFORM_TYPE_HF.getPlatformType() + "_sdk_game.db", Context.MODE_PRIVATE, null);
        // The upgrade is checked by asking sqlite_master for the table by name; moveToFirst is
        // true only when a row exists.
        try (Cursor tables = old.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{"xj_third_user_info"})) {
            assertTrue(tables.moveToFirst());
        } finally {
            old.close();
        }
    }

    @Test
    public void privacyDialogFirstThenAuthorization() {
        game.server.config.licensingAgreementStatus = "100";
        game.server.config.licensingAgreementStatusDay = "20261201";
        // A one-element array, so that the anonymous callback can set a flag that the test then
        // polls.
        final boolean[] agreed = new boolean[1];
        XJGame.showPrivacyDialog(game.game, GameTestSupport.gameConfig(), new PrivacyDialogCallBack() {
            @Override
            public void onPrivacyDialogAgree() {
                agreed[0] = true;
            }
        });
        waitUntil(() -> privacyDialog() != null);
        GameTestSupport.view(privacyDialog().getDialog().getWindow().getDecorView(), "btn_agree").performClick();
        waitUntil(() -> agreed[0]);
        // Agreeing alone does not initialize the SDK.
        assertFalse(XJGame.isInited());

        // Authorization without a config map succeeds after showPrivacyDialog was given one.
        XJGame.authorization(game.game, game.authCallBack());
        waitUntil(() -> game.events.contains("onAuthSuccess"));
        assertTrue(XJGame.isInited());
        // The game hears the SDK's events through that callback.
        XJGame.logoutAccount();
        // Logging out must send the ta_logout event through the callbacks given at authorization.
        assertTrue(game.trackEvents.contains("ta_logout"));
    }

    private DialogFragment privacyDialog() {
        DialogFragment f = (DialogFragment) game.game.getFragmentManager().findFragmentByTag(PrivacyAgreementDialog.class.getSimpleName());
        // The fragment is found by its simple class name as tag and returned only while its dialog
        // is showing; otherwise the result is null, which the waits poll on.
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }
}
