/*
 * Lists the bill kinds that pick how a bill's detail page is shown. The constants carry no data,
 * so only their names and declaration order tell them apart, and bill_default is the one with no
 * label.
 */
package com.bradeno.wallet.library.model.entity.emun;

/**
 * 账单类型: 决定账单详情页的展示
 */
public enum BillType {
    bill_pay,                   // 付款
    bill_recharge,              // 充值
    bill_cash,                  // 提现
    bill_spending,              // 消费
    bill_refund,                // 退款
    bill_withhold,              // 代扣
    bill_pay_for_another,       // 代付
    bill_doing,                 // 处理中
    bill_failed,                // 失败
    bill_pre_authorization,     // 预授权
    bill_secured_transaction,   // 担保交易
    bill_red_packet,            // 红包
    bill_fashionable,           // 理财
    bill_wait_pay,              // 待支付
    bill_default
}
