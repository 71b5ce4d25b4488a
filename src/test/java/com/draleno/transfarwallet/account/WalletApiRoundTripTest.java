/*
 * Calls the WalletApi and AccountService singletons against the stub server, which each test
 * starts fresh and whose URL goes into TFEnvironment.baseApiUrl. A ContextProvider hands every
 * request the same plain Robolectric activity. Result captures the callback, and its await pumps
 * the main looper until an answer comes. The assertions then check the parsed model, the failure
 * code and message, or what the server recorded in StubServer.calls().
 */
package com.draleno.transfarwallet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.model.entity.LoginInfo;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.stubserver.StubCall;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyProductRoleResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** WalletApi and AccountService calls through the app's request stack against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletApiRoundTripTest {

    /** What a SimpleCallback received. */
    static class Result implements SimpleCallback {
        /**
         * A call sets either success or failCode and failMsg; done is set on both paths, and only
         * done ends await.
         */
        BaseResponseModel success;
        String failCode;
        String failMsg;
        boolean done;

        @Override
        public void onSuccess(int resultCode, BaseResponseModel result) {
            success = result;
            done = true;
        }

        @Override
        public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
            failCode = errorCode;
            failMsg = errorMsg;
            done = true;
        }

        Result await() throws InterruptedException {
            // Up to 500 rounds of 10 ms (about 5 s). idle runs the callbacks that request threads
            // posted to the main thread, and on timeout the test fails with "no answer".
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                TimeUnit.MILLISECONDS.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private ContextProvider provider;

    @Before
    public void setUp() {
        TFEnvironment.baseApiUrl = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda captures this one activity, so every request in a test gets the same context.
        provider = () -> activity;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private Result login(String password) throws InterruptedException {
        Result result = new Result();
        // Only the password and the demo mobile number are filled in; the other arguments are
        // empty strings.
        WalletApi.getInstance().loginApp("", password, "", "", "", StubState.DEMO_MOBILE, provider, result);
        return result.await();
    }

    @Test
    public void loginReturnsTheSessionAndTheServerReadsTheSealedParameters() throws Exception {
        Result result = login(StubState.DEMO_PASSWORD);

        LoginInfo info = ((TFWLoginAppResponseModel) result.success).getData();
        assertNotNull(info.getApp_stoken());
        assertEquals(StubState.DEMO_MOBILE, info.getMobilenumber());
        // Entry 0 is the login request. param returns the parameters as the server decoded them,
        // so a plain-text password match shows the server could read what the client sealed.
        StubCall call = StubServer.calls().get(0);
        assertEquals("login_app", call.name);
        assertEquals("Android", call.param("terminal"));
        assertEquals(StubState.DEMO_PASSWORD, call.param("password"));
    }

    @Test
    public void wrongPasswordReachesOnFailWithTheServersCodeAndMessage() throws Exception {
        Result result = login("wrong");

        // Both the error code and the message reach onFail exactly as the server's answer carried
        // them.
        assertEquals("W51001", result.failCode);
        assertEquals("用户名或密码错误", result.failMsg);
    }

    @Test
    public void accountServiceAnswersParseIntoTheirModel() throws Exception {
        String partyid = StubServer.state().account(StubState.DEMO_MOBILE).partyid;
        Result result = new Result();
        AccountService.getInstance().queryRoleInfo(provider, null, partyid, result);

        assertFalse(((TFWPartyProductRoleResponseModel) result.await().success).getData().isEmpty());
    }

    @Test
    public void successWithEmptyDataIsReportedAs449() throws Exception {
        String partyid = StubServer.state().account(StubState.DEMO_MOBILE).partyid;
        Result result = new Result();
        AccountService.getInstance().getPartyHead(provider, partyid, "head", result);

        // The head query's answer reaches onFail with code "449", not onSuccess.
        assertEquals("449", result.await().failCode);
    }

    @Test
    public void transportErrorReachesOnFail() throws Exception {
        // The server is stopped before the call, so the connection fails and the request stack
        // reports failure code "2"; the stop in tearDown then runs a second time.
        StubServer.stop();
        Result result = login(StubState.DEMO_PASSWORD);

        assertEquals("2", result.failCode);
    }
}
