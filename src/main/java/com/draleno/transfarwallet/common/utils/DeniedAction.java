/*
 * Handles runtime permissions that AndPermission reports as denied, for either an Activity or a
 * support Fragment. A permanent denial opens a dialog that names the first permission and offers
 * the app's permission settings; any other denial only shows a refusal toast. Exactly one of
 * activity and fragment is set, and each branch picks its AndPermission call by whichever is
 * non-null.
 */
package com.draleno.transfarwallet.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限申请处理回调
 */

public class DeniedAction implements Action<List<String>> {

    /**
     * Request code handed to AndPermission when the dialog opens the settings screen.
     */
    private static final int REQ_CODE_PERMISSION = 100;
    private Activity activity;
    private Fragment fragment;
    private Context context;

    public DeniedAction(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    /**
     * Fragment.getContext() is null while the fragment is detached, so this constructor needs an
     * attached fragment.
     */
    public DeniedAction(Fragment fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
    }

    @Override
    public void onAction(List<String> permissions) {
        //只是拒绝了
        if(activity!=null){
            // A permission denied with "don't ask again" can only be granted in system settings,
            // so the user gets the settings dialog instead of a toast.
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                toShowSetting(permissions);
            }
            //禁止了
            else {
                ToastUtil.show(context.getString(R.string.refuse_permission));
            }
        }else{
            if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                toShowSetting(permissions);
            }
            //禁止了
            else {
                ToastUtil.show(context.getString(R.string.refuse_permission));
            }
        }
    }

    private void toShowSetting(List<String> permissions) {
        // A null or empty list shows nothing.
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        StringBuilder title = new StringBuilder();
        StringBuilder msg = new StringBuilder();
        title.append("您已拒绝");
        // Only the first permission decides the text. For a permission not listed below, the
        // message stays empty and the title is just the prefix and suffix.
        String permission = permissions.get(0);
        //电话
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            title.append(context.getString(R.string.permission_device_info_name));
            msg.append(context.getString(R.string.permission_device_info));
        }
         else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            title.append(context.getString(R.string.permission_write_storage_name));
            msg.append(context.getString(R.string.permission_write_storage));

        } else if (permission.equals(Manifest.permission.READ_CONTACTS)) {
            title.append(context.getString(R.string.permission_contact_name));
            msg.append(context.getString(R.string.permission_contact));

        } else if (permission.equals(Manifest.permission.CAMERA)) {
            title.append(context.getString(R.string.permission_camera_name));
            msg.append(context.getString(R.string.permission_camera));

        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            title.append(context.getString(R.string.permission_read_storage_name));
            msg.append(context.getString(R.string.permission_read_storage));

        } else if (permission.equals(Manifest.permission.CALL_PHONE)) {
            title.append(context.getString(R.string.permission_call_phone_name));
            msg.append(context.getString(R.string.permission_call_phone));

        }
        title.append(",请去设置中开启");
        // Not cancellable, so the user must pick 去设置 or 取消.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开应用的权限设置页
                        if (activity != null) {
                            AndPermission.with(activity)
                                    .runtime()
                                    .setting()
                                    .start(REQ_CODE_PERMISSION);
                        } else {
                            AndPermission.with(fragment)
                                    .runtime()
                                    .setting()
                                    .start(REQ_CODE_PERMISSION);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; no further callback reaches the caller.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
