/*
 * Response body listing account balances. Each entry is a nested Serializable holder that can
 * travel on its own.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：账户余额列表
 */
public class TFWBalanceResponseModel extends BaseResponseModel {

    private ArrayList<BanlanceModel> data;

    public ArrayList<BanlanceModel> getData() {
        return data;
    }

    public void setData(ArrayList<BanlanceModel> data) {
        this.data = data;
    }

    /**
     * 单个账户的余额; 金额均为字符串
     */
    public static class BanlanceModel implements Serializable {
        /**
         * All four values are strings with no numeric check here. Any arithmetic or formatting
         * needs parsing by the caller.
         */
        private String accountnumber;
        /**
         * The total, usable and frozen amounts are kept separately. Nothing here checks that they
         * add up.
         */
        private String amount;
        private String usableamount;
        private String freezeamount;

        public String getAccountnumber() {
            return accountnumber;
        }

        public void setAccountnumber(String accountnumber) {
            this.accountnumber = accountnumber;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getUsableamount() {
            return usableamount;
        }

        public void setUsableamount(String usableamount) {
            this.usableamount = usableamount;
        }

        public String getFreezeamount() {
            return freezeamount;
        }

        public void setFreezeamount(String freezeamount) {
            this.freezeamount = freezeamount;
        }
    }
}
