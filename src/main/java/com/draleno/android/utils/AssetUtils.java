package com.draleno.android.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 *
 * Asset资源操作类
 */
public class AssetUtils {
    /**
     *
     * 读Asset文件内容为文本
     * @param context 上下文
     * @param assetPath Asset文件路径
     * @param charset 字符集
     * @return Asset文件对应的文本内容
     */
    public static String readAssetText(Context context, String assetPath, Charset charset) {
        // Returns null when the asset cannot be opened or read.
        AssetManager manager = context.getAssets();
        try {
            InputStream input = manager.open(assetPath);
            String result = StreamUtils.readText(input, charset);
            // The stream is closed only on success; an IOException from readText skips this close.
            input.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     *  读Asset文件内容为文本
     * @param context 上下文
     * @param assetPath Asset文件路径
     * @return  Asset文件对应的文本内容
     */
    public static String readAssetText(Context context, String assetPath) {
        // Uses the platform default charset, so the result can differ across devices for non-ASCII
        // assets.
        return readAssetText(context, assetPath, Charset.defaultCharset());
    }

    /**
     * 读Asset文件内容为图片
     * @param context 上下文
     * @param assetPath Asset文件路径
     * @param padding 内边距
     * @param options 解码选项
     * @return 图片对象
     */
    public static Bitmap decodeAsset(Context context, String assetPath, Rect padding, BitmapFactory.Options options) {
        InputStream input = null;
        try {
            AssetManager manager = context.getAssets();
            input = manager.open(assetPath);
            // Returns whatever decodeStream returns, which is null for data it cannot decode.
            return BitmapFactory.decodeStream(input, padding, options);
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block closes the stream on every path, and a failing close is ignored so
            // it cannot replace the result.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 读Asset文件内容为图片
     * @param context 上下文
     * @param assetPath Asset文件路径
     * @return 图片对象
     */
    public static Bitmap decodeAsset(Context context, String assetPath) {
        return decodeAsset(context, assetPath, null, null);
    }
}
