package com.draleno.android.common.net.request.upload;

import com.draleno.android.core.http.response.handler.ResponseListener;

/**
 * 上传结果的监听
 */
public interface UploadCallback<T, E> extends ResponseListener<T, E> {
}
