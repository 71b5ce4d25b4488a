/*
 * Abstracts a web view so code can expose Java objects to page script and run javascript: URLs in
 * it.
 */
package com.draleno.pay.sdk.core;

public interface JsWebTarget {
    void addJsInterface(Object obj, String interfaceName);

    void loadUrl(String url);
}
