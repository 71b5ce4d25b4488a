/*
 * Worker task for requests without caching. Before the base class runs the connection, execute
 * reads the encryption flag and key from an ObjectRequest. decodeBody strips a JSONP wrapper from
 * each decoded body. onSuccess can decrypt the "data" field and hand the plaintext bytes on in
 * place of the envelope. onError reports codes 2 and 9 as 1 when the device is offline, and
 * release clears the key. The encryption fields are set in execute, so onSuccess depends on
 * execute having run first for the same request.
 */
package com.bradeno.library.net.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draleno.android.utils.JsonUtils;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.http.core.ObjectTask;
import com.draleno.android.lazy.net.http.core.callback.ObjectResponse;
import com.draleno.android.lazy.net.state.NetworkStateReceiver;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ObjectRequest;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class JsonpResponseProcessor<T extends Serializable, E extends Serializable> extends ObjectTask<T, E> {
    public JsonpResponseProcessor(ObjectResponse<T, E> handler) {
        super(handler);
    }

    /**
     * These stay false and null for requests that are not an ObjectRequest, so such bodies pass
     * through without decryption.
     */
    private boolean encrypted;
    private byte[] encryptKey;

    @Override
    public int execute(HttpURLConnection urlConnection, HttpRequest request) {
        if (request instanceof ObjectRequest) {
            encrypted = ((ObjectRequest) request).isEncrypted();
            encryptKey = ((ObjectRequest) request).getKey();
        }
        return super.execute(urlConnection, request);
    }

    /**
     * Removes one trailing semicolon, then a known prefix, then the outer parentheses; null input
     * returns null. Example: "callback({\"a\":1});" drops ";", then "callback", then "(" and ")",
     * leaving {"a":1}. The prefix checks test the original input, not the partly stripped output.
     */
    private String stripJsonp(String input) {
        String output = input;
        if (output != null && output.endsWith(";")) {
            output = output.substring(0, output.length() - 1);
        }
        if (output != null && input.startsWith("null")) {
            output = output.replaceFirst("null", "");
        }
        if (output != null && input.startsWith("callback")) {
            output = output.replaceFirst("callback", "");
        }
        if (output != null && input.startsWith("jsonp")) {
            output = output.replaceFirst("jsonp", "");
        }
        if (output != null && input.startsWith("json")) {
            output = output.replaceFirst("json", "");
        }
        if (output != null && output.startsWith("(") && output.endsWith(")")) {
            output = output.replaceFirst("\\(", "");
            output = output.substring(0, output.length() - 1);
        }
        return output;
    }

    @Override
    public void onSuccess(int requestId, Map<String, List<String>> headers, byte[] responseBytes) {

        // decodeBody has already stripped any JSONP wrapper, so JSON.parseObject receives plain
        // JSON.
        String responseBodyString = decodeBody(responseBytes, getCharset());
        BaseResponseModel responseModel;

        if (responseBodyString != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(responseBodyString);
                String data = jsonObject.getString("data");
                // 加密的响应先解密，再交给后续解析
                if (encrypted) {
                    // The field is URL-decoded and then decrypted with the request's key. The
                    // plaintext replaces responseBytes, so super.onSuccess receives the decrypted
                    // data string instead of the whole envelope.
                    data = com.bradeno.library.statusbar.AesCipher.decryptText(URLDecoder.decode(data,"UTF-8"), encryptKey);
                    responseBytes = data.getBytes("UTF-8");
                }
                responseModel = JsonUtils.parseObject(data, BaseResponseModel.class);
                if (responseModel != null && !"0000".equals(responseModel.getCode())) {
                    stripJsonp(getResponseString());
                }
            } catch (Exception e) {
                // A parse or decryption failure is only logged, and the bytes as they stand at
                // that point still go to super.onSuccess.
                e.printStackTrace();
            }
        }
        super.onSuccess(requestId, headers, responseBytes);
    }

    @Override
    public String decodeBody(byte[] result, String charset) {
        return stripJsonp(super.decodeBody(result, charset));
    }

    @Override
    public void onError(int requestId, int errorType, Map<String, List<String>> headers, byte[] errorBody) {

        int error = errorType;
        // Example: error 9 while NetworkStateReceiver reports no connection is passed on as 1;
        // while connected it stays 9. Other codes are never changed.
        if ((error == 2 || error == 9)) {
            boolean connected = NetworkStateReceiver.isConnected();
            /* 如果已经断网，按错误码1上报 */
            if (!connected) {
                error = 1;
            }
        }
        super.onError(requestId, error, headers, errorBody);
    }

    @Override
    public void release() {
        super.release();
        // The key is dropped after the base release so the finished task no longer holds it.
        encryptKey = null;
    }
}
