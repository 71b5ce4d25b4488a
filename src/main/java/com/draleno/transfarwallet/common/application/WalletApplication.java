/*
 * Sets up process-wide services in three stages. onCreate, which does its work only in the main
 * process, starts file logging, crash logging, MQTT push and a screen-on receiver. launchInit
 * creates the app directories, and initialize builds the HTTP and download managers. The download
 * registry and the certificate client are built lazily under the instance lock. certSwitch and the
 * last certificate PINs are also held here for other screens to read.
 */
package com.draleno.transfarwallet.common.application;

import android.content.Intent;
import android.content.IntentFilter;

import com.bradeno.library.BradenoApplication;
import com.bradeno.wallet.library.common.config.AppDirectories;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.common.config.TFEnvironmentDebug;
import com.bradeno.wallet.library.model.entity.UserCertInfo;
import com.bradeno.wallet.library.mqtt.MqttMessageHandler;
import com.business.api.MqttManager;
import com.business.api.NetworkReceiver;
import com.draleno.android.debug.DebugManager;
import com.draleno.android.lazy.net.http.download.DownloadRegistry;
import com.draleno.android.utils.CrashHandler;
import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.common.TFWBuildConfig;
import com.obrenor.raapi.implement.ClientForAndroid;

import java.io.File;

/**
 * 钱包应用. 主进程启动时初始化日志与崩溃记录; 启动页调用 {@link #launchInit()} 建立应用目录,
 * 用户同意隐私协议后调用 {@link #initialize()} 初始化联网组件.
 */
public class WalletApplication extends BradenoApplication {

    /**
     * Created on first use by getDownloadManager. It stays null until then.
     */
    private DownloadRegistry downloadManager;

    private ClientForAndroid iKeyImpl;

    /** 证书功能开关(环境设置 certSwitch): 打开时首页与"我的"页查询用户证书策略 */
    private boolean certSwitch = Boolean.parseBoolean(TFEnvironment.setting("certSwitch"));

    /** 最近一次查询到的证书口令及其所属用户 */
    private String userPin;
    private String adminPin;
    private String pinPartyId;

    /**
     * 当前应用; 非主进程中为 null.
     */
    public static WalletApplication instance() {
        return (WalletApplication) BradenoApplication.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (getApplication() != this) {
            // 非主进程不初始化
            return;
        }
        File logDirectory = new File(getFilesDir(), "log");
        // Debug builds log at debug level and other builds at info. Every entry carries the tag
        // "TF".
        FileLogger.init(logDirectory.getAbsolutePath(),
                TFWBuildConfig.IS_DEBUG ? FileLogger.LEVEL_DEBUG : FileLogger.LEVEL_INFO, "TF");
        // 各版本都记日志; 调试链接打开的日志文件界面列出这个目录
        DebugManager.logDirectory = logDirectory;
        if (TFWBuildConfig.IS_DEBUG) {
            // 调试界面可查看日志、编辑服务端环境设置
            TFEnvironmentDebug.install(logDirectory);
        }
        // Installed after FileLogger.init, so the crash listener writes into the log directory set
        // up above.
        CrashHandler.initialize(new CrashHandler.CrashListener() {
            @Override
            public void onCrash(Thread thread, Throwable throwable) {
                FileLogger.error("crash", "uncaught exception in " + thread.getName(), throwable);
            }
        });
        // 推送: 服务器取环境设置 mqttHost, 收到的消息交给消息处理器(通知与本地存储)
        MqttManager.getInstance().setMessageStore(MqttMessageHandler.getInstance());
        // The message store is attached before init runs, so MqttMessageHandler is already in
        // place when init starts.
        MqttManager.getInstance().init(this);
        // 亮屏时重新登录推送; 系统只把亮屏广播发给运行中注册的接收器, 网络变化见清单
        registerReceiver(new NetworkReceiver(), new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /** 启动页调用: 建立应用目录(根目录、临时目录、下载目录) */
    public void launchInit() {
        // The temp and download directories are created only when initRootDir returns true.
        // Otherwise neither is attempted.
        if (AppDirectories.initRootDir(this)) {
            AppDirectories.initTmpDir();
            AppDirectories.initDownloadDir(this);
        }
    }

    /** 用户同意隐私协议后调用: 初始化网络请求与下载 */
    public void initialize() {
        // Both calls are made only to build the lazy singletons now; their results are ignored.
        getHttpDataManager();
        getDownloadManager();
    }

    /**
     * The method is synchronized, so concurrent first calls create exactly one registry. It takes
     * AppDirectories.getDownloadDir() at that moment, even if initialize has not run yet.
     */
    public synchronized DownloadRegistry getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadRegistry(getHttpDataManager(), AppDirectories.getDownloadDir());
        }
        return downloadManager;
    }

    /** 证书客户端(本地证书的签名与管理), 密钥存于应用私有目录, 重启后仍在 */
    public synchronized ClientForAndroid getIKeyImpl() {
        if (iKeyImpl == null) {
            // Every process start points at the same "certs" folder under getFilesDir.
            iKeyImpl = new ClientForAndroid(new File(getFilesDir(), "certs"));
        }
        return iKeyImpl;
    }

    /**
     * certSwitch is parsed once when the application object is constructed. A missing setting
     * parses as false.
     */
    public boolean isCertSwitch() {
        return certSwitch;
    }

    /** 保存证书策略查询返回的证书口令 */
    public void loadUserPin(UserCertInfo certInfo, String partyId) {
        // A null certInfo leaves the earlier PINs and party id as they were. Otherwise both PINs
        // are replaced together with the party id they belong to.
        if (certInfo == null) {
            return;
        }
        userPin = certInfo.getUserPassWord();
        adminPin = certInfo.getAdminPassWord();
        pinPartyId = partyId;
    }
}
