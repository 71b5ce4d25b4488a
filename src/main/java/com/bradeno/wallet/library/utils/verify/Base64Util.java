package com.bradeno.wallet.library.utils.verify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Base64编解码, 以及Base64图片(验证码)转位图
 */
public class Base64Util {

    /** 编码为不换行的Base64文本 */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** 解码Base64文本, 其中的换行与空白被忽略 */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** 图片数据转位图, 无法解码时返回null */
    public static Bitmap toBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
