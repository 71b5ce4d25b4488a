/*
 * Adapts CacheResultCallback to a ResponseCallback with two delivery paths. onCacheLoaded passes a
 * cached BaseResponseModel to onLoadCache only when its code is "0000" and it is not empty, and
 * otherwise ignores it. onSuccess applies the same checks to the network result but reports each
 * rejection through onFail with 449, 450 or the server's own code. onError maps library error
 * codes to messages and skips 7 and 20. A null listener makes each library callback a no-op.
 */
package com.bradeno.library.net.client.cache;

import com.draleno.android.lazy.net.http.cache.CacheResultCallback;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.HttpErrorMessages;
import com.bradeno.library.net.ResponseCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CacheResponseHandler<T extends Serializable, E extends Serializable> implements CacheResultCallback<T,E> {

    public CacheResponseHandler() {

    }

    public void setListener(ResponseCallback listener) {
        this.listener = listener;
    }

    private ResponseCallback listener;

    public CacheResponseHandler(ResponseCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int requestId, Map<String, List<String>> headers, T response) {
        if (listener != null) {
            if(response != null) {
                if (response instanceof BaseResponseModel) {
                    BaseResponseModel responseModel = (BaseResponseModel) response;
                    if ("0000".equals(responseModel.getCode())) {
                        if (responseModel.isEmpty()) {
                            listener.onFail(requestId, String.valueOf(449), "后台返回的数据为空", null);
                        } else {
                            listener.onSuccess(requestId, responseModel);
                        }
                    } else {
                        //其它返回码,除了获取缓存跟失败是一样的
                        notifyFail(requestId, responseModel.getCode(), responseModel.getMsg(),responseModel);
                    }
                } else {
                    listener.onFail(requestId, String.valueOf(450), "返回数据与app端定义数据不一致", null);
                }
            }else{
                listener.onFail(requestId, String.valueOf(449), "后台返回的数据为空", null);
            }
        }
    }

    @Override
    public void onCacheLoaded(int requestId, Map<String, List<String>> headers, T response) {
        if (listener != null && response != null) {
            if (response instanceof BaseResponseModel) {
                BaseResponseModel responseModel = (BaseResponseModel) response;
                if ("0000".equals(responseModel.getCode()) && !responseModel.isEmpty()) {
                    listener.onLoadCache(requestId, responseModel);
                }
            }
        }
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onError(int requestId, int errorCode, Map<String, List<String>> headers, E errorMessage) {
        // 错误码7和20不通知用户
        if (listener != null && errorCode != 7 && errorCode != 20) {
            BaseResponseModel responseModel = null;
            if(errorMessage != null && errorMessage instanceof BaseResponseModel){
                responseModel = (BaseResponseModel)errorMessage;
            }
            listener.onFail(requestId, String.valueOf(errorCode), HttpErrorMessages.getErrorMessage(errorCode),responseModel);
        }
    }

    /**
     * Requires a listener: it calls it without a null check, and onSuccess reaches it only after
     * checking.
     */
    protected void notifyFail(int requestId,String code,String msg,BaseResponseModel responseModel){
        listener.onFail(requestId,code,msg,responseModel);
    }
}
