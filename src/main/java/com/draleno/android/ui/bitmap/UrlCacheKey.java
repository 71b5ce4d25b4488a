/*
 * Builds cache keys of the URL type, optionally combined with a transformation's key.
 */
package com.draleno.android.ui.bitmap;

public class UrlCacheKey extends CacheKey {

    public UrlCacheKey(String key, BitmapTransformation transformation) {
        super(TYPE_URL, key, transformation);
    }

    public UrlCacheKey(String key) {
        this(key, null);
    }
}
