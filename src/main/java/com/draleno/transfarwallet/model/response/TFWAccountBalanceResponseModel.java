/*
 * Response model for an account balance, where BaseResponseModel carries the common response part
 * and data holds one TFPAccountBalanceResult. That result carries ids, the total, operated, usable
 * and frozen amounts and the creation time. Every value is a String passed through the setters
 * unchanged, leaving formatting and parsing to callers.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWAccountBalanceResponseModel extends BaseResponseModel {

    /**
     * Static nested class, so it can be created with its empty constructor without an outer
     * response object, unlike the inner classes in CertificateExpiredResModel and
     * IdCardMobilResModel; it implements Serializable by itself.
     */
    public static class TFPAccountBalanceResult implements Serializable {

        private String accountid;// 账号ID
        private String accountnumber;// 账号
        private String partyid;// 用户ID
        private String amount;// 账户总金额
        private String ctuamount;// 操作金额
        private String usableamount;// 可用金额
        private String freezeamount;// 冻结金额
        private String inputdate;// 创建时间

        public TFPAccountBalanceResult() {

        }

        public String getAccountid() {
            return accountid;
        }

        public String getAccountnumber() {
            return accountnumber;
        }

        public String getAmount() {
            return amount;
        }

        public String getCtuamount() {
            return ctuamount;
        }

        public String getFreezeamount() {
            return freezeamount;
        }

        public String getInputdate() {
            return inputdate;
        }

        public String getPartyid() {
            return partyid;
        }

        public String getUsableamount() {
            return usableamount;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setAccountnumber(String accountnumber) {
            this.accountnumber = accountnumber;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCtuamount(String ctuamount) {
            this.ctuamount = ctuamount;
        }

        public void setFreezeamount(String freezeamount) {
            this.freezeamount = freezeamount;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setUsableamount(String usableamount) {
            this.usableamount = usableamount;
        }

    }

    /**
     * data starts null, so getData can return null before a result is filled in.
     */
    private TFPAccountBalanceResult data;

    public TFPAccountBalanceResult getData() {
        return data;
    }

    public void setData(TFPAccountBalanceResult data) {
        this.data = data;
    }

}
