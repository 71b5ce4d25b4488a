/*
 * Starts the version check and clears out old downloaded packages. checkUpdate gives an
 * UpdateCallback the current context and the autoUpdate flag, then calls upgradeVersion. That
 * callback calls deleteOldApk with the offered version before it shows a dialog.
 */
package com.draleno.transfarwallet.update;

import android.text.TextUtils;

import com.draleno.android.lazy.net.http.download.DownloadRegistry;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.common.application.WalletApplication;

import java.io.File;

/**
 * 应用版本检查
 */
public class VersionUpdateChecker {

    /**
     * 删除下载目录中该版本已下载的安装包
     *
     * @param targetAppVersion 安装包版本号
     */
    static void deleteOldApk(String targetAppVersion) {
        if (TextUtils.isEmpty(targetAppVersion)) return;

        DownloadRegistry manager = WalletApplication.instance().getDownloadManager();
        // The name is built from the version; version v gives transfarwallet_v.apk.
        final String fileName = "transfarwallet" + '_' + targetAppVersion + ".apk";

        if (manager != null && !TextUtils.isEmpty(fileName)
                && fileName.equals(new File(fileName).getName())) {
            File file = new File(manager.getDownloadDir(), fileName);

            try {
                if (file.exists()) {
                    // A failed delete or an exception is ignored; the method returns either way.
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 应用升级
     * check update app versions
     *
     * @param autoUpdate 为 true 时提示检查结果
     * @param provider   context provider
     */
    public static void checkUpdate(boolean autoUpdate, ContextProvider provider) {
        // autoUpdate decides both whether upgradeVersion gets the provider and whether failures
        // show a toast; the callback always receives the current context.
        ContextProvider context = autoUpdate ? provider : null;
        UpdateCallback callback = new UpdateCallback();
        callback.addParams(provider.getCurrContext(), Boolean.valueOf(autoUpdate));

        com.draleno.transfarwallet.account.WalletApi.getInstance().upgradeVersion(
                context, callback);
    }
}
