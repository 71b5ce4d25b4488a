/*
 * Rationale for a request of several runtime permissions. It shows a non-cancelable dialog and
 * hands the answer back to the pending request: execute on the positive button, cancel on the
 * negative one. The message is the text given to the constructor or, when none was given, is built
 * from a string resource listing the readable permission names one per line.
 */
package com.bradeno.library.statusbar;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bradeno.library.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class ListPermissionRationale implements Rationale<List<String>> {

    /**
     * Null after the no-argument constructor, and filled in on the first showRationale call.
     */
    private String rationaleMessage;

    public ListPermissionRationale() {
    }

    public ListPermissionRationale(String msg) {
        rationaleMessage = msg;
    }

    /**
     * @param context   context.
     * @param data      Permission.
     * @param rationale continues or cancels the request.
     */
    @Override
    public void showRationale(Context context, List<String> data, final RequestExecutor rationale) {
        List<String> permissionNames = com.yanzhenjie.permission.runtime.Permission.transformText(context, data);
        // The built message is stored in the field, so a later call on this instance reuses the
        // first call's permission names rather than the new data.
        if (TextUtils.isEmpty(rationaleMessage)) {
            rationaleMessage = context.getString(R.string.message_permission_rationale,
                    TextUtils.join("\n", permissionNames));
        }
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage(rationaleMessage)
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
