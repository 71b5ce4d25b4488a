/*
 * Bitmap transform with a key that CacheKey appends to identify it.
 */
package com.draleno.android.ui.bitmap;

import android.graphics.Bitmap;

public interface BitmapTransformation {

    public String getKey();

    public Bitmap transform(Bitmap bitmap);
}
