/*
 * Each constant supplies a scale factor per axis from the destination and source sizes, and
 * getScaledWidth and getScaledHeight multiply the source size by those factors. Fit and Crop use
 * the same factor on both axes to keep the aspect ratio, while Fill scales each axis on its own.
 */
package com.draleno.android.utils;

/**
 * 位图缩放类型: 由目标容器与源图的宽高计算图片绘制的宽高
 */
public enum TFScale {
	/** 不缩放, 保持原始大小 */
	None {
		@Override
		float factorX(float dstW, float dstH, float srcW, float srcH) {
			return 1f;
		}

		@Override
		float factorY(float dstW, float dstH, float srcW, float srcH) {
			return 1f;
		}
	},
	/** 等比缩放, 整张图放入容器内 */
	Fit {
		@Override
		float factorX(float dstW, float dstH, float srcW, float srcH) {
			// Example: destination 200x100 and source 400x400 give min(0.5, 0.25) = 0.25, so the
			// image is drawn at 100x100.
			return Math.min(dstW / srcW, dstH / srcH);
		}

		@Override
		float factorY(float dstW, float dstH, float srcW, float srcH) {
			return factorX(dstW, dstH, srcW, srcH);
		}
	},
	/** 等比缩放, 图片铺满容器, 多出部分被裁掉 */
	Crop {
		@Override
		float factorX(float dstW, float dstH, float srcW, float srcH) {
			// With the same sizes, max(0.5, 0.25) = 0.5 gives 200x200, which overflows the
			// destination's height of 100.
			return Math.max(dstW / srcW, dstH / srcH);
		}

		@Override
		float factorY(float dstW, float dstH, float srcW, float srcH) {
			return factorX(dstW, dstH, srcW, srcH);
		}
	},
	/** 拉伸到与容器同样大小 */
	Fill {
		@Override
		float factorX(float dstW, float dstH, float srcW, float srcH) {
			// This is float division, so a zero source width gives Infinity or NaN rather than an
			// exception.
			return dstW / srcW;
		}

		@Override
		float factorY(float dstW, float dstH, float srcW, float srcH) {
			return dstH / srcH;
		}
	};

	abstract float factorX(float dstW, float dstH, float srcW, float srcH);

	abstract float factorY(float dstW, float dstH, float srcW, float srcH);

	public float getScaledWidth(float dstW, float dstH, float srcW, float srcH) {
		return srcW * factorX(dstW, dstH, srcW, srcH);
	}

	public float getScaledHeight(float dstW, float dstH, float srcW, float srcH) {
		return srcH * factorY(dstW, dstH, srcW, srcH);
	}
}
