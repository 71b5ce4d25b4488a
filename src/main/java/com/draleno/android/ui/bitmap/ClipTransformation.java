/*
 * Clips a bitmap by passing a stored scale mode, left and top offsets and a ratio to
 * BitmapUtils.clip.
 */
package com.draleno.android.ui.bitmap;

import android.graphics.Bitmap;

import com.draleno.android.utils.BitmapUtils;
import com.draleno.android.utils.TFScale;

public class ClipTransformation implements BitmapTransformation {

    final TFScale scale;
    final int left;
    final int top;
    final float ratio;

    public ClipTransformation(TFScale scale, int left, int top, float ratio) {
        this.scale = scale;
        this.left = left;
        this.top = top;
        this.ratio = ratio;
    }

    @Override
    public String getKey() {
        // Encodes every parameter, so clips differing in any value get different cache keys; the
        // scale is written as its enum ordinal.
        return "Clip," + scale.ordinal() + "," + left + "," + top + "," + ratio;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        return BitmapUtils.clip(bitmap, scale, left, top, ratio);
    }
}
