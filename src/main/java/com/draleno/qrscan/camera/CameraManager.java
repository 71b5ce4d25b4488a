/*
 * Computes a square scan frame centred on the display once, then hands back the same Rect on every
 * later call.
 */
package com.draleno.qrscan.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫码相机的取景管理: 计算屏幕中央的扫描框
 */
public class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 1080;

    private final Context context;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 扫描框: 屏幕中央的正方形, 边长为屏幕短边的5/8, 限制在MIN_FRAME_SIZE与MAX_FRAME_SIZE之间
     */
    public synchronized Rect getFramingRect() {
        // The frame is built on the first call only. A later rotation or display change keeps the
        // first frame. Example: 1080x1920 gives 1080*5/8 = 675, left (1080-675)/2 = 202, top
        // (1920-675)/2 = 622.
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            // A short side under 384 px gives less than 240, so the size is raised to 240. A short
            // side over 1728 px is capped at 1080.
            size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
