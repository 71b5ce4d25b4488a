/*
 * Serializable pair linking a bank name to an int image id. After the empty constructor, bankName
 * is null and imgId is 0 until their setters run.
 */
package com.draleno.transfarwallet.model.entity;

import java.io.Serializable;

public class TFWBankImgNameInfo implements Serializable {

    private String bankName;
    private int imgId;

    public TFWBankImgNameInfo() {

    }

    public String getBankName() {
        return bankName;
    }

    public int getImgId() {
        return imgId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

}
