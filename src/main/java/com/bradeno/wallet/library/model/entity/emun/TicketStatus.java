/*
 * Lists a voucher's four states as plain constants: usable, used, expired and frozen.
 */
package com.bradeno.wallet.library.model.entity.emun;

/**
 * 消费券状态: 可用、已使用、已过期、已冻结
 */
public enum TicketStatus {
    TypeNormal, TypeUesd, TypeExpired, TypeFreeze
}
