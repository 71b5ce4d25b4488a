/*
 * Sends real POSTs from HttpClient to an in-process HttpServer and checks what reaches the
 * SimpleCallback. The server stores the form body, then waits on a latch the test controls. If
 * reply is null it answers 503 with a plain body. Otherwise it encrypts reply with the request's
 * own AES key and returns it as a URL-encoded data field. The latch, key and reply are volatile
 * because the server thread reads what the test thread writes.
 */
package com.bradeno.library.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ObjectRequest;
import com.bradeno.library.net.ResponseHandler2;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.AesCipher;
import com.draleno.transfarwallet.model.response.TFWValidAuthResponseModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;

/** A request through HttpClient (JsonRequest → JsonpResponseProcessor → ResponseHandler2) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private volatile String reply;      // plaintext the server encrypts into {"data": …}
    private volatile byte[] key;        // the request's AES key
    private volatile String received;   // form body the server got
    /**
     * Starts as an already-released latch, so requests are answered at once. Tests that must
     * inspect an in-flight request replace it with a latch of count one.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private String code, msg;
    private BaseResponseModel model;
    private boolean done, succeeded;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = read(exchange.getRequestBody());
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            // The key comes from the request object in send, so only that request can decrypt the
            // reply. The ciphertext is URL-encoded before it is placed in the JSON string.
            byte[] out = reply == null ? "down".getBytes() : ("{\"data\":\""
                    + URLEncoder.encode(AesCipher.encryptText(reply, key), "UTF-8") + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(reply == null ? 503 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Releases any handler still blocked on the latch before the server stops.
        gate.countDown();
        server.stop(0);
    }

    @Test
    public void successIsDecryptedIntoTheHandlersModel() {
        // Holding the server keeps the request in flight, so isRequesting and isRunning can be
        // checked before any reply arrives.
        gate = new CountDownLatch(1);
        HttpClient client = send(url(), "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"canauthflag\":\"1\"}}");
        assertTrue(client.isRequesting(1));
        assertTrue(client.isRunning(url()));
        gate.countDown();
        await(client);
        assertTrue(succeeded);
        assertEquals("1", ((TFWValidAuthResponseModel) model).getData().getCanauthflag());
        // The only parameter, usetype=1, arrives as the form body, and the decrypted data field
        // fills the handler's model.
        assertEquals("usetype=1", received);
        assertFalse(client.isRequestFailed(1));
    }

    @Test
    public void httpErrorStatusReachesOnFail() {
        post(url(), null);
        // The HTTP status becomes the error code, and the message is a fixed one rather than the
        // response body.
        assertEquals("503", code);
        assertEquals("服务器开了个小差～", msg);
        // A client obtained again through initCache still reports request 1 as failed.
        assertTrue(HttpClient.initCache(RuntimeEnvironment.getApplication()).isRequestFailed(1));
    }

    @Test
    public void cancelledRequestIsDroppedSilently() {
        gate = new CountDownLatch(1);
        HttpClient client = send(url(), "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{}}");
        // The server is still held, so cancelling must clear isRequesting within the 5-second
        // spin. After the server is released and the main looper drained, neither callback may
        // have run.
        client.cancelRequest(1);
        long end = System.currentTimeMillis() + 5000;
        while (client.isRequesting(1) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertFalse(client.isRequesting(1));
        gate.countDown();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(done);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    private void post(String url, String plain) {
        await(send(url, plain));
    }

    private HttpClient send(String url, String plain) {
        // Every request here uses id 1, which is the id that isRequesting, cancelRequest and
        // isRequestFailed are asked about.
        ObjectRequest request = new ObjectRequest(1, url);
        request.putParam("usetype", "1");
        // Read before posting, so the server encrypts with this request's key.
        key = request.getKey();
        reply = plain;
        HttpClient client = HttpClient.initCache(RuntimeEnvironment.getApplication());
        // The handler is an empty anonymous subclass of ResponseHandler2. Its callback sets done
        // and records either the model, or the error code, message and response.
        client.post(null, request, null, new ResponseHandler2<TFWValidAuthResponseModel, BaseResponseModel>(new SimpleCallback() {
            @Override
            public void onSuccess(int id, BaseResponseModel result) {
                succeeded = done = true;
                model = result;
            }

            @Override
            public void onFail(int id, String errorCode, String errorMsg, BaseResponseModel response) {
                done = true;
                code = errorCode;
                msg = errorMsg;
                model = response;
            }
        }) {
        });
        return client;
    }

    private void await(HttpClient client) {
        long end = System.currentTimeMillis() + 10000;
        // Loops until a callback has run and the client no longer counts request 1 as active,
        // idling the main looper on each pass so callbacks posted to it can run. It gives up after
        // 10 seconds and then fails on the asserts.
        while ((!done || client.isRequesting(1)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no callback", done);
        assertFalse(client.isRequesting(1));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
