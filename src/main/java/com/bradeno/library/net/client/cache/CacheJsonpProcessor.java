/*
 * Does the cached counterpart of JsonpResponseProcessor's work on top of CacheObjectTask and is
 * built by CacheRequest with a store, a load type and an optional duration. execute reads the
 * encryption flag and key, decodeBody strips JSONP, onSuccess decrypts the "data" field before
 * handing the bytes on, and onError maps codes 2 and 9 to 1 when offline. saveCache passes a body
 * to the store only when it parses to a BaseResponseModel with code "0000". Responses that fail to
 * parse or carry another code are therefore not written through it. The key is per execute call
 * and cleared in release.
 */
package com.bradeno.library.net.client.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draleno.android.utils.JsonUtils;
import com.draleno.android.lazy.net.http.cache.CacheObjectTask;
import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.cache.HttpCacheStore;
import com.draleno.android.lazy.net.http.cache.loader.SerializableLoadTask;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.lazy.net.state.NetworkStateReceiver;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ObjectRequest;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class CacheJsonpProcessor<T extends Serializable, E extends Serializable> extends CacheObjectTask<T, E> {
    public CacheJsonpProcessor(SerializableLoadTask<T, E> serializableLoadTask, HttpCacheStore cacheStore, HttpCacheLoadType loadType,long cacheDuration) {
        super(serializableLoadTask, cacheStore, loadType,cacheDuration);
    }

    public CacheJsonpProcessor(SerializableLoadTask<T, E> serializableLoadTask, HttpCacheStore cacheStore, HttpCacheLoadType loadType) {
        super(serializableLoadTask, cacheStore, loadType);
    }
    /**
     * These default to false and null when the request is not an ObjectRequest, leaving the body
     * as received.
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
    @Override
    protected void saveCache(int requestId, Map<String, List<String>> headers, byte[] responseBody) {
        // The body is decoded and JSONP-stripped the same way as for delivery, so a wrapped reply
        // still parses. The unmodified responseBody array, not the stripped text, is what
        // super.saveCache receives.
        BaseResponseModel responseModel = JsonUtils.parseObject(decodeBody(responseBody,getCharset()), BaseResponseModel.class);
        // 返回码为succes 才会保存到缓存中
        if (responseModel != null) {
            if("0000".equals(responseModel.getCode())){
                super.saveCache(requestId, headers, responseBody);
            }
        }
    }
    /**
     * Example: "null({\"code\":\"0000\"});" loses the trailing ";", then the "null" prefix, then
     * the parentheses, leaving the bare JSON object. A body with no wrapper is returned unchanged,
     * and null stays null.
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

        // Already stripped by decodeBody, so the JSON parser sees the bare object.
        String responseBodyString = decodeBody(responseBytes, getCharset());
        BaseResponseModel responseModel;
        if (responseBodyString != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(responseBodyString);
                String data = jsonObject.getString("data");
                // 加密的响应先解密，再交给后续解析
                if (encrypted) {
                    // The field is URL-decoded and then decrypted with the request's key. The
                    // plaintext replaces responseBytes, so super.onSuccess works on the decrypted
                    // data instead of the envelope.
                    data = com.bradeno.library.statusbar.AesCipher.decryptText(URLDecoder.decode(data,"UTF-8"), encryptKey);
                    responseBytes = data.getBytes("UTF-8");
                }
                responseModel = JsonUtils.parseObject(data, BaseResponseModel.class);
                if (responseModel != null && !"0000".equals(responseModel.getCode())) {
                    stripJsonp(getResponseString());
                }
            } catch (Exception e) {
                // Failures are only logged; super.onSuccess still runs with whatever bytes
                // responseBytes holds at that point.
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
        // Example: error 2 while NetworkStateReceiver reports no connection becomes 1; with a
        // connection it stays 2, and other codes pass unchanged.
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
        // Clears the key once the base release has run.
        encryptKey = null;
    }
}
