/*
 * Models a response carrying one order object made of 29 string fields, each with a matching
 * getter and setter and no other logic. The order class is declared without static, so each
 * TFWFashionableRawOrder belongs to an enclosing response instance and must be created through it.
 * Nothing here parses, validates or defaults any value. Amounts, dates and status codes therefore
 * reach callers exactly as stored, and an unset field reads as null.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * This class adds only the data field to the base class, and it declares no isEmpty or toString
 * override.
 */
public class TFWFashionableRawOrderResponseModel extends BaseResponseModel{
    /**
     * This field is null until setData runs. getData returns the same object reference, so edits
     * to the returned order are visible through this response.
     */
    private TFWFashionableRawOrder data;

    public TFWFashionableRawOrder getData() {
        return data;
    }

    public void setData(TFWFashionableRawOrder data) {
        this.data = data;
    }

    /**
     * This class is inner, not static, so the compiler adds a hidden reference to the enclosing
     * response. Outside code must write response.new TFWFashionableRawOrder() to build one, and
     * the order keeps its response reachable for as long as the order lives.
     */
    public class TFWFashionableRawOrder implements Serializable {
        private String appid;
        /**
         * Amounts are held as text, so a caller doing sums must parse them, for example with new
         * BigDecimal(getBillamount()), and must handle null or malformed text itself. The
         * billamount and transactionamount fields are separate, and no link between them is
         * enforced here.
         */
        private String billamount;
        private String billid;
        private String billsubtype;
        private String businessnumber;
        private String businessrecordnumber;
        private String businesstype;
        /**
         * The flag and kind fields are uninterpreted strings, and any meaning given to their
         * values lives outside this class.
         */
        private String flag;
        /**
         * The from and to groups each carry an account number, a party id and a real name for one
         * side. The class keeps no rule tying the two groups together.
         */
        private String fromaccountnumber;
        private String frompartyid;
        private String fromrealname;
        /**
         * The inputdate, transactiondate and updatedate fields are separate strings. No format is
         * fixed or checked, so comparing them requires the caller to know the format and parse it.
         */
        private String inputdate;
        private String kind;
        private String merchantname;
        private String ordernumber;
        private String paymethod;
        private String productcode;
        private String shareinfo;
        /**
         * This is the only field with an underscore in its name. Its accessors keep that
         * underscore as getSign_type and setSign_type, so any code that matches on accessor names
         * must use that exact spelling.
         */
        private String sign_type;
        /**
         * The status field is free text here, and this class defines no set of allowed values for
         * it.
         */
        private String status;
        private String terminal;
        private String toaccountnumber;
        private String topartyid;
        private String torealname;
        private String transactionamount;
        private String transactiondate;
        /**
         * The ordernumber, transactionnumber, billid, businessnumber and businessrecordnumber
         * fields are all separate identifier strings, and setting one never fills another.
         */
        private String transactionnumber;
        private String transactiontype;
        private String updatedate;

        public String getAppid() {
            return appid;
        }

        public String getBillamount() {
            return billamount;
        }

        public String getBillid() {
            return billid;
        }

        public String getBillsubtype() {
            return billsubtype;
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

        public String getMerchantname() {
            return merchantname;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getPaymethod() {
            return paymethod;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getShareinfo() {
            return shareinfo;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getStatus() {
            return status;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getToaccountnumber() {
            return toaccountnumber;
        }

        public String getTopartyid() {
            return topartyid;
        }

        public String getTorealname() {
            return torealname;
        }

        public String getTransactionamount() {
            return transactionamount;
        }

        public String getTransactiondate() {
            return transactiondate;
        }

        public String getTransactionnumber() {
            return transactionnumber;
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

        public void setBillamount(String billamount) {
            this.billamount = billamount;
        }

        public void setBillid(String billid) {
            this.billid = billid;
        }

        public void setBillsubtype(String billsubtype) {
            this.billsubtype = billsubtype;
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

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setPaymethod(String paymethod) {
            this.paymethod = paymethod;
        }

        public void setProductcode(String productcode) {
            this.productcode = productcode;
        }

        public void setShareinfo(String shareinfo) {
            this.shareinfo = shareinfo;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setToaccountnumber(String toaccountnumber) {
            this.toaccountnumber = toaccountnumber;
        }

        public void setTopartyid(String topartyid) {
            this.topartyid = topartyid;
        }

        public void setTorealname(String torealname) {
            this.torealname = torealname;
        }

        public void setTransactionamount(String transactionamount) {
            this.transactionamount = transactionamount;
        }

        public void setTransactiondate(String transactiondate) {
            this.transactiondate = transactiondate;
        }

        public void setTransactionnumber(String transactionnumber) {
            this.transactionnumber = transactionnumber;
        }

        public void setTransactiontype(String transactiontype) {
            this.transactiontype = transactiontype;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }
    }
}
