/*
 * Serializable record of one meal-allowance top-up, with date, time, amount and type each kept as
 * the text received. The Info base lets it be passed between pages.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

/**
 * 餐补充值订单记录
 */
public class MealAllowanceRechargeOrderInfo extends Info {

    private String transactionDate;
    private String transactionTime;
    /**
     * The amount is text and is neither parsed nor validated here, so callers format it
     * themselves.
     */
    private String transactionAmount;
    private String transactionType;

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
