/*
 * Holds an e-card's balance as two text amounts, usable and remaining, plus its card number, on
 * top of the shared Info model.
 */
package com.bradeno.wallet.library.model.entity.emun;

import com.bradeno.wallet.library.model.Info;

/**
 * 电子卡余额信息
 */
public class ECardInfo extends Info {

    private String usableamount;
    private String remainamount;
    /** 电子卡卡号 */
    private String cardno;

    /**
     * Unlike the two amounts, the card number has no setter in this class.
     */
    public String getCardno() {
        return cardno;
    }

    public String getUsableamount() {
        return usableamount;
    }

    public void setUsableamount(String usableamount) {
        this.usableamount = usableamount;
    }

    public String getRemainamount() {
        return remainamount;
    }

    public void setRemainamount(String remainamount) {
        this.remainamount = remainamount;
    }
}
