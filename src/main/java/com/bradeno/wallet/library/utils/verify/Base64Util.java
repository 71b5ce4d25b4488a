/*
 * Wraps Android's Base64 and BitmapFactory so that a Base64 image, such as a verification code,
 * becomes a Bitmap: the text is decoded to bytes, then the bytes are decoded as an image.
 */
package com.bradeno.wallet.library.utils.verify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;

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

    /** 图片数据转位图; 不是图片时抛出IOException */
    public static Bitmap toBitmap(byte[] data) throws IOException {
        // decodeByteArray returns null rather than throwing for bytes it cannot read as an image,
        // so the null check turns that case into an IOException carrying the byte count.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("Not an image: " + data.length + " bytes");
        }
        return bitmap;
    }

    /** Base64文本的图片转位图 */
    public static Bitmap toBitmap(String base64) throws IOException {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        return toBitmap(decode(base64));
    }
}
