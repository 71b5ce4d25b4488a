package com.draleno.android.net.request;

/**
 * 字符串结果回调
 */

public interface StringResultCallback extends ResultCallback<String, String> {

}
