package com.draleno.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: one call as the stand-in server received it, after the
 * envelope is opened: the url resource name it was routed to, the decrypted parameters and, for
 * multipart uploads, the file parts.
 */
public final class StubCall {

    /** The url resource name without "url_", e.g. "login_app". */
    public final String name;
    public final String path;
    public final String method;
    public final JsonObject params;
    public final Map<String, byte[]> files;

    StubCall(String name, String path, String method, JsonObject params, Map<String, byte[]> files) {
        this.name = name;
        this.path = path;
        this.method = method;
        this.params = params;
        this.files = Collections.unmodifiableMap(files);
    }

    /** A parameter as text (objects such as location as their JSON), null when absent. */
    public String param(String key) {
        JsonElement value = params.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The session token the app sends once logged in. */
    public String token() {
        return param("app_stoken");
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
