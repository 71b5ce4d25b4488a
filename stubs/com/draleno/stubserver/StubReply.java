package com.draleno.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: one business reply, {"code","msg","data"} before the
 * envelope encrypts it. "0000" is success.
 */
public final class StubReply {

    public final String code;
    public final String msg;
    /** Anything Gson writes: maps, lists, strings; null leaves "data" out. */
    public final Object data;
    /** Fields beside code, msg and data that a reply model reads (e.g. "datas"). */
    public final Map<String, Object> fields = new LinkedHashMap<>();

    private StubReply(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static StubReply ok(Object data) {
        return new StubReply(StubServer.CODE_SUCCESS, "成功", data);
    }

    /** Success with a message the screen shows or checks. */
    public static StubReply ok(Object data, String msg) {
        return new StubReply(StubServer.CODE_SUCCESS, msg, data);
    }

    /** Adds a field beside data. */
    public StubReply with(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public static StubReply fail(String code, String msg) {
        return new StubReply(code, msg, null);
    }

    public static StubReply fail(String code, String msg, Object data) {
        return new StubReply(code, msg, data);
    }
}
