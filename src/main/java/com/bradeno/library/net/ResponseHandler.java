/*
 * Before handing a body to the base handler, reads the JSON data field and decrypts it with the
 * request's key when the request was marked encrypted. Any code other than 0000 is then turned
 * into a failure. The flag and key are copied from the ObjectRequest when the handler is
 * constructed.
 */
package com.bradeno.library.net;

import android.support.annotation.Nullable;

import com.draleno.android.core.http.response.handler.BaseResponseHandler;
import com.draleno.android.core.http.response.handler.ResponseListener;
import com.draleno.android.utils.JsonUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.statusbar.AesCipher;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ResponseHandler<T extends Serializable, E extends Serializable> extends BaseResponseHandler<T, E> {

    private boolean mEncrypted;
    private byte[] mKey;

    @SuppressWarnings("unchecked")
    public ResponseHandler(@Nullable ObjectRequest request, ResponseListener<T, E> callback) {
        super(callback);
        mEncrypted = request.isEncrypted();
        mKey = request.getKey();
    }

    @Override
    protected void handleSuccess(int httpCode, byte[] data) {
        // decodeBody returns null for null data or an unsupported charset; the raw bytes then go
        // straight to the success path.
        String jsonString = decodeBody(data, getCharset());
        if (jsonString != null) {
            // Keeps the original array so the catch block can tell whether decryption got as far
            // as replacing data.
            byte[] encryptedData = data;
            try {
                String dataJson = com.alibaba.fastjson.JSON.parseObject(jsonString).getString("data");
                if (mEncrypted) {
                    // The data field is URL-decoded as UTF-8 and then decrypted, and data is
                    // replaced by the plaintext. Without encryption, data stays as the whole
                    // original body.
                    dataJson = AesCipher.decryptText(URLDecoder.decode(dataJson, "UTF-8"), mKey);
                    data = dataJson.getBytes("UTF-8");
                }
                BaseResponseModel entity = JsonUtils.parseObject(dataJson, BaseResponseModel.class);
                // getCode first maps 200, C00001 and success results to 0000, and a null entity
                // counts as success. String-typed responses call the listener's onFail directly
                // with the message; other types go through handleFailure with the current data.
                if (entity != null && !"0000".equals(entity.getCode())) {
                    if (String.class.equals(getResponseType())) {
                        ((ResponseListener) getListener())
                                .onFail(httpCode, 1, entity.getMsg());
                    } else {
                        super.handleFailure(httpCode, 1, data);
                    }
                    return;
                }
            } catch (Exception e) {
                // Errors before decryption completes go to the failure path; other parse errors
                // fall through to handleSuccess with the plaintext held at that point.
                e.printStackTrace();
                if (mEncrypted && data == encryptedData) {
                    super.handleFailure(httpCode, 1, data);
                    return;
                }
            }
        }
        super.handleSuccess(httpCode, data);
    }

    private String decodeBody(byte[] rawData, String encoding) {
        String entityContent = null;
        try {
            if (null != rawData) {
                entityContent = new String(rawData, encoding);
            }
            if (entityContent != null && entityContent.startsWith("\uFEFF")) {
                entityContent = entityContent.substring(1);
            }
        } catch (UnsupportedEncodingException e) {
            FileLogger.error("Encoding response into string failed", e);
        }
        return entityContent;
    }
}
