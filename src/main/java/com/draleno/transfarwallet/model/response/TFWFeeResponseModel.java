/*
 * Wraps one fee result in a response. The nested static class holds five string values: a fee, a
 * fee account, a show flag, a maximum withdrawal amount and a transaction amount.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWFeeResponseModel extends BaseResponseModel {
    private TFWFeeModel data;

    public TFWFeeModel getData() {
        return data;
    }

    public void setData(TFWFeeModel data) {
        this.data = data;
    }

    /**
     * This class is static nested, so it can be created with new TFWFeeResponseModel.TFWFeeModel()
     * and holds no link to a response instance.
     */
    public static class TFWFeeModel implements Serializable {
        private String fee;

        private String feeaccount;
        /**
         * The isshowfee field is text, not a boolean. Any test on it is a string comparison, and
         * the caller must handle a null value.
         */
        private String isshowfee;
        /**
         * Both amounts are strings, so checking a request against maxwithdrawalamount means
         * parsing the two values first.
         */
        private String maxwithdrawalamount;
        private String transactionamount;

        public String getFee() {
            return fee;
        }

        public String getFeeaccount() {
            return feeaccount;
        }

        public String getIsshowfee() {
            return isshowfee;
        }

        public String getMaxwithdrawalamount() {
            return maxwithdrawalamount;
        }

        public String getTransactionamount() {
            return transactionamount;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setFeeaccount(String feeaccount) {
            this.feeaccount = feeaccount;
        }

        public void setIsshowfee(String isshowfee) {
            this.isshowfee = isshowfee;
        }

        public void setMaxwithdrawalamount(String maxwithdrawalamount) {
            this.maxwithdrawalamount = maxwithdrawalamount;
        }

        public void setTransactionamount(String transactionamount) {
            this.transactionamount = transactionamount;
        }
    }
}
