/*
 * Wraps one CashResult payload of six string fields in a BaseResponseModel subclass. The wrapper
 * only stores and returns the payload, and the payload does no parsing or checks.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWCashResultResponseModel extends BaseResponseModel {

    /**
     * getData returns this same object, so edits to it are shared; it is null until set.
     */
    private CashResult data;

    public CashResult getData() {
        return data;
    }

    public void setData(CashResult data) {
        this.data = data;
    }

    /**
     * Serializable with only String fields, so the whole result can be written by Java
     * serialization.
     */
    public static class CashResult implements Serializable {
        private String bank;
        /**
         * billamount and fee are separate strings, so any total or difference of the two must be
         * computed by the caller after parsing.
         */
        private String billamount;
        private String businessnumber;
        private String fee;
        private String ordernumber;
        /**
         * reachdate is text in whatever format was received.
         */
        private String reachdate;

        public String getBank() {
            return bank;
        }

        public String getBillamount() {
            return billamount;
        }

        public String getBusinessnumber() {
            return businessnumber;
        }

        public String getFee() {
            return fee;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getReachdate() {
            return reachdate;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setBillamount(String billamount) {
            this.billamount = billamount;
        }

        public void setBusinessnumber(String businessnumber) {
            this.businessnumber = businessnumber;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setReachdate(String reachdate) {
            this.reachdate = reachdate;
        }
    }
}
