package com.bradeno.wallet.library.loading;

/**
 * 内存中的账户状态, 各界面共用.
 */
public class AccountState {

    /** 可用余额(已格式化为两位小数) */
    public static String balance;

    /** 餐补金额等附加信息 */
    public static String message;

    /** 付款码支付: 支付结果推送是否已送达 */
    public static boolean loaded;

    /** 付款码支付: 等待结果超时、已转入支付处理页, 之后的结果推送不再转发 */
    public static boolean refreshing;
}
