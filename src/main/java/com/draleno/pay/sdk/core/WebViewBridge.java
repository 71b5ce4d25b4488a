/*
 * Adapts an Android WebView to JsWebTarget, forwarding both calls and ignoring them when the
 * wrapped WebView is null. PayManager builds a new one around each WebView it is given.
 */
package com.draleno.pay.sdk.core;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class WebViewBridge implements JsWebTarget {

    private WebView webView;

    public WebViewBridge(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJsInterface(Object obj, String interfaceName) {
        if (webView != null) {
            webView.addJavascriptInterface(obj, interfaceName);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
