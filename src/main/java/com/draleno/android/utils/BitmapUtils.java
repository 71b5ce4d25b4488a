/*
 * Crops a bitmap from a given offset and draws it, scaled by a TFScale, into a new ARGB_8888
 * bitmap through CanvasBitmapDrawer.
 */
package com.draleno.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 位图工具
 */
public class BitmapUtils {

	/**
	 * 从(left, top)起裁出宽高比为ratio(宽/高)的区域, 按scale绘制到新位图中.
	 * 新位图宽为源图去掉left后的宽度, ratio不大于0时高为源图去掉top后的高度.
	 */
	public static Bitmap clip(Bitmap bitmap, TFScale scale, int left, int top, float ratio) {
		int width = bitmap.getWidth() - left;
		// Example: a 1080-wide source with left 80 gives a width of 1000, and ratio 1.6 gives a
		// height of round(625.0), which is 625.
		int height = ratio > 0 ? Math.round(width / ratio) : bitmap.getHeight() - top;
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("Clip area is empty: " + width + "x" + height);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The source rectangle always reaches the bitmap's bottom-right corner whatever the ratio;
		// the scale decides how it fits the target.
		Rect src = new Rect(left, top, bitmap.getWidth(), bitmap.getHeight());
		CanvasBitmapDrawer.drawScaledBitmap(new Canvas(result), null, bitmap, src, scale, null);
		return result;
	}
}
