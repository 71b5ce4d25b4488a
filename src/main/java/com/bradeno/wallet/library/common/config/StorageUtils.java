/*
 * Resolves the app's files directory as a path string and delegates directory creation.
 */
package com.bradeno.wallet.library.common.config;

import android.content.Context;

import com.draleno.android.utils.FileUtils;

import java.io.File;

/**
 * 应用目录工具
 */
class StorageUtils {

  /**
   * 应用根目录: 外部存储的应用目录, 不可用时为内部存储的应用目录; 以分隔符结尾
   */
  static String getAppDir(Context context) {
    File dir = context.getExternalFilesDir(null);
    if (dir == null) {
      dir = context.getFilesDir();
    }
    // The trailing separator lets callers append a file name directly, e.g. dir + "log.txt".
    return dir.getAbsolutePath() + File.separator;
  }

  static boolean ensureDir(String path) {
    // Returns whatever FileUtils.ensureDirectory reports.
    return FileUtils.ensureDirectory(path);
  }
}
