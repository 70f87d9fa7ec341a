/*
 * Drives the SDK the way a game does, under Robolectric. start resets the StubServer config and
 * the stored preferences, calls XJGame.onCreate and resumes a plain Activity as the game screen.
 * authorize and loginWithAccount then call XJGame and walk through the SDK's own screens.
 * Callbacks record what the SDK reported into events, trackEvents and loggedIn, which tests poll
 * with waitUntil. launch, handBack, view, click and type play the parts of the system and the
 * player: they catch started intents, build the screens, route results back and tap views found by
 * resource name.
 */
package com.calvira.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvira.sdk.callback.AuthCallBack;
import com.calvira.sdk.callback.LoginCallBack;
import com.calvira.sdk.constant.ApiConstants;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.entity.type.XJPlatformType;
import com.calvira.sdk.dialog.beforelogin.NormalUserLoginActivity;
import com.calvira.sdk.function.login.LoginHomeActivity;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.util.XJGame;
import com.calvira.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's side in tests: sets the SDK up as a game does (XJGame.onCreate, a game screen that
 * forwards onResume), points it at the stand-in server, authorizes, and drives the SDK's screens.
 * The SDK keeps static state across the tests of a run, so each test starts with start().
 */
public class GameTestSupport {

    /**
     * StubServer.shared() returns one object for every instance, so start clears its recorded
     * requests and config instead of creating a new server.
     */
    public final StubServer server = StubServer.shared();
    /** What the game was told, in order. */
    public final List<String> events = new ArrayList<>();
    /** The event ids the game heard through onTrackEvents, in order. */
    public final List<String> trackEvents = new ArrayList<>();
    /**
     * Set by start from Robolectric's application, so it stays null until start has run.
     */
    public Application application;
    /**
     * Not final: a test may replace it with a newer game screen so that tearDown acts on the
     * screen the SDK now uses.
     */
    public Activity game;
    /** The game screen's lifecycle, to bring it back to the front once the SDK's screens are closed. */
    public ActivityController<Activity> gameScreen;
    /**
     * Set by the LoginCallBack on success. If it is still set from an earlier login,
     * loginWithAccount stops waiting at once and returns the old user.
     */
    public UserInfo loggedIn;

    /** XJGame.onCreate on this test's application, the server's config back to its defaults, a resumed game screen. */
    public GameTestSupport start() {
        // The SDK's base URL is pointed at StubServer before XJGame.onCreate, so every request
        // from then on reaches it.
        ApiConstants.apiUrl = server.url();
        server.resetConfig();
        // Requests recorded by earlier tests would otherwise satisfy checks such as
        // requests.contains in later tests.
        server.requests.clear();
        // Account and password login is on, as most games have it.
        server.config.noPhoneLoginStatus = "100";
        application = RuntimeEnvironment.getApplication();
        // The SDK keeps its preferences object across tests: start from none stored.
        PreferenceStore.getInstance(application).editor.clear().commit();
        // Runs only after the URL, the server config and the preferences are set, so the SDK
        // starts from this test's state.
        XJGame.onCreate(application, XJPlatformType.XJ_PLATFORM_TYPE_HF);
        // setup takes the activity through create, start and resume.
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        game = gameScreen.get();
        // This is the call a game makes from its own onResume. Tests repeat it whenever the game
        // screen comes back to the front.
        XJGame.onResume(game);
        return this;
    }

    /** The game's config map. */
    public static HashMap<String, String> gameConfig() {
        // Builds a new map on each call, so a test may change its copy without affecting others.
        HashMap<String, String> config = new HashMap<>();
        config.put("pid", "1001");
        config.put("gameid", "2001");
        config.put("gameName", "Test Game");
        return config;
    }

    public AuthCallBack authCallBack() {
        // Each callback appends one line to events, with onAuthFailed including its message. The
        // exception is onTrackEvents, which stores only the event id in trackEvents.
        return new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                events.add("onAuthSuccess");
            }

