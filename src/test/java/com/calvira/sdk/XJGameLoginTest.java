package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvira.sdk.util.XJGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3 and the other ways in: login from XJGame, through the SDK's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XJGameLoginTest {

    private final GameTestSupport game = new GameTestSupport();

    @Before
    public void setUp() {
        game.start().authorize();
    }

    @Test
    public void logsInWithAccountAndPassword() {
        String name = game.registerAccount("player" + System.nanoTime() % 1000000, "secret123");
        game.loginWithAccount(name, "secret123");
        assertEquals(name, game.loggedIn.getLoginName());
        assertTrue(XJGame.isLogin());
        assertEquals(name, XJGame.getUserName());
    }
}
