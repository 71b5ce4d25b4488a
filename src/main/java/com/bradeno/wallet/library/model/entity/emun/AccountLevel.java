/*
 * Three account levels, declared from Level1 to Level3.
 */
package com.bradeno.wallet.library.model.entity.emun;

/**
 * 账户等级
 */
public enum AccountLevel {
    /**
     * Ordinals follow the declaration order, from 0 for Level1 to 2 for Level3.
     */
    Level1, Level2, Level3
}
