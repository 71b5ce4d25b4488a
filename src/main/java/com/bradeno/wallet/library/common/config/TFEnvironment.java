/*
 * Holds server settings as public static strings, filled from a properties file when the class
 * loads. load reads the resource once into settings, and each field then copies its key through
 * setting. A key absent from the file leaves its field null. The fields stay writable so
 * TFEnvironmentDebug can overwrite them at runtime, while setting always returns the value from
 * the file.
 */
package com.bradeno.wallet.library.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 服务端环境设置: 各地址与密钥由环境配置文件(类路径根目录下的 environment.properties,
 * 随主程序打包)在类加载时载入, 代码中不写固定地址. 测试可在运行时改写各字段.
 */
public class TFEnvironment {

    /** 环境配置文件名 */
    public static final String SETTINGS_FILE = "environment.properties";

    /**
     * Must stay above the fields: statics initialize in textual order, and setting would otherwise
     * read a null settings.
     */
    private static final Properties settings = load();

    /** 接口地址前缀, 与 url_* 字符串资源中的路径拼接 */
    public static String baseApiUrl = setting("baseApiUrl");

    /** H5页面地址前缀 */
    public static String baseH5Url = setting("baseH5Url");
    /**
     * Read separately from baseH5Url; H5Urls builds its addresses from baseH5Url only.
     */
    public static String h5BaseUrl = setting("h5BaseUrl");
    public static String e = setting("e");

    /** 图片下载地址前缀 */
    public static String imageDownloadUrl = setting("imageDownloadUrl");

    /** 请求参数 dog_ak / dog_sk */
    public static String dogAk = setting("dogAk");
    public static String dogSk = setting("dogSk");

    /** 请求签名密钥(普通 / 消费) */
    public static String payKey = setting("payKey");
    public static String consumePayKey = setting("consumePayKey");

    /** 商户签名密钥 */
    public static String shopSignKey = setting("shopSignKey");

    /** 银联支付环境: "00" 正式, "01" 测试 */
    public static String unionPayModel = setting("unionPayModel");

    /** 安全键盘许可 */
    public static String encodedConfig = setting("encodedConfig");

    /** 服务端RSA公钥(X.509, Base64), 加密每个请求的AES密钥 */
    public static String serverPublicKey = setting("serverPublicKey");

    /** 证书注册服务(RA)的 webservice 地址 */
    public static String raServerUrl = setting("raServerUrl");

    /** 配置文件中的一项, 没有时为null */
    public static String setting(String key) {
        // Reads the loaded file, not the fields, so runtime edits to a field are not seen here.
        return settings.getProperty(key);
    }

    private static Properties load() {
        Properties properties = new Properties();
        InputStream in = TFEnvironment.class.getClassLoader().getResourceAsStream(SETTINGS_FILE);
        if (in == null) {
            // This runs during class initialization, so a missing file makes the first use of
            // TFEnvironment throw and leaves the class unusable.
            throw new IllegalStateException("缺少环境配置文件 " + SETTINGS_FILE);
        }
        try {
            // Reading through a UTF-8 reader lets non-ASCII values load correctly; Properties.load
            // on a raw stream would assume ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException ex) {
            throw new IllegalStateException("读取环境配置文件失败 " + SETTINGS_FILE, ex);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return properties;
    }
}
