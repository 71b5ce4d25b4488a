/*
 * Rationale for the com.yanzhenjie.permission install request. It shows a dialog saying the device
 * does not allow installing apps and passes the user's choice back to the pending request: the
 * positive button resumes it through execute and the negative button aborts it through cancel. The
 * File argument is not used.
 */
package com.bradeno.library.statusbar;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

public class InstallPermissionRationale implements Rationale<File> {
    @Override
    public void showRationale(Context context, File data, final RequestExecutor rationale) {
        // With cancel disabled, the dialog closes only through one of the two buttons, so the
        // request is always settled.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage("您的设备不允许我们安装应用")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.execute();
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rationale.cancel();
                    }
                })
                .show();
    }
}
