/*
 * Loads the native "secure" library when the class initializes and exposes its two native methods.
 */
package com.draleno.android.secure;

import android.content.Context;

public class TFSecure {
	static {
		System.loadLibrary("secure");
	}

	public static native String getCommon();

	public static native void initialize(Context context);
}
