package com.draleno.transfarwallet.account;

import static org.junit.Assert.assertEquals;

import com.bradeno.library.statusbar.AesCipher;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.wallet.library.model.entity.LoginInfo;
import com.draleno.stubserver.StubServer;
import com.draleno.stubserver.StubState;
import com.draleno.transfarwallet.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/** The request envelope as SignedRequest2 seals it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    @Before
    public void startServer() {
        TFEnvironment.baseApiUrl = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Sealed as SignedRequest2 does; returns the reply opened with the request's key. */
    private JsonObject post(String path, Map<String, Object> params) throws Exception {
        byte[] key = AesCipher.generateKey(128);
        HttpURLConnection connection = (HttpURLConnection) new URL(TFEnvironment.baseApiUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("enckey", URLEncoder.encode(StringCipher.encryptToBase64(key, TFEnvironment.serverPublicKey), "UTF-8"));
        params.put("terminal", "Android");
        params.put("appid", "1004001");
        String body = "data=" + URLEncoder.encode(AesCipher.encryptText(new Gson().toJson(params), key), "UTF-8");
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            String data = JsonParser.parseString(reply).getAsJsonObject().get("data").getAsString();
            return JsonParser.parseString(AesCipher.decryptText(URLDecoder.decode(data, "UTF-8"), key)).getAsJsonObject();
        }
    }

    private static String path(int urlRes) {
        return RuntimeEnvironment.getApplication().getString(urlRes);
    }

    private JsonObject login(String password) throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("partyname", StringCipher.encryptString(StubState.DEMO_MOBILE, AppConfig.SECRET_M));
        params.put("password", password);
        return post(path(R.string.url_login_app), params);
    }

    @Test
    public void loginRequestOpensAndTheReplyOpensWithTheSameKey() throws Exception {
        JsonObject reply = login(StubState.DEMO_PASSWORD);

        assertEquals("0000", reply.get("code").getAsString());
        LoginInfo info = new Gson().fromJson(reply.get("data"), LoginInfo.class);
        assertEquals("张三", info.getRealname());
        assertEquals(StubState.DEMO_MOBILE, info.getMobilenumber());
        assertEquals(info.getPartyid(), StubServer.state().session(info.getApp_stoken()).partyid);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JsonObject reply = login("wrong");

        assertEquals("W51001", reply.get("code").getAsString());
    }

    @Test
    public void balanceNeedsALiveSession() throws Exception {
        String token = login(StubState.DEMO_PASSWORD).getAsJsonObject("data").get("app_stoken").getAsString();
        Map<String, Object> params = new LinkedHashMap<>();
        assertEquals(StubServer.CODE_SESSION_INVALID, post(path(R.string.url_query_account_balance), params).get("code").getAsString());

        params.put("app_stoken", token);
        JsonObject reply = post(path(R.string.url_query_account_balance), params);
        assertEquals("1000.00", reply.getAsJsonObject("data").get("usableamount").getAsString());
    }

    @Test
    public void unknownRouteGetsTheFailureCode() throws Exception {
        JsonObject reply = post("/wallet/no_such_call", new LinkedHashMap<String, Object>());

        assertEquals(StubServer.CODE_UNKNOWN_ROUTE, reply.get("code").getAsString());
    }
}