            @Override
            public void onAuthFailed(String msg) {
                events.add("onAuthFailed " + msg);
            }

            @Override
            public void onLogout() {
                events.add("onLogout");
            }

            @Override
            public void onTrackEvents(String eventId, String extInfo) {
                trackEvents.add(eventId);
            }
        };
    }

    /** XJGame.authorization with the game's config, until onAuthSuccess. */
    public GameTestSupport authorize() {
        XJGame.authorization(game, gameConfig(), authCallBack());
        // Authorization is asynchronous and only success ends the wait. A failure therefore
        // surfaces as the 15 s timeout, with the failure line left in events.
        waitUntil(() -> events.contains("onAuthSuccess"));
        return this;
    }

    public LoginCallBack loginCallBack() {
        return new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // loggedIn is set before the event line, so a waiter on either one finds the user
                // in place.
                loggedIn = userInfo;
                events.add("onLoginSuccess " + userInfo.getLoginName());
            }

            @Override
            public void onLoginFail() {
                events.add("onLoginFail");
            }

            @Override
            public void onLoginCancel() {
                events.add("onLoginCancel");
            }
        };
    }

    /** An account the stand-in server knows, registered through the SDK's own AccountApi. */
    public String registerAccount(String name, String password) {
        // Registers directly through AccountApi and RequestManager without any screens, so no
        // activity is left behind.
        RegisterRequest register = new RegisterRequest();
        register.setLoginName(name);
        register.setLoginPwd(password);
        register.setVisitor("101");
        register.setTypeId(LoginType.NORMAL.getLoginType());
        // A one-element array serves as the flag, because the anonymous callback cannot assign a
        // captured local.
        final boolean[] done = new boolean[1];
        RequestManager.getInstance().execute(AccountApi.register(register), new RequestManager.DataCallback<DataResponse<UserInfo>>() {
            @Override
            public void onSuccess(DataResponse<UserInfo> data) {
                done[0] = true;
            }

            @Override
            public void onError(com.calvira.sdk.exception.XJNetworkException e) {
                // Turns a failed registration into an AssertionError carrying the error's message.
                throw new AssertionError(e.getMessage(), e);
            }
        });
        waitUntil(() -> done[0]);
        // Returns the name it was given, so the result can be passed straight to loginWithAccount.
        return name;
    }

    /**
     * The player logs in with account and password: XJGame.login, the login home screen's account
     * entry, the account screen (typed into, agreement ticked, login tapped), its result handed back.
     */
    public UserInfo loginWithAccount(String name, String password) {
        // Nothing is on screen until the SDK starts LoginHomeActivity, and launch waits for that
        // intent.
        XJGame.login(game, loginCallBack());
        Activity home = launch(LoginHomeActivity.class).get();
        // Waits out the SDK's one-second tap window before tapping the home screen's account
        // entry.
        settle();
        click(home, "ll_account_login");
        ActivityController<NormalUserLoginActivity> account = launch(NormalUserLoginActivity.class);
        type(account.get(), "et_account", name);
        type(account.get(), "et_password", password);
        // The agreement box is ticked before btn_login is tapped. A login without it is not
        // exercised here.
        click(account.get(), "cb_select_agreement");
        click(account.get(), "btn_login");
        // Stops when the account screen finishes or the last event is a login callback. && binds
        // tighter than ||, so the isEmpty check only guards the get.
        waitUntil(() -> account.get().isFinishing() || !events.isEmpty() && events.get(events.size() - 1).startsWith("onLogin"));
        // The home screen started the account screen for a result. Its result goes back there
        // before the login callback is awaited.
        handBack(account.get(), home);
        // loggedIn may be set only after the home screen handles that result, so this waits a
        // second time.
        waitUntil(() -> loggedIn != null);
        return loggedIn;
    }

    /** A player's pause: the SDK takes taps within a second of the last sign-in attempt for a double tap. */
    public static void settle() {
        // 1.1 s leaves 100 ms beyond the one-second window. The main looper keeps running
        // meanwhile, so posted work is not held up.
        long end = System.currentTimeMillis() + 1100;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper (its clock too) and the stand-in's answers until the condition holds; 15 s at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, but idleFor advances the looper's own clock by 50 ms
        // each pass. Timers therefore run about ten times faster than real time, and 15 real
        // seconds let far more looper time pass.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            // Checked only when the condition is false, so a condition that is already true never
            // reaches the deadline check.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Runs every task due within the next 50 ms of looper time and moves that clock
            // forward, so SDK timers and postDelayed work fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep lets work on other threads, such as HTTP calls to
                // StubServer, make progress between passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever became due when the condition turned true, so callers see a
        // settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen of that type that the app started (waits for it), created and resumed;
     * other screens started before it are passed over (an SDK screen may restart itself).
     */
    public <T extends Activity> ActivityController<T> launch(Class<T> type) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            // getNextStartedActivity consumes intents in start order. Non-matching intents are
            // dropped for good, so a later launch cannot find them.
            while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
                // Matches on the component's class name. Intents without a component are skipped.
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Passing the SDK's own intent gives the new screen the extras it was started with.
        ActivityController<T> controller = Robolectric.buildActivity(type, next[0]).setup();
        // Runs whatever the new screen posted during create or resume.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void handBack(Activity finished, Activity starter) {
        ShadowActivity.IntentForResult request;
        do {
            // Pops the starter's started-for-result entries in order until it reaches the one
            // whose class is finished's class.
            request = shadowOf(starter).getNextStartedActivityForResult();
            // Null means the starter's list ran out without an entry for that class.
            assertNotNull(finished.getClass().getSimpleName() + " was not started for a result", request);
        } while (!finished.getClass().getName().equals(request.intent.getComponent().getClassName()));
        // Delivers finished's result code and data to the starter, as the system would on
        // returning to it.
        shadowOf(starter).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves idName to an id with ResourceHelper. If no such view exists, it fails and names
     * both the id and the screen.
     */
    public static View view(Activity activity, String idName) {
        View view = activity.findViewById(ResourceHelper.getInstance(activity).getId(idName));
        assertNotNull("no view " + idName + " on " + activity.getClass().getSimpleName(), view);
        return view;
    }

    /**
     * Same lookup within any view tree, such as a dialog window, a popup's content or an adapter
     * row.
     */
    public static View view(View root, String idName) {
        View view = root.findViewById(ResourceHelper.getInstance(root.getContext()).getId(idName));
        assertNotNull("no view " + idName, view);
        return view;
    }

    /** The text of the last toast the SDK showed (its toast layout's message), null if none. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message from the SDK's toast layout. Only the most recent toast is seen, so
        // earlier toasts in a test are overwritten.
        return toast == null ? null : ((TextView) view(toast.getView(), "pay_toast_message_tv")).getText().toString();
    }

    /** The window of the dialog fragment of that type showing over the screen (waits for it). */
    public static View dialogView(Activity activity, Class<? extends DialogFragment> type) {
        final DialogFragment[] shown = new DialogFragment[1];
        // Finds the fragment by its simple class name used as the tag. It waits until the
        // fragment's dialog exists and is showing, not merely until the fragment is added.
        waitUntil(() -> (shown[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(type.getSimpleName())) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        // Tests find and tap the dialog's views through this decor view.
        return shown[0].getDialog().getWindow().getDecorView();
    }

    public static void click(Activity activity, String idName) {
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails at once.
        assertTrue(idName + " is not clickable", view(activity, idName).performClick());
        // Runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText calls any TextWatchers synchronously and posts nothing, so no idle follows.
     */
    public static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    /** Taps a view of a dialog's window or other view tree. */
    public static void click(View root, String idName) {
        // The same as the Activity form, but for a view found in any view tree.
        assertTrue(idName + " is not clickable", view(root, idName).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, String idName, String text) {
        ((EditText) view(root, idName)).setText(text);
    }
}
