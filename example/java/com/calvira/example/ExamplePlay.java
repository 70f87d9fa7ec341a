/*
 * Robolectric test that drives the example game end to end. It points GameActivity at the
 * StubServer and builds and resumes the game screen. It then pumps the main looper until the SDK
 * starts another activity or 20 seconds pass, and finally builds that activity from its intent.
 */
package com.calvira.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvira.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The example game on Robolectric: starts the stand-in server, opens the game's screen, which
 * authorizes and then logs in, and prints what the game was told and the SDK screen on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExamplePlay {

    @Test
    public void play() throws Exception {
        // Must be set before the activity is built, because GameActivity.onCreate copies it into
        // ApiConstants.apiUrl.
        GameActivity.serverUrl = StubServer.shared().url();
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            // Idling runs the callbacks posted to the main looper. The real sleep gives background
            // network threads time to answer before the next check, so each pass costs at least 50
            // ms of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            next = shadowOf(game.getApplication()).getNextStartedActivity();
            Thread.sleep(50);
        }
        System.out.println("The game was told: " + GameActivity.events);
        if (next == null) {
            throw new AssertionError("no SDK screen was opened");
        }
        // The SDK screen is built from the started intent's class name and extras, so its own
        // onCreate runs with what the SDK put there.
        Activity top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("SDK screen on top: " + top.getClass().getName());
    }
}
