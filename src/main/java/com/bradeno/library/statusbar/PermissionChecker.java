/*
 * Asks PackageManager whether the app's own package holds a permission, using the global
 * application instance so callers need no Context.
 */
package com.bradeno.library.statusbar;

import android.content.pm.PackageManager;

import com.bradeno.library.BradenoApplication;

/**
 * 权限检测类
 *
 */

public class PermissionChecker {

    public static boolean hasPermission(String permission) {
        PackageManager pm = BradenoApplication.getApplication().getPackageManager();
        int status = pm.checkPermission(permission, BradenoApplication.getApplication()
                .getPackageName());
        return status == PackageManager.PERMISSION_GRANTED;
    }
}
