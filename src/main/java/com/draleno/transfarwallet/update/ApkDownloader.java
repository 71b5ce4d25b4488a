/*
 * Starts an APK download for a given version and opens the system installer when it finishes.
 * download uses the application's shared DownloadRegistry, or a new one when a different target
 * directory is given. It records the target file in apkFile and registers this object as the
 * listener, and onFinish later opens that file. Only finish and error have any effect; the other
 * callbacks do nothing.
 */
package com.draleno.transfarwallet.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.draleno.android.lazy.net.http.download.DownloadListener;
import com.draleno.android.lazy.net.http.download.DownloadRegistry;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.model.response.TFWVersionMsgResponseModel;

import java.io.File;

/**
 * 下载新版本安装包, 下载完成后打开安装界面
 */
class ApkDownloader implements DownloadListener {

    private final Context context;
    /**
     * Set in download before the download starts, and read in onFinish to build the install
     * Intent.
     */
    private File apkFile;

    ApkDownloader(Context context) {
        this.context = context;
    }

    /**
     * @param info      版本信息(下载地址 downloadurl, 版本号 version)
     * @param targetDir 安装包保存目录
     * @return 下载的id, 未能开始时为-1
     */
    int download(TFWVersionMsgResponseModel.TFWVersionUpdateInforModel info, String targetDir) {
        // With no info or no URL nothing starts, and -1 is returned, the same value used when the
        // registry cannot start the download.
        if (info == null || TextUtils.isEmpty(info.getDownloadurl())) {
            ToastUtil.showToast("下载地址错误");
            return -1;
        }
        WalletApplication app = WalletApplication.instance();
        DownloadRegistry registry = app.getDownloadManager();
        // A null directory, or one matching the shared registry's, reuses the shared registry; any
        // other directory gets its own DownloadRegistry.
        if (targetDir != null && !targetDir.equals(registry.getDownloadDir())) {
            registry = new DownloadRegistry(app.getHttpDataManager(), targetDir);
        }
        // 与 VersionUpdateChecker.deleteOldApk 删除的文件名一致
        String fileName = "transfarwallet" + '_' + info.getVersion() + ".apk";
        // For example, version 3.2 gives transfarwallet_3.2.apk in the chosen registry's
        // directory.
        apkFile = new File(registry.getDownloadDir(), fileName);
        // apkFile is already set, so it is ready whenever onFinish fires.
        int id = registry.download(info.getDownloadurl(), fileName, this);
        if (id == -1) {
            ToastUtil.showToast("下载失败");
        } else {
            ToastUtil.showToast("正在下载新版本");
        }
        return id;
    }

    @Override
    public void onFinish(int messageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // The new-task flag lets the Intent start from a non-Activity Context; the read flag goes
        // with the file Uri given to the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    public void onError(int messageId, int statusCode, String error) {
        // Every error shows the same toast, and nothing is retried.
        ToastUtil.showToast("下载失败");
    }

    @Override
    public void onProgress(int messageId, long totalBytes, long bytesWritten) {
    }

    @Override
    public void onCancel(int messageId) {
    }

    @Override
    public void onSpeed(int messageId, long speed) {
    }

    @Override
    public void onStart(int messageId) {
    }
}
