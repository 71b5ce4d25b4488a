/*
 * Adapts an Android Bitmap to a ZXing LuminanceSource by copying one byte per pixel into a
 * row-major array that getRow and getMatrix read from.
 */
package com.draleno.qrscan.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminance extends LuminanceSource {
    private byte[] luminances;

    protected BitmapLuminance(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        luminances = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        // keeps only the low byte of each ARGB pixel
        for (int i = 0; i < pixels.length; i++) {
            luminances[i] = (byte) pixels[i];
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Row y starts at offset y*width; with width 640, row 2 starts at 1280. The caller's row
        // array must hold at least width bytes.
        System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so changes made by the caller affect later reads.
        return luminances;
    }

}
