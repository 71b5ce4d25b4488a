/*
 * Builds cache keys of the asset type, optionally combined with a transformation's key.
 */
package com.draleno.android.ui.bitmap;

public class AssetCacheKey extends CacheKey {

    public AssetCacheKey(String key, BitmapTransformation transformation) {
        super(TYPE_ASSET, key, transformation);
    }

    public AssetCacheKey(String key) {
        this(key, null);
    }
}
