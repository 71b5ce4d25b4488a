package com.draleno.stubserver;

import com.bradeno.library.statusbar.AesCipher;
import com.bradeno.wallet.library.utils.verify.Base64Util;
import com.draleno.android.utils.CryptoUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the wallet app's backend (the server behind TFEnvironment.baseApiUrl), which
 * can't be had: an HTTP server on the loopback address, started in process by tests and by the
 * start command, speaking the app's envelope (SignedRequest2 / ResponseHandler2):
 * <ul>
 * <li>request header {@code enckey}: URL-encoded Base64 of the request's AES key, RSA-encrypted
 * with serverPublicKey, opened here with its private half (StubKeys);</li>
 * <li>parameters: {@code data=} URL-encoded Base64 of AES/ECB/PKCS5 of a JSON object, in the form
 * body (POST), the query (GET) or a multipart part named data (uploads; other text parts are plain
 * parameters, file parts go to StubCall.files);</li>
 * <li>reply: {@code {"code":…,"data":"<URL-encoded Base64 of AES of {"code","msg","data"}>"}} with
 * the request's key; "0000" is success. A request whose key can't be opened gets a plain
 * {@code {"code":"9400","msg":…}}.</li>
 * </ul>
 * Calls are routed by path to the handler of the url resource whose value (res/values/urls.xml)
 * is that path; an unknown path gets CODE_UNKNOWN_ROUTE. Paths under /static/ serve a file the app
 * uploaded there (StubState.uploads), else a small image or page (banner images, protocol pages).
 * State lives in memory (StubState).
 */
public final class StubServer {

    public static final String CODE_SUCCESS = "0000";
    /** enckey or data can't be opened. */
    public static final String CODE_BAD_ENVELOPE = "9400";
    /** No live session for app_stoken: the app's log-in-again code (ResultCodes.CODE_RELOGIN). */
    public static final String CODE_SESSION_INVALID = "449";
    /** No url resource has the request's path. */
    public static final String CODE_UNKNOWN_ROUTE = "9404";
    /** A url resource the stand-in has no handler for yet. */
    public static final String CODE_NOT_IMPLEMENTED = "9501";
    public static final String CODE_SERVER_ERROR = "9500";

    /** System property naming the url resources file; default src/main/res/values/urls.xml. */
    public static final String URLS_FILE_PROPERTY = "stubserver.urls";

    private static final Pattern URL_STRING =
            Pattern.compile("<string\\s+name=\"url_([^\"]+)\"[^>]*>([^<]*)</string>");
    static final byte[] PNG = Base64Util.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static StubState state;
    private static Map<String, String> routes;
    private static WalletHandlers handlers;
    private static final List<StubCall> calls = Collections.synchronizedList(new ArrayList<StubCall>());

    private StubServer() {
    }

    /** Starts on an ephemeral loopback port (if not running) and returns url(). */
    public static String start() {
        return start(0);
    }

    /** Starts on the given loopback port, 0 for any; a running server is kept as it is. */
    public static synchronized String start(int port) {
        if (server != null) {
            return url();
        }
        try {
            routes = loadRoutes();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException ex) {
            throw new IllegalStateException("stub server can't start", ex);
        }
        server.createContext("/", StubServer::serve);
        handlers = new WalletHandlers();
        state = new StubState(url());
        calls.clear();
        server.start();
        return url();
    }

    /**
     * Stops the server; not under the class lock, as stopping waits for the dispatcher thread,
     * which may itself be waiting for that lock (state()) in a call it is serving.
     */
    public static void stop() {
        HttpServer stopping;
        synchronized (StubServer.class) {
            stopping = server;
            server = null;
        }
        if (stopping != null) {
            stopping.stop(0);
        }
    }

