/*
 * Callback whose addParams returns the callback itself, so calls can be chained.
 */
package com.bradeno.library.net;

/**
 * 链式回调
 * 
 * addParams可连续调用，支持传入多组参数
 */
public interface ChainableCallback extends SimpleCallback {
    ChainableCallback addParams(Object... params);
}
