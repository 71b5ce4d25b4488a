package com.bradeno.wallet.library.loading;

import com.bradeno.wallet.library.common.config.TFEnvironment;

/**
 * 部署相关的密钥. 值不在代码中: 由环境设置(TFEnvironment)在启动时载入.
 */
public class AppConfig {

    /** 解密服务端下发的个人信息(姓名、手机号、证件号)所用的RSA私钥, Base64 */
    public static String SECRET_N = TFEnvironment.setting("SECRET_N");

    /** 加密上送的敏感信息所用的RSA公钥, Base64 */
    public static String SECRET_M = TFEnvironment.setting("SECRET_M");
}
