package com.calvira.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.request.login.RegisterRequest;
import com.calvira.sdk.http.request.login.UserInfoRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * AccountApi and RequestManager against the server stand-in: register, log in, wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private StubServer server;

    @Before
    public void setUp() {
        // AccountApi.login reads the server config, as after authorization.
        server = new GameTestSupport().start().authorize().server;
    }

    @Test
    public void registersThenLogsIn() {
        String name = "player" + System.nanoTime();

        RegisterRequest register = new RegisterRequest();
        register.setLoginName(name);
        register.setLoginPwd("secret123");
        register.setVisitor("101");
        register.setTypeId(LoginType.NORMAL.getLoginType());
        Result<UserInfo> registered = new Result<>();
        RequestManager.getInstance().execute(AccountApi.register(register), registered);
        UserInfo user = registered.await().data;
        assertSame("Call callbacks run on the main looper", Looper.getMainLooper(), registered.looper);
        assertEquals(name, user.getLoginName());
        assertTrue(user.isRegister());
        assertNotNull(server.accounts.get(name));

        Result<UserInfo> loggedIn = new Result<>();
        RequestManager.getInstance().execute(AccountApi.login(loginRequest(name, "secret123")), loggedIn);
        UserInfo again = loggedIn.await().data;
        assertEquals(name, again.getLoginName());
        assertEquals(user.getUserNo(), again.getUserNo());
        assertEquals(user.getToken(), again.getToken());
    }

    @Test
    public void wrongPasswordReachesOnError() {
        String name = "player" + System.nanoTime();
        RegisterRequest register = new RegisterRequest();
        register.setLoginName(name);
        register.setLoginPwd("secret123");
        register.setTypeId(LoginType.NORMAL.getLoginType());
        Result<UserInfo> registered = new Result<>();
        RequestManager.getInstance().execute(AccountApi.register(register), registered);
        registered.await();

        Result<UserInfo> refused = new Result<>();
        RequestManager.getInstance().execute(AccountApi.login(loginRequest(name, "wrong-password")), refused);
        XJNetworkException e = refused.awaitError();
        assertEquals(StubServer.REFUSED, e.getAppNetworkCode());
        assertEquals("密码错误", e.getMessage());
        assertNull(refused.response);
    }

    private static UserInfoRequest loginRequest(String loginId, String password) {
        UserInfoRequest request = new UserInfoRequest();
        request.setLoginId(loginId);
        request.setLoginPwd(password);
        request.setTypeId("" + LoginType.NORMAL.getLoginType());
        return request;
    }

    /** Keeps what a DataCallback got and the looper it ran on; waits for it, idling the main looper. */
    private static class Result<T> implements RequestManager.DataCallback<DataResponse<T>> {
        volatile DataResponse<T> response;
        volatile XJNetworkException error;
        volatile Looper looper;

        @Override
        public void onSuccess(DataResponse<T> data) {
            looper = Looper.myLooper();
            response = data;
        }

        @Override
        public void onError(XJNetworkException e) {
            looper = Looper.myLooper();
            error = e;
        }

        DataResponse<T> await() {
            waitForAnswer();
            if (error != null) {
                throw new AssertionError("stand-in refused: " + error.getAppNetworkCode() + " " + error.getMessage(), error);
            }
            return response;
        }

        XJNetworkException awaitError() {
            waitForAnswer();
            assertNotNull("expected onError, got onSuccess", error);
            return error;
        }

        private void waitForAnswer() {
            long end = System.currentTimeMillis() + 10_000;
            while (response == null && error == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no answer from the stand-in within 10 s", response != null || error != null);
        }
    }
}
