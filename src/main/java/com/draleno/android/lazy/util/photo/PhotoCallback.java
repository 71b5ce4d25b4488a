/*
 * Callback that receives an int result code and the resulting photo's file path.
 */
package com.draleno.android.lazy.util.photo;

/**
 * 照片回调 onResult(参数一：获取的是哪种类型的照片->拍照/相册/裁剪后的照片，参数二：获取到的照片路径)
 */
public interface PhotoCallback {

	int CODE_FIRST = 1;

	int CODE_SECOND = 2;

	int CODE_THIRD = 3;

	void onResult(int code, String filePath);
}
