/*
 * Adapts the library's ResultCallback to a SimpleCallback. A response is forwarded as success only
 * when it is a BaseResponseModel whose code is "0000" and whose isEmpty() is false. Every other
 * outcome becomes an onFail call with a string code and message. Transport errors are mapped to
 * text through HttpErrorMessages, except codes 7 and 20, which are dropped. With no listener set,
 * each callback from the library does nothing.
 */
package com.bradeno.library.net;

import com.draleno.android.net.request.ResultCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ResponseHandler2<T extends Serializable, E extends Serializable> implements ResultCallback<T,E> {
    /**
     * May stay null; every library callback checks it, but notifyFail calls it directly and relies
     * on its caller having checked.
     */
    private SimpleCallback listener;

    public ResponseHandler2() {

    }

    public void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    public ResponseHandler2(SimpleCallback listener) {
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
                        notifyFail(requestId, responseModel.getCode(), responseModel.getMsg(), responseModel);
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
     * Protected and overridable, so a subclass can intercept non-"0000" server codes before they
     * reach the listener; it requires a non-null listener.
     */
    protected void notifyFail(int requestId,String code,String msg,BaseResponseModel responseModel){
        listener.onFail(requestId,code,msg,responseModel);
    }
}
