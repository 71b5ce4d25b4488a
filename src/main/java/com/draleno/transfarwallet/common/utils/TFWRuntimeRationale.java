/*
 * Before a runtime permission request, shows a dialog listing the permissions one per line. The
 * user's choice is passed back to the permission library's executor.
 */
package com.draleno.transfarwallet.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 申请运行时权限前说明用途, 用户确认后继续申请, 取消则放弃
 */
public class TFWRuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // The dialog cannot be cancelled, so back or an outside tap cannot close it. The executor
        // always gets either execute or cancel.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("应用需要以下权限才能继续使用该功能：\n" + TextUtils.join("\n", permissions))
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the pending request with the same permission list.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the request.
                        executor.cancel();
                    }
                })
                .show();
    }
}
