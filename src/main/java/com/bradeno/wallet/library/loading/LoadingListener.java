/*
 * Request callback that shows a waiting dialog from construction until the request ends, so it
 * should be created right before the request is sent. All three end callbacks dismiss the dialog,
 * so whichever arrives first closes it.
 */
package com.bradeno.wallet.library.loading;

import android.app.Activity;

import com.draleno.android.net.request.RequestCallback;
import com.draleno.uilib.dialog.WaitingDialog;

/**
 * 请求期间在界面上显示等待框: 创建时(发出请求前)显示, 请求成功、失败或结束时关闭.
 */
public class LoadingListener implements RequestCallback<Object> {

    private final WaitingDialog dialog = new WaitingDialog();

    public LoadingListener(Activity activity) {
        // A null or finishing activity gets no dialog, but the dismiss calls still run.
        if (activity != null && !activity.isFinishing()) {
            dialog.show(activity, "加载中...");
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        dialog.dismiss();
    }

    @Override
    public void onFailure(int requestId, int stateCode, String errorMsg) {
        dialog.dismiss();
    }

    @Override
    public void onFinish(int requestId) {
        dialog.dismiss();
    }
}
