package com.draleno.android.net.request;

import android.app.Activity;

/**
 * 上下文提供者
 */
public interface ContextProvider {
    /**
     * 返回上下文
     */
    Activity getCurrContext();
}
