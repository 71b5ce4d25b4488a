/*
 * Helpers for photo files and bitmaps: the cache path, timestamped names, writing a bitmap to
 * disk, reading the EXIF rotation and applying it, and saving into the shared Pictures folder.
 * saveBitmap and saveImageToGallery both end in saveBitmapToFile, which creates the parent folder
 * and picks JPEG or PNG from the file name. The gallery path sends a media-scanner broadcast only
 * after the write succeeds. All methods are static and keep no state.
 */
package com.bradeno.wallet.library.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具: 缓存目录、保存位图、照片旋转角度、存入相册
 */
public class ImageUtil {

    /** 应用缓存目录的路径 */
    public static String getCachePath(Context context) {
        File dir = context.getCacheDir();
        // The cache dir normally exists already; mkdirs is a fallback whose result is not checked,
        // so the path is returned either way.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 以当前时间命名的照片文件名 */
    public static String getPhotoFileName() {
        // The timestamp has one-second resolution, so two names made within the same second are
        // equal and a later save to the same folder overwrites the earlier file.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /** 把位图以 PNG 存到缓存目录下的 name 文件, 返回文件路径; 失败返回 null */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        // The format follows the name: "a.JPG" is written as JPEG, while any other ending such as
        // "a.png", or no ending, is written as PNG.
        File file = new File(getCachePath(context), name);
        return saveBitmapToFile(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /** 读照片 EXIF 中的旋转角度(0/90/180/270), 读不到时为 0 */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; mirrored or transposed orientations fall
            // to 0, as does a missing tag through the ORIENTATION_NORMAL default.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 把位图旋转 degree 度 */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Multiples of 360, including 0 and -360, return the same instance without copying; a
        // negative value such as -90 rotates the other way.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Creates a new bitmap with filtering on and leaves the input bitmap as it is, so the
        // caller holds both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 写位图到文件(.jpg 文件为 JPEG, 其余为 PNG) */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing parent folders are created so that a first save into a new folder can succeed;
        // if creation fails, the error surfaces as an IOException when the stream opens.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Locale.US keeps the lowercasing independent of the device language.
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".jpg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the JPEG quality, and the result is compress's own success flag.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed on every path; a failing close is swallowed and does not change
            // the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 把位图存入系统相册目录并通知媒体库扫描 */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // The target is the public Pictures folder plus a subfolder named after the package, which
        // saveBitmapToFile creates when it is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getPackageName());
        File file = new File(dir, getPhotoFileName());
        if (!saveBitmapToFile(bitmap, file)) {
            return false;
        }
        // Sent only after the file is fully written, so the media library indexes a complete
        // image.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
