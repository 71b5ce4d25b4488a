/*
 * Lists the three recharge channels as plain constants that carry no data.
 */
package com.bradeno.wallet.library.model.entity.emun;

/**
 * 充值方式
 */
public enum DepositType {
    DEPOSIT_WANGYIN,    // 网银
    DEPOSIT_YINLIAN,    // 银联
    DEPOSIT_KUAIJIE     // 快捷
}
