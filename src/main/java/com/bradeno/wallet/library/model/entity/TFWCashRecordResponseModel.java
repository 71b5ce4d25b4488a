/*
 * Models a response whose data is a list of cash withdrawal records, and adds that list to
 * BaseResponseModel. Each CashRecordInfo holds one record's dates, bank details, amount, status
 * and failure reason as strings, with getters and setters only. The list is kept by reference:
 * setData stores the given ArrayList, getData returns that same object, and it is null until set.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWCashRecordResponseModel extends BaseResponseModel {
    private ArrayList<CashRecordInfo> data;


    /**
     * This is a non-static inner class, so Java code can only build one through an enclosing
     * instance, as outer.new CashRecordInfo(), and each record keeps a reference to that response
     * object.
     */
    public class CashRecordInfo implements Serializable {
        private String partyid;//否	cs50	单据号
        private String inputdate;//	否	ts	录入日期
        private String senddate;//	否	ts	预估到账日期
        private String updatedate;//	否	ts	更新时间
        private String partyrealname;//	否	cs50	会员真实姓名
        private String bankname;//	否	cs50	银行名称
        private String bankrealname;//	否	cs50	所属银行实名
        private String bankaccountnumber;//	否	cs50	银行账户号
        /**
         * The amount is text, so any totals need parsing. Using new BigDecimal(amount) keeps
         * decimal places exact, where double would not.
         */
        private String amount;//	否	d12	提现金额
        /**
         * Status is a String, so codes must be compared as text, e.g. "30".equals(getStatus()) for
         * the case that failreason describes. A null status matches no code.
         */
        private String status;//	否	in1	1：消息已发送  2：消息发送失败 10:预支付完成  20：支付已确认 30：支付失败 40：已结清 90：已挂账  91:确认付款
        private String description;//	否	cs100	描述
        private String failreason;//	否	cs100	支付失败原因


        public String getAmount() {
            return amount;
        }

        public String getBankaccountnumber() {
            return bankaccountnumber;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankrealname() {
            return bankrealname;
        }

        public String getDescription() {
            return description;
        }

        public String getFailreason() {
            return failreason;
        }

        public String getInputdate() {
            return inputdate;
        }

        public String getPartyid() {
            return partyid;
        }

        public String getPartyrealname() {
            return partyrealname;
        }

        public String getSenddate() {
            return senddate;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBankaccountnumber(String bankaccountnumber) {
            this.bankaccountnumber = bankaccountnumber;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public void setBankrealname(String bankrealname) {
            this.bankrealname = bankrealname;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFailreason(String failreason) {
            this.failreason = failreason;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setPartyrealname(String partyrealname) {
            this.partyrealname = partyrealname;
        }

        public void setSenddate(String senddate) {
            this.senddate = senddate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this response. It
     * is null if setData was never called.
     */
    public ArrayList<CashRecordInfo> getData() {
        return data;
    }

    public void setData(ArrayList<CashRecordInfo> data) {
        this.data = data;
    }
}
