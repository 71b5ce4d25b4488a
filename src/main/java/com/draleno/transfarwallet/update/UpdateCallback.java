/*
 * Receives the version check result. On success it deletes any package already downloaded for the
 * offered version and shows an update dialog, which is forced when isforceupdate is "1". On
 * failure it shows a toast only when errors were requested. addParams must run first, because it
 * sets both the context and the error flag.
 */
package com.draleno.transfarwallet.update;

import android.content.Context;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.model.response.TFWVersionMsgResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ChainableCallback;
import com.bradeno.wallet.library.common.DialogUtil2;

final class UpdateCallback implements ChainableCallback {
    @Override
    public void onFail(int errorCode, String systemCode, String message,
                       BaseResponseModel response) {
        if (showErrors) {
            // The server's no-update message is shown as an already-up-to-date toast; any other
            // message is shown unchanged.
            if ("无可用更新".equals(message)) {
                ToastUtil.show("已是最新版本");
            } else {
                ToastUtil.show(message);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseResponseModel response) {
        // With no context, neither the old package cleanup nor the dialog happens.
        if (this.context == null) return;
        TFWVersionMsgResponseModel.TFWVersionUpdateInforModel info = ((TFWVersionMsgResponseModel) response).getData();
        String conteng = info.getDescription();
        String priority = info.getIsforceupdate();
        VersionUpdateChecker.deleteOldApk(info.getVersion());

        if ("1".equals(priority)) {
            DialogUtil2.createDialogWithTitle(this.context, "版本更新", conteng, "更新", new ForceUpdateClickListener(this).withArgs(info)).show();
        } else {
            DialogUtil2.createDialogWithDismissNegative(this.context, "版本更新", conteng, "是", "否", new OptionalUpdateClickListener(this).withArgs(info)).show();
        }
    }

    Context context;
    private boolean showErrors;

    @Override
    public ChainableCallback addParams(Object... args) {
        this.context = (Context) args[0];
        // args[1] must be a non-null Boolean, since it is unboxed here.
        this.showErrors = ((Boolean) args[1]).booleanValue();
        return this;
    }
}
