/*
 * Converts lengths between pixels and points, inches, millimetres, dp and sp using Android's
 * DisplayMetrics. The single-argument methods read a metrics object cached by init, so init must
 * run first or they throw NullPointerException. The Context overloads fetch the metrics on every
 * call and need no init. Physical units go through xdpi (the horizontal dots per inch), dp through
 * density and sp through scaledDensity; methods ending in 2 pass the float result through
 * NumberUtils.round.
 */
package com.draleno.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
	/**
	 * Shared by every single-argument converter; a later init call replaces it, so results follow
	 * the last Context given.
	 */
	private static DisplayMetrics metrics;

	public static void init(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 点转像素密度
	 */
	public static float ptToPx(float pt) {
		// A point is 1/72 inch, so pt / 72 gives inches and multiplying by xdpi gives pixels: 36
		// pt at xdpi 320 is 36 * 320 / 72 = 160 px. Only the horizontal dpi is used.
		return pt * metrics.xdpi / 72;
	}

	/**
	 * 点转像素密度
	 */
	public static int ptToPx2(float pt) {
		return NumberUtils.round(ptToPx(pt));
	}

	/**
	 * 像素密度转点
	 */
	public static float pxToPt(float px) {
		return px / metrics.xdpi * 72;
	}

	/**
	 * 英寸转像素密度
	 */
	public static float inToPx(float in) {
		// Inches times dots per inch: 0.5 in at xdpi 400 is 200 px.
		return in * metrics.xdpi;
	}

	/**
	 * 英寸转像素密度
	 */
	public static int inToPx2(float in) {
		return NumberUtils.round(inToPx(in));
	}

	/**
	 * 像素密度转英寸
	 */
	public static float pxToIn(float px) {
		return px / metrics.xdpi;
	}

	/**
	 * 毫米转像素密度
	 */
	public static float mmToPx(float mm) {
		// An inch is 25.4 mm, so 25.4 mm at xdpi 400 comes to 400 px.
		return mm * metrics.xdpi / 25.4f;
	}

	/**
	 * 毫米转像素密度
	 */
	public static float mmToPx2(float mm) {
		return NumberUtils.round(mmToPx(mm));
	}

	/**
	 * 像素密度转毫米
	 */
	public static float pxToMm(float px) {
		return px / metrics.xdpi * 25.4f;
	}

	/**
	 * 密度无关的像素转像素密度
	 */
	public static float dpToPx(float dp) {
		// density is the scale over the 160 dpi baseline, so 10 dp at density 2.0 is 20 px.
		return dp * metrics.density;
	}

	/**
	 * 密度无关的像素转像素密度
	 */
	public static int dpToPx2(float dp) {
		return NumberUtils.round(dpToPx(dp));
	}

	/**
	 * 像素密度转密度无关的像素
	 */
	public static float pxToDp(float px) {
		return px / metrics.density;
	}

	/**
	 * 刻度无关的像素转像素密度
	 */
	public static float spToPx(float sp) {
		// scaledDensity is density times the user's font scale, so 14 sp at density 2.0 with font
		// scale 1.5 gives 42 px.
		return sp * metrics.scaledDensity;
	}

	/**
	 * 刻度无关的像素转像素密度
	 */
	public static int spToPx2(float sp) {
		return NumberUtils.round(spToPx(sp));
	}

	/**
	 * 像素密度转刻度无关的像素
	 */
	public static float pxToSp(float px) {
		return px / metrics.scaledDensity;
	}

	/**
	 * 点转像素
	 */
	public static float ptToPx(Context context, float pt) {
		// Reads fresh metrics from the given Context, so the result follows its current
		// configuration without relying on init.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return pt * metrics.xdpi / 72;
	}

	/**
	 * 点转像素
	 */
	public static int ptToPx2(Context context, float pt) {
		return NumberUtils.round(ptToPx(context, pt));
	}

	/**
	 * 像素密度转点
	 */
	public static float pxToPt(Context context, float px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / metrics.xdpi * 72;
	}

	/**
	 * 英寸转像素密度
	 */
	public static float inToPx(Context context, float in) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return in * metrics.xdpi;
	}

	/**
	 * 英寸转像素
	 */
	public static int inToPx2(Context context, float in) {
		return NumberUtils.round(inToPx(context, in));
	}

	/**
	 * 像素密度转英寸
	 */
	public static float pxToIn(Context context, float px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / metrics.xdpi;
	}

	/**
	 * 毫米转像素密度
	 */
	public static float mmToPx(Context context, float mm) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return mm * metrics.xdpi / 25.4f;
	}

	/**
	 * 毫米转像素密度
	 */
	public static float mmToPx2(Context context, float mm) {
		return NumberUtils.round(mmToPx(context, mm));
	}

	/**
	 * 像素密度转毫米
	 */
	public static float pxToMm(Context context, float px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / metrics.xdpi * 25.4f;
	}

	/**
	 * 密度无关的像素转像素密度
	 */
	public static float dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * metrics.density;
	}

	/**
	 * 密度无关的像素转像素密度
	 */
	public static int dpToPx2(Context context, float dp) {
		return NumberUtils.round(dpToPx(context, dp));
	}

	/**
	 * 像素密度转密度无关的像素
	 */
	public static float pxToDp(Context context, float px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / metrics.density;
	}

	/**
	 * 刻度无关的像素转像素密度
	 */
	public static float spToPx(Context context, float sp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return sp * metrics.scaledDensity;
	}

	/**
	 * 刻度无关的像素转像素密度
	 */
	public static int spToPx2(Context context, float sp) {
		return NumberUtils.round(spToPx(context, sp));
	}

	/**
	 * 像素密度转刻度无关的像素
	 */
	public static float pxToSp(Context context, float px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return px / metrics.scaledDensity;
	}
}
