package com.bradeno.wallet.library.common.config;

/**
 * 服务端环境设置: 各地址由环境配置在启动时载入, 代码中不写固定地址.
 */
public class TFEnvironment {

    /** 图片下载地址前缀 */
    public static String imageDownloadUrl = "";
}
