/*
 * Draws a source region of a bitmap into a destination rectangle of a canvas, sized by a TFScale
 * and clipped to that rectangle. Null arguments other than canvas and bitmap get defaults: the
 * whole canvas, the whole bitmap, TFScale.None and a new Paint.
 */
package com.draleno.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 画布位图绘制器
 */
public class CanvasBitmapDrawer {

	/**
	 * 按一定缩放比例将图片绘制到画布的指定区域内。
	 *
	 * @param canvas 绘制位图的画布。
	 * @param dst 位图绘制的位置(在画布内)。
	 * @param bitmap 要绘制的位图。
	 * @param src 要绘制的图片源区域。
	 * @param scale 缩放类型。
	 * @param paint 绘制画笔，如果您不需要对位图进行样式处理，请传入{@code null}。
	 */
	public static void drawScaledBitmap(Canvas canvas, RectF dst, Bitmap bitmap, Rect src, TFScale scale, Paint paint) {

		if (canvas == null) {
			throw new NullPointerException("canvas can not be null.");
		}

		if (dst == null) {
			dst = new RectF(0, 0, 0 + canvas.getWidth(), 0 + canvas.getHeight());
		}

		if (bitmap == null) {
			throw new NullPointerException("bitmap can not be null.");
		}

		if (src == null) {
			src = new Rect(0, 0, 0 + bitmap.getWidth(), 0 + bitmap.getHeight());
		}

		if (scale == null) {
			scale = TFScale.None;
		}

		if (paint == null) {
			paint = new Paint();
		}

		// Saving before clipping lets restore() at the end drop the clip again, so the caller's
		// canvas state is unchanged afterwards, while any part of the scaled image outside dst is
		// cut off.
		canvas.save();
		canvas.clipRect(dst);

		float dstContainerWidth = dst.width();
		float dstContainerHeight = dst.height();
		float srcContainerWidth = src.width();
		float srcContainerHeight = src.height();

		// 计算目标图片应该绘制的宽和高
		float dstWidth = scale.getScaledWidth(dstContainerWidth, dstContainerHeight, srcContainerWidth, srcContainerHeight);
		float dstHeight = scale.getScaledHeight(dstContainerWidth, dstContainerHeight, srcContainerWidth, srcContainerHeight);

		// 绘制矩形
		RectF dst2 = new RectF();
		// With None the image is anchored at dst's top-left corner, and every other scale centres
		// it: for dst 0..100 wide and a 60-wide result, left is 50 - 30 = 20 and right is 50 + 30
		// = 80.
		if (scale == TFScale.None) {
			dst2.left = dst.left;
			dst2.top = dst.top;
			dst2.right = dst2.left + dstWidth;
			dst2.bottom = dst2.top + dstHeight;
		}
		else {
			float centerX = dst.centerX();
			float centerY = dst.centerY();
			dst2.left = centerX - dstWidth / 2;
			dst2.right = centerX + dstWidth / 2;
			dst2.top = centerY - dstHeight / 2;
			dst2.bottom = centerY + dstHeight / 2;
		}

		canvas.drawBitmap(bitmap, src, dst2, paint);
		canvas.restore();
	}
}
