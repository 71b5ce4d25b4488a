/*
 * Response handler for cached requests that also reacts to session-expiry codes. It extends
 * CacheResponseHandler for the cache path, overrides only failure reporting, and shares the code
 * check and logout with KickoutNetHandler.
 */
package com.bradeno.wallet.library.h5;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ResponseCallback;
import com.bradeno.library.net.client.cache.CacheResponseHandler;
import com.draleno.android.lazy.net.http.cache.ObjectCacheCallback;

import java.io.Serializable;

/**
 * 带缓存请求的回调(缓存命中时 onLoadCache), 会话失效的处理同 {@link KickoutNetHandler}.
 */
public class KickoutNetCallback<T extends Serializable, E extends Serializable> extends CacheResponseHandler<T, E>
        implements ObjectCacheCallback<T, E> {

    public KickoutNetCallback() {
        super();
    }

    public KickoutNetCallback(ResponseCallback listener) {
        super(listener);
    }

    @Override
    protected void notifyFail(int requestId, String code, String msg, BaseResponseModel responseModel) {
        // Runs before super, so the session is cleared and the kickout broadcast sent before the
        // listener sees the failure; the failure is always passed on as well.
        KickoutNetHandler.handleKickout(code);
        super.notifyFail(requestId, code, msg, responseModel);
    }
}
