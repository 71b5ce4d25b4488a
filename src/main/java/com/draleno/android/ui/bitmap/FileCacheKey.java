/*
 * Builds cache keys of the file type, optionally combined with a transformation's key.
 */
package com.draleno.android.ui.bitmap;

public class FileCacheKey extends CacheKey {

    public FileCacheKey(String key, BitmapTransformation transformation) {
        super(TYPE_FILE, key, transformation);
    }

    public FileCacheKey(String key) {
        this(key, null);
    }
}
