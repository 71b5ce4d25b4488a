/*
 * Runs an in-process SOAP server that issues, renews, revokes and hands back certificates in place
 * of the RA webservice. start() makes a fresh CA key pair and loopback HttpServer, and clears the
 * recorded requests and issued certificates; stop() leaves both lists readable until the next
 * start. Each POST goes through serve: read flattens the first element of the SOAP Body into a map
 * (nested fields as parent.child), the map is recorded, and handle answers inside a methodResponse
 * wrapper, or any exception becomes a SOAP Fault with status 500. Issuing walks the PKCS#10 DER
 * for the subject and key and signs a one-year certificate with the CA key. Its serial is the
 * key's SHA-1, so the same key always gets the same serial.
 */
package com.draleno.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the RA (certificate registration authority) webservice that SoapCertService
 * calls over kSOAP, which can't be had: a SOAP 1.1 server on the loopback address, started in
 * process. It issues X.509 certificates for the PKCS#10 requests it gets, signed with a CA key it
 * makes at start, each with a KMC encryption key pair sealed for the requester's key (certKmcRep1:
 * userSeal = the AES key under the request's RSA key, encPrivateKeyUser = the encryption private
 * key under that AES key, userIV), and keeps the requests and the certificates it issued.
 * <ul>
 * <li>enrollCert / enrollCertAA: certReqBuf, accountHash, certReqChallenge (aaCheckPoint);</li>
 * <li>pickupCert: the live certificate issued to accountHash for certReqChallenge;</li>
 * <li>renewCertAA: origin field25 is a request with the subject of a live certificate of
 * accountHash, json CERT_REQ_BUF the request of the new key; the old certificate is revoked;</li>
 * <li>revokeCert: the certificate serialNumber of accountHash, with certRevokeReason.</li>
 * </ul>
 * A call it can't serve gets a SOAP Fault.
 */
public final class RaStubServer {

    /** A certificate the RA issued. */
    public static final class Issued {
        public final String accountHash;
        public final String challenge;
        public final String serial;
        /** Base64 DER of the certificate. */
        public final String certificate;
        final byte[] subject;
        final byte[] publicKey;
        /** Null while the certificate is live. */
        public volatile String revokeReason;

