/*
 * Identifies a cached bitmap by source type, source string and optional transformation, all
 * combined into one cache-key string. Equality and hashing use only that string, so keys built
 * from the same parts are equal whatever their subclass.
 */
package com.draleno.android.ui.bitmap;

public class CacheKey {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_URL = 0;
    public static final int TYPE_ASSET = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_FILE = 3;

    final int type;
    final String key;
    final String cacheKey;
    final BitmapTransformation transformation;
    final int hash;

    CacheKey(int type, String key, BitmapTransformation transformation) {
        // Out-of-range types are stored as unknown
        if (type < TYPE_URL || type > TYPE_FILE) {
            type = TYPE_UNKNOWN;
        }
        this.type = type;
        this.key = key;
        this.transformation = transformation;
        if (transformation == null) {
            // Example: type 1 with key "a.png" gives "1|a.png", and a transformation keyed "T"
            // gives "1|a.png|T". A null key becomes the text "null".
            this.cacheKey = type + "|" + key;
        } else {
            this.cacheKey = type + "|" + key + "|" + transformation.getKey();
        }
        // The hash is computed once, since every field it depends on is final.
        this.hash = this.cacheKey.hashCode();
    }

    public CacheKey(int type, String key) {
        this(type, key, null);
    }

    public String getKey() {
        return key;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof CacheKey) {
            CacheKey other = (CacheKey) o;
            return cacheKey.equals(other.cacheKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return hash;
    }


}
