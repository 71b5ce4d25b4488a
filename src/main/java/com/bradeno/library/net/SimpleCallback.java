/*
 * Minimal callback pair receiving either a parsed result or failure details.
 */
package com.bradeno.library.net;

/**
 * <i>Simple callback</i><br/>
 * 
 */
public interface SimpleCallback {
    void onSuccess(int resultCode, BaseResponseModel result);

    void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response);
}
