package com.bradeno.wallet.library.common;

import android.graphics.Bitmap;

import com.bradeno.wallet.library.utils.verify.Base64Util;

import java.io.IOException;

/**
 * H5 传来的 Base64 图片(可带 "data:image/...;base64," 前缀)转位图
 */
public class Base64Bitmap {

    /** 解码失败时返回 null */
    public static Bitmap decodeBase64Image(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma >= 0) {
            base64 = base64.substring(comma + 1);
        }
        try {
            return Base64Util.toBitmap(base64);
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }
}
