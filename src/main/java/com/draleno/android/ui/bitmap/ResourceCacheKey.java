/*
 * Builds resource-type cache keys from a resource id written as decimal text, plus an optional
 * transformation.
 */
package com.draleno.android.ui.bitmap;

public class ResourceCacheKey extends CacheKey {

    public ResourceCacheKey(int resId, BitmapTransformation transformation) {
        super(TYPE_RESOURCE, String.valueOf(resId), transformation);
    }

    public ResourceCacheKey(int resId) {
        this(resId, null);
    }
}
