/*
 * Mutable crop settings that PhotoHelper.cropImage reads as intent extras.
 */
package com.draleno.android.lazy.util.photo;

public class CropOptions {
	
	public int outputX = 0;
	
	public int outputY = 0;
	
	public int aspectX = 1;
	
	public int aspectY = 1;
	
}
