/*
 * Holds one selectable bank card as a serializable bean, with card number, UUID, bank name and
 * card type as strings and a boolean selection flag, each read and written through its own getter
 * and setter.
 */
package com.draleno.transfarwallet.model.response;

import java.io.Serializable;

/**
 * 扫码付款可选的银行卡; select标记当前选中的卡
 */
public class TFWBankCardInfo implements Serializable {

    private String bankCardNo;
    private String bankCardUuid;
    private String bankName;
    private String cardType;
    /**
     * Defaults to false, so a new card is unselected until setSelect(true) is called; nothing here
     * keeps only one card selected across a list.
     */
    private boolean select;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCardUuid() {
        return bankCardUuid;
    }

    public void setBankCardUuid(String bankCardUuid) {
        this.bankCardUuid = bankCardUuid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
