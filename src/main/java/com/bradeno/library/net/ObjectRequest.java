/*
 * HTTP request that builds its parameter map from an object's non-null declared fields. It also
 * carries a per-request key from AesCipher.generateKey and an encrypted flag, both of which
 * ResponseHandler reads; release drops the key.
 */
package com.bradeno.library.net;

import com.draleno.android.lazy.net.http.core.BaseHttpRequest;
import com.bradeno.library.statusbar.AesCipher;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象请求
 */
public class ObjectRequest extends BaseHttpRequest {

    /**
     * Defaults to true, so responses are handled as encrypted unless setEncrypted(false) is called
     * before a ResponseHandler is built from this request.
     */
    private boolean mEncrypted = true;
    private byte[] mKey;
    private String mTag;

    public ObjectRequest(int method, String requestUrl) {
        super(method, requestUrl);
        mKey = AesCipher.generateKey(128);
    }

    // 将对象中非空字段转换为参数Map
    private Map<String, Object> toParamMap(Object object) {
        if (object == null) {
            return new HashMap<String, Object>();
        }
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Only fields declared on the object's own class are read, not inherited ones. For an
            // object with name set to "a" and age null, the map is {name=a}.
            for (Field field : object.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(object) != null) {
                    params.put(field.getName(), field.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return params;
    }

    public void setParams(Object object) {
        super.setParamMap(toParamMap(object));
    }

    public void setEncrypted(boolean encrypted) {
        mEncrypted = encrypted;

    }

    @Override
    public String getParamString() {
        return super.getParamString();
    }

    public byte[] getKey() {
        return mKey;
    }

    public boolean isEncrypted() {
        return mEncrypted;
    }

    @Override
    public void release() {
        super.release();
        mKey = null;
    }

}
