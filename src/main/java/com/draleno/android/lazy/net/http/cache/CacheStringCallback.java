package com.draleno.android.lazy.net.http.cache;

import com.draleno.android.net.request.StringResultCallback;

/**
 * 带缓存的字符串结果回调: 缓存数据和网络结果都到onSuccess
 */
public interface CacheStringCallback extends StringResultCallback {
}