    /** http://&lt;loopback address&gt;:&lt;port&gt;, the value for TFEnvironment.baseApiUrl. */
    public static synchronized String url() {
        if (server == null) {
            throw new IllegalStateException("stub server not started");
        }
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** The in-memory state of the running server (fresh at each start). */
    public static synchronized StubState state() {
        return state;
    }

    /** The calls received since start, oldest first. */
    public static List<StubCall> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private static Map<String, String> loadRoutes() throws IOException {
        String file = System.getProperty(URLS_FILE_PROPERTY, "src/main/res/values/urls.xml");
        String xml = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        Map<String, String> byPath = new LinkedHashMap<>();
        Matcher matcher = URL_STRING.matcher(xml);
        while (matcher.find()) {
            String value = matcher.group(2).trim().replace("&amp;", "&");
            // An absolute URL is routed by its path.
            byPath.put(value.contains("://") ? URI.create(value).getPath() : value, matcher.group(1));
        }
        return byPath;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/static/")) {
                serveStatic(exchange, path);
                return;
            }
            if (path.startsWith(DebugLogHandlers.PATH)) {
                send(exchange, "text/plain;charset=UTF-8", DebugLogHandlers.answer(exchange, path, body, state));
                return;
            }
            byte[] key = openKey(exchange.getRequestHeaders().getFirst("enckey"));
            if (key == null) {
                send(exchange, "application/json;charset=UTF-8", GSON.toJson(inner(
                        StubReply.fail(CODE_BAD_ENVELOPE, "无法解密请求密钥(enckey)"))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, byte[]> files = new LinkedHashMap<>();
            JsonObject params = readParams(exchange, body, key, files);
            String name = routes.get(path);
            StubReply reply;
            if (params == null) {
                reply = StubReply.fail(CODE_BAD_ENVELOPE, "无法解密请求数据(data)");
            } else if (name == null) {
                reply = StubReply.fail(CODE_UNKNOWN_ROUTE, "未知接口: " + path);
            } else {
                StubCall call = new StubCall(name, path, exchange.getRequestMethod(), params, files);
                calls.add(call);
                WalletHandlers.Handler handler = handlers.get(name);
                reply = handler == null
                        ? StubReply.fail(CODE_NOT_IMPLEMENTED, "接口未实现: " + name)
                        : handler.handle(call, state);
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", reply.code);
            envelope.put("data", URLEncoder.encode(AesCipher.encryptText(GSON.toJson(inner(reply)), key), "UTF-8"));
            send(exchange, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            ex.printStackTrace();
            send(exchange, "application/json;charset=UTF-8", GSON.toJson(inner(
                    StubReply.fail(CODE_SERVER_ERROR, String.valueOf(ex)))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> inner(StubReply reply) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("code", reply.code);
        inner.put("msg", reply.msg);
        if (reply.data != null) {
            inner.put("data", reply.data);
        }
        inner.putAll(reply.fields);
        return inner;
    }

    /** The request's AES key, null when the header is missing or doesn't open. */
    private static byte[] openKey(String enckey) {
        if (enckey == null || enckey.isEmpty()) {
            return null;
        }
        try {
            String base64 = enckey.contains("%") ? URLDecoder.decode(enckey, "UTF-8") : enckey;
            byte[] key = CryptoUtils.rsaDecryptPrivate(Base64Util.decode(base64),
                    Base64Util.decode(StubKeys.ENVELOPE_PRIVATE), CryptoUtils.PKCS8_FORMAT);
            return key != null && (key.length == 16 || key.length == 24 || key.length == 32) ? key : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /** The decrypted parameters; null when a data field is there but doesn't open. */
    private static JsonObject readParams(HttpExchange exchange, byte[] body, byte[] key, Map<String, byte[]> files)
            throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            readMultipart(body, contentType, fields, files);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        if (!fields.containsKey("data")) {
            readForm(exchange.getRequestURI().getRawQuery(), fields);
        }
        JsonObject params = new JsonObject();
        String data = fields.remove("data");
        if (data != null) {
            String plain = AesCipher.decryptText(data, key);
            if (plain == null) {
                return null;
            }
            params = JsonParser.parseString(plain).getAsJsonObject();
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!params.has(field.getKey())) {
                params.addProperty(field.getKey(), field.getValue());
            }
        }
        return params;
    }

    /** a=1&b=2 into fields; a query the app built from raw values may hold junk, which is skipped. */
    private static void readForm(String form, Map<String, String> fields) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception junk) {
                // not a form pair
            }
        }
    }

    private static void readMultipart(byte[] body, String contentType, Map<String, String> fields,
                                      Map<String, byte[]> files) {
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundaryMatcher.find()) {
            return;
        }
        // ISO-8859-1 keeps one char per byte, so part bodies come back byte for byte.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = text.split(Pattern.quote("--" + boundaryMatcher.group(1)));
        Pattern nameAttr = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : parts) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher nameMatcher = nameAttr.matcher(headers);
            if (!nameMatcher.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(nameMatcher.group(1), bytes);
            } else {
                String value = new String(bytes, StandardCharsets.UTF_8);
                if ("data".equals(nameMatcher.group(1))) {
                    try {
                        // The data part may come URL-encoded, as in the form body.
                        value = value.contains("%") ? URLDecoder.decode(value, "UTF-8") : value;
                    } catch (Exception ignored) {
                        // left as it is
                    }
                }
                fields.put(nameMatcher.group(1), value);
            }
        }
    }

    private static void serveStatic(HttpExchange exchange, String path) throws IOException {
        byte[] uploaded = state().uploads.get(path);
        if (uploaded != null) {
            send(exchange, "image/jpeg", uploaded);
        } else if (path.endsWith(".html")) {
            String page = "<html><head><meta charset=\"utf-8\"></head><body>" + path.substring(8) + "</body></html>";
            send(exchange, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, "image/png", PNG);
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
