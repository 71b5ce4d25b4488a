/*
 * Starts a local HTTPS server whose key comes from the test keystore, connects once with a socket
 * factory SslUtils builds from the matching PEM certificate and once with the JVM defaults, and
 * expects the first to succeed and the second to fail the handshake. The server is stopped in
 * finally so its port is freed even when an assertion fails.
 */
package com.draleno.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

/**
 * A socket factory from SslUtils reaches an HTTPS server whose certificate the given CA signed,
 * which the JVM's own CAs refuse (localhost.p12: a self-signed localhost certificate, localhost.pem
 * its certificate, made with keytool for this test).
 */
public class SslUtilsTest {

    @Test
    public void trustsTheServerOfTheGivenCa() throws Exception {
        // The same password opens the keystore and its key.
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("localhost.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // Null trust managers and random source leave those to the defaults; the server sends its
        // certificate without asking the client for one.
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port, read back later from getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String ca;
            try (InputStream in = getClass().getResourceAsStream("localhost.pem")) {
                // The PEM file is plain ASCII text and is passed to SslUtils as a string.
                ca = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            }
            URL url = new URL("https://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/");
            HttpsURLConnection trusted = (HttpsURLConnection) url.openConnection();
            // Only this connection uses the SslUtils factory; the next one keeps the default.
            trusted.setSSLSocketFactory(SslUtils.createSocketFactory(ca));
            try (InputStream in = trusted.getInputStream()) {
                assertEquals("ok", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }

            // Reaching the body here means the default CAs accepted the server, so the test fails.
            try (InputStream in = url.openConnection().getInputStream()) {
                fail("the JVM's own CAs trusted the server");
            } catch (SSLHandshakeException expected) {
                // refused
            }
            // Text that holds no certificate gives null rather than an exception.
            assertNull(SslUtils.createSocketFactory("no certificate"));
        } finally {
            server.stop(0);
        }
    }
}
