/*
 * Chooses the sign shown before a bill amount from the status, the transaction type and the payer.
 */
package com.draleno.transfarwallet.common.utils;

import android.text.TextUtils;

/**
 * 钱包通用计算
 */
public class WalletUtils {

    /**
     * 账单金额的收支符号: 充值、退款为收入(+); 提现、消费为支出(-);
     * 转账及其他交易由付款方决定, 付款方是当前用户为支出, 否则为收入; 失败的交易没有资金变动, 不加符号
     *
     * @param transactionType 交易类型
     * @param myPartyId       当前用户
     * @param fromPartyId     付款方
     * @param status          交易状态
     */
    public static String caculateMoneyIO(String transactionType, String myPartyId, String fromPartyId, String status) {
        // Checked before the type, so a failed recharge or refund also gets no sign.
        if (status != null && status.contains("失败")) {
            return "";
        }
        if ("充值".equals(transactionType) || "退款".equals(transactionType)) {
            return "+";
        }
        if ("提现".equals(transactionType) || "消费".equals(transactionType)) {
            return "-";
        }
        // Example: 转账 paid by me gives "-". Paid by someone else, or with my id empty, it gives
        // "+".
        if (!TextUtils.isEmpty(myPartyId) && myPartyId.equals(fromPartyId)) {
            return "-";
        }
        return "+";
    }
}
