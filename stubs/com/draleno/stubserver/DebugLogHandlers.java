package com.draleno.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the wallet app's backend: the log service behind DebugManager.serverUrl (the
 * setting logServerUrl, here PATH on the stand-in server), outside the app's envelope. SaveLog
 * takes a log file as the raw body, named by the File-Name header, when the Password header
 * holds the service's password, and keeps it in StubState.logs; GetLog?logName= gives a kept
 * file back. Replies are plain text; the debug screen counts one with "成功" as a success.
 */
final class DebugLogHandlers {

    static final String PATH = "/log/";

    private DebugLogHandlers() {
    }

    static byte[] answer(HttpExchange exchange, String path, byte[] body, StubState state) throws Exception {
        String reply;
        if (path.equals(PATH + "SaveLog")) {
            String name = exchange.getRequestHeaders().getFirst("File-Name");
            if (!StubKeys.LOG_UPLOAD_PASSWORD.equals(exchange.getRequestHeaders().getFirst("Password"))) {
                reply = "口令错误";
            } else if (name == null || name.isEmpty() || body.length == 0) {
                reply = "文件为空";
            } else {
                state.logs.put(name, body);
                reply = "上传成功";
            }
        } else if (path.equals(PATH + "GetLog")) {
            String query = exchange.getRequestURI().getRawQuery();
            String name = query != null && query.startsWith("logName=")
                    ? URLDecoder.decode(query.substring(8), "UTF-8") : null;
            byte[] log = name == null ? null : state.logs.get(name);
            if (log != null) {
                return log;
            }
            reply = "文件不存在";
        } else {
            reply = "未知接口: " + path;
        }
        return reply.getBytes(StandardCharsets.UTF_8);
    }
}
