/*
 * Fixed build constants for the Alipay payment module: its package name, version code and name,
 * and release build flags.
 */
package com.draleno.pay.sdk.alipay;

public final class AlipayBuildConfig {
	public final static String PACKAGE_NAME = "com.draleno.pay.sdk.alipay";

	/**
	 * Holds the same value as PACKAGE_NAME.
	 */
	@Deprecated
	public final static String LEGACY_PACKAGE_NAME = PACKAGE_NAME;

	public final static int VERSION_CODE = 100000;
	public final static String VERSION_NAME = "1.0.0";
	public final static boolean DEBUG = false;
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "";
}
