package com.bradeno.wallet.library.cache;

/**
 * 首页缓存的账户数值
 */
public class WalletCache {

    /** 可用余额 */
    public static String balance;

    /** 附加信息 */
    public static String message;
}
