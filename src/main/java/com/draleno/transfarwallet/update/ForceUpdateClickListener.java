/*
 * Handles the button of the mandatory update dialog. withArgs stores the update info, and a click
 * closes the dialog and downloads the package with ApkDownloader into the external cache directory
 * of the context that UpdateCallback holds.
 */
package com.draleno.transfarwallet.update;

import android.content.DialogInterface;

import com.draleno.transfarwallet.model.response.TFWVersionMsgResponseModel;
import com.bradeno.wallet.library.common.DialogUtil2;

class ForceUpdateClickListener implements DialogUtil2.ParamClickListener {

    private TFWVersionMsgResponseModel.TFWVersionUpdateInforModel info;

    @Override
    public DialogUtil2.ParamClickListener withArgs(Object... args) {
        // args[0] must be the update info, and this must be set before the dialog is clicked.
        this.info = (TFWVersionMsgResponseModel.TFWVersionUpdateInforModel) args[0];
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new ApkDownloader(this.callback.context).download(this.info, this.callback.context.getExternalCacheDir().getAbsolutePath());
    }

    final UpdateCallback callback;

    ForceUpdateClickListener(UpdateCallback callback) {
        this.callback = callback;
    }

}