        Issued(String accountHash, String challenge, byte[] subject, byte[] publicKey) throws Exception {
            this.accountHash = accountHash;
            this.challenge = challenge;
            this.serial = serialOf(publicKey);
            this.certificate = certificate(subject, publicKey);
            this.subject = subject;
            this.publicKey = publicKey;
        }
    }

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern JSON_FIELD = Pattern.compile("\"([A-Za-z_]+)\"\\s*:\\s*\"([^\"]*)\"");
    /** sha256WithRSAEncryption with NULL parameters. */
    private static final byte[] SHA256_WITH_RSA = der(0x30, concat(der(0x06, new byte[]{0x2a, (byte) 0x86, 0x48,
            (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b}), new byte[]{0x05, 0x00}));

    private static HttpServer server;
    private static KeyPair ca;
    private static final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private static final List<Issued> issued = Collections.synchronizedList(new ArrayList<>());

    private RaStubServer() {
    }

    /** Starts on an ephemeral loopback port (if not running) and returns the service address. */
    public static synchronized String start() {
        if (server == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                ca = generator.generateKeyPair();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (Exception ex) {
                throw new IllegalStateException("RA stand-in can't start", ex);
            }
            requests.clear();
            issued.clear();
            server.createContext("/", RaStubServer::serve);
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/ra/services/RaService";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received, oldest first: the method name ("method") and its parameters. */
    public static List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The certificates issued, oldest first. */
    public static List<Issued> issued() {
        synchronized (issued) {
            return new ArrayList<>(issued);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String reply;
        int status = 200;
        try {
            Map<String, String> call = read(exchange.getRequestBody().readAllBytes());
            requests.add(call);
            reply = "<return>" + handle(call) + "</return>";
            reply = "<ns:" + call.get("method") + "Response xmlns:ns=\"" + call.get("namespace") + "\">" + reply
                    + "</ns:" + call.get("method") + "Response>";
        } catch (Exception ex) {
            status = 500;
            reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(ex.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String handle(Map<String, String> call) throws Exception {
        String account = call.get("accountHash");
        switch (call.get("method")) {
            case "enrollCert":
            case "enrollCertAA": {
                String challenge = call.containsKey("certReqChallenge") ? call.get("certReqChallenge") : call.get("aaCheckPoint");
                return certificates(issue(account, challenge, decode(call.get("certReqBuf"))));
            }
            case "pickupCert":
                for (Issued cert : issued()) {
                    if (cert.accountHash.equals(account) && cert.challenge.equals(call.get("certReqChallenge")) && cert.revokeReason == null) {
                        return field("certSignBuf", cert.certificate);
                    }
                }
                throw new IllegalArgumentException("没有可下载的证书");
            case "renewCertAA": {
                byte[] oldSubject = requestParts(decode(call.get("origin.field25")))[0];
                for (Issued cert : issued()) {
                    if (cert.accountHash.equals(account) && java.util.Arrays.equals(cert.subject, oldSubject) && cert.revokeReason == null) {
                        Map<String, String> json = new LinkedHashMap<>();
                        Matcher matcher = JSON_FIELD.matcher(call.get("json"));
                        while (matcher.find()) {
                            json.put(matcher.group(1), matcher.group(2));
                        }
                        cert.revokeReason = "renewed";
                        return certificates(issue(account, cert.challenge, decode(json.get("CERT_REQ_BUF"))));
                    }
                }
                throw new IllegalArgumentException("没有可更新的证书");
            }
            case "revokeCert":
                for (Issued cert : issued()) {
                    if (cert.accountHash.equals(account) && cert.serial.equals(call.get("serialNumber")) && cert.revokeReason == null) {
                        cert.revokeReason = call.get("certRevokeReason");
                        return field("certSignBuf", cert.certificate);
                    }
                }
                throw new IllegalArgumentException("证书不存在或已吊销");
            default:
                throw new IllegalArgumentException("未知方法: " + call.get("method"));
        }
    }

    /** The reply of an enrolment or renewal: the signing certificate and the KMC's encryption certificate and key. */
    private static String certificates(Issued cert) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair encryption = generator.generateKeyPair();
        String encryptionCert = certificate(cert.subject, encryption.getPublic().getEncoded());
        KeyGenerator aes = KeyGenerator.getInstance("AES");
        aes.init(128);
        SecretKey key = aes.generateKey();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher seal = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        seal.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(cert.publicKey)));
        Cipher wrap = Cipher.getInstance("AES/CBC/PKCS5Padding");
        wrap.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        String kmc = "userSeal=" + urlBase64(seal.doFinal(key.getEncoded()))
                + "&encPrivateKeyUser=" + urlBase64(wrap.doFinal(encryption.getPrivate().getEncoded()))
                + "&encCertUser=" + urlBase64(Base64.getDecoder().decode(encryptionCert))
                + "&userIV=" + urlBase64(iv);
        return field("certSignBuf", cert.certificate) + field("certKmcRep1", kmc) + field("certSignBufKmc", encryptionCert);
    }

    private static Issued issue(String account, String challenge, byte[] request) throws Exception {
        byte[][] parts = requestParts(request);
        Issued cert = new Issued(account, challenge, parts[0], parts[1]);
        issued.add(cert);
        return cert;
    }

    /** A v1 certificate for the subject and key (DER), valid a year, signed by the RA's CA key; Base64. */
    private static String certificate(byte[] subject, byte[] publicKey) throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, concat(der(0x17, utc.format(new Date(now)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 365L * 24 * 3600 * 1000)).getBytes(StandardCharsets.US_ASCII))));
        byte[] issuer = der(0x30, der(0x31, der(0x30, concat(der(0x06, new byte[]{0x55, 0x04, 0x03}),
                der(0x0c, "RA stand-in CA".getBytes(StandardCharsets.UTF_8))))));
        byte[] tbs = der(0x30, concat(der(0x02, new BigInteger(serialOf(publicKey), 16).toByteArray()), SHA256_WITH_RSA,
                issuer, validity, subject, publicKey));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(ca.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        return Base64.getEncoder().encodeToString(der(0x30, concat(tbs, SHA256_WITH_RSA, der(0x03, concat(new byte[]{0}, signed)))));
    }

    /** The subject and the public key (SubjectPublicKeyInfo) of a PKCS#10 request, each a whole DER element. */
    static byte[][] requestParts(byte[] request) {
        int[] info = element(request, element(request, 0)[1]);
        int[] subject = element(request, element(request, info[1])[2]);
        int[] key = element(request, subject[2]);
        return new byte[][]{slice(request, subject), slice(request, key)};
    }

    /** The serial number the RA and the wallet server give a certificate: the hex SHA-1 of its public key (DER). */
    static String serialOf(byte[] publicKey) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(publicKey)).toString(16);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** {start of the element, start of its content, end}. */
    private static int[] element(byte[] der, int at) {
        int length = der[at + 1] & 0xff;
        int content = at + 2;
        if (length > 0x7f) {
            int count = length & 0x7f;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (der[content++] & 0xff);
            }
        }
        return new int[]{at, content, content + length};
    }

    private static byte[] slice(byte[] der, int[] element) {
        return java.util.Arrays.copyOfRange(der, element[0], element[2]);
    }

    /** The method element of the SOAP body: its name, namespace and parameters (nested ones as parent.child). */
    private static Map<String, String> read(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml))
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element method = firstElement(body);
        Map<String, String> call = new LinkedHashMap<>();
        call.put("method", method.getLocalName());
        call.put("namespace", method.getNamespaceURI());
        for (Node child = method.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && firstElement(child) == null) {
                call.put(child.getLocalName(), child.getTextContent());
            } else if (child instanceof Element) {
                for (Node field = child.getFirstChild(); field != null; field = field.getNextSibling()) {
                    if (field instanceof Element) {
                        call.put(child.getLocalName() + "." + field.getLocalName(), field.getTextContent());
                    }
                }
            }
        }
        return call;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static byte[] decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            throw new IllegalArgumentException("证书请求为空");
        }
        return Base64.getMimeDecoder().decode(base64);
    }

    private static String urlBase64(byte[] bytes) throws IOException {
        return java.net.URLEncoder.encode(Base64.getEncoder().encodeToString(bytes), "UTF-8");
    }

    private static String field(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (content.length < 0x80) {
            out.write(content.length);
        } else {
            byte[] length = BigInteger.valueOf(content.length).toByteArray();
            int start = length[0] == 0 ? 1 : 0;
            out.write(0x80 | (length.length - start));
            out.write(length, start, length.length - start);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
