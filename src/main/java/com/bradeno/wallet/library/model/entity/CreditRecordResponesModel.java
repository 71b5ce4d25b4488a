/*
 * Wraps a response whose payload is a list of transaction records, each a CreditRecordInfo with
 * fields for amounts, parties, bank card, channel, status and timing. All values are strings
 * stored as given, so no amount, date or status is parsed, checked or derived here. The response
 * exposes the list through plain accessors. The getter hands back the stored list itself, so
 * additions or removals made through it change this response.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

public class CreditRecordResponesModel extends BaseResponseModel {

    /**
     * Null until setData runs, so an empty list and a missing list are different states that
     * callers may need to tell apart.
     */
    private List<CreditRecordInfo> data;

    public List<CreditRecordInfo> getData() {
        return data;
    }

    public void setData(List<CreditRecordInfo> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing
     * CreditRecordResponesModel, and Java serialization of a record also writes that enclosing
     * response.
     */
    public class CreditRecordInfo implements Serializable {

        /**
         * Every field is a String, amounts and dates included, so callers must parse a value
         * before doing arithmetic or comparison, and they see null rather than zero when a field
         * is unset.
         */
        private String updatedate;
        private String bankaccounttype;
        /**
         * billid, businessnumber and businessrecordnumber are separate identifiers held as
         * strings; none is generated or checked for uniqueness here.
         */
        private String billid;
        private String appid;
        private String bankcardname;
        private String businessnumber;
        private String businesstype;
        /**
         * Stored as raw text; nothing here interprets its value to decide a sign or direction for
         * the amounts.
         */
        private String cashflow;
        private String fromrealname;
        private String inputdate;
        private String businessrecordnumber;
        private String frompartyid;
        /**
         * channelname and channelroutingcode are set independently, so nothing keeps a name
         * matching its code.
         */
        private String channelname;
        /**
         * billamount and transactionamount are separate strings; no relation between them, such as
         * a total, is computed or checked.
         */
        private String billamount;
        private String channelroutingcode;
        /**
         * flag is free text whose meaning is assigned by whoever fills the record.
         */
        private String flag;
        private String tasktime;
        private String lastamount;
        private String terminal;
        private String status;
        private String transactionamount;
        private String transactionnumber;
        private String bankname;
        /**
         * Account and card numbers are kept as given, with no masking or format checks.
         */
        private String fromaccountnumber;
        private String transactiontype;
        private String exteriorshow;
        private String subject;
        /**
         * transactiondate, tasktime, inputdate and updatedate are independent strings, and no
         * ordering or format is enforced among them.
         */
        private String transactiondate;
        private String inputman;
        private String paytype;
        private String clientdfp;
        private String transactionsite;
        private String paymethod;
        private String merchantaccountnumber;
        private String kind;
        private String customerip;
        private String bankcardnumber;

        public String getAppid() {
            return appid;
        }

        public String getBankaccounttype() {
            return bankaccounttype;
        }

        public String getBankcardname() {
            return bankcardname;
        }

        public String getBankcardnumber() {
            return bankcardnumber;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBillamount() {
            return billamount;
        }

        public String getBillid() {
            return billid;
        }

        public String getBusinessnumber() {
            return businessnumber;
        }

        public String getBusinessrecordnumber() {
            return businessrecordnumber;
        }

        public String getBusinesstype() {
            return businesstype;
        }

        public String getChannelname() {
            return channelname;
        }

        public String getChannelroutingcode() {
            return channelroutingcode;
        }

        public String getFlag() {
            return flag;
        }

        public String getFromaccountnumber() {
            return fromaccountnumber;
        }

        public String getFrompartyid() {
            return frompartyid;
        }

        public String getFromrealname() {
            return fromrealname;
        }

        public String getInputdate() {
            return inputdate;
        }

        public String getKind() {
            return kind;
        }

        public String getMerchantaccountnumber() {
            return merchantaccountnumber;
        }

        public String getPaymethod() {
            return paymethod;
        }

        /**
         * status is returned as raw text; unlike ConsumerCouponInfo, nothing here maps it to an
         * enum.
         */
        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getTasktime() {
            return tasktime;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getTransactionamount() {
            return transactionamount;
        }

        public String getTransactiondate() {
            return transactiondate;
        }

        public String getTransactionsite() {
            return transactionsite;
        }

        public String getTransactiontype() {
            return transactiontype;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBankaccounttype(String bankaccounttype) {
            this.bankaccounttype = bankaccounttype;
        }

        public void setBankcardname(String bankcardname) {
            this.bankcardname = bankcardname;
        }

        public void setBankcardnumber(String bankcardnumber) {
            this.bankcardnumber = bankcardnumber;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public void setBillamount(String billamount) {
            this.billamount = billamount;
        }

        public void setBillid(String billid) {
            this.billid = billid;
        }

        public void setBusinessnumber(String businessnumber) {
            this.businessnumber = businessnumber;
        }

        public void setBusinessrecordnumber(String businessrecordnumber) {
            this.businessrecordnumber = businessrecordnumber;
        }

        public void setBusinesstype(String businesstype) {
            this.businesstype = businesstype;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }

        public void setChannelroutingcode(String channelroutingcode) {
            this.channelroutingcode = channelroutingcode;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setFromaccountnumber(String fromaccountnumber) {
            this.fromaccountnumber = fromaccountnumber;
        }

        public void setFrompartyid(String frompartyid) {
            this.frompartyid = frompartyid;
        }

        public void setFromrealname(String fromrealname) {
            this.fromrealname = fromrealname;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setMerchantaccountnumber(String merchantaccountnumber) {
            this.merchantaccountnumber = merchantaccountnumber;
        }

        public void setPaymethod(String paymethod) {
            this.paymethod = paymethod;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTasktime(String tasktime) {
            this.tasktime = tasktime;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setTransactionamount(String transactionamount) {
            this.transactionamount = transactionamount;
        }

        public void setTransactiondate(String transactiondate) {
            this.transactiondate = transactiondate;
        }

        public void setTransactionsite(String transactionsite) {
            this.transactionsite = transactionsite;
        }

        public void setTransactiontype(String transactiontype) {
            this.transactiontype = transactiontype;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }
    }
}
