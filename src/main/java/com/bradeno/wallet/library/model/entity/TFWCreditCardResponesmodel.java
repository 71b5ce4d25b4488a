/*
 * Models a response whose data is a single CreditCardInfo object rather than a list, extending
 * BaseResponseModel. That object mixes paging values (dataCount, isPage, pagecount, pageno,
 * pagesize, skipcount) with the details of one credit card record: holder, certificate, bank, card
 * number, status, reminder settings and the current month's start and end. Every value is a string
 * behind a plain accessor, and nothing is computed or checked, so callers parse numbers and dates
 * themselves.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWCreditCardResponesmodel extends BaseResponseModel {

    /**
     * Null until setData is called. getData returns this same object, not a copy.
     */
    private CreditCardInfo data;

    /**
     * This is a non-static inner class, so outside code builds one as response.new
     * CreditCardInfo(), and each instance holds a reference to its enclosing response.
     */
    public class CreditCardInfo implements Serializable {
        /**
         * The paging values are separate strings, and nothing here keeps pagecount, pageno,
         * pagesize and skipcount consistent with one another. Callers must parse and check them,
         * remembering that Integer.parseInt throws on null or empty text.
         */
        private String dataCount;
        private String isPage;
        private String pagecount;
        private String pageno;
        private String pagesize;
        private String skipcount;
        private String certificatenumber;
        private String inputdate;
        private String partyaccountcreditcardid;
        private String partyid;
        private String realname;
        private String updatedate;
        private String uuid;
        /**
         * The card number is stored and returned exactly as given, so any masking for display has
         * to be done by the caller.
         */
        private String bankcardnumber;
        private String bankname;
        private String remark;
        private String status;
        /**
         * The reminder date and the reminder flag are independent strings: setting one leaves the
         * other unchanged.
         */
        private String reminddate;
        private String remindflag;
        private String stampdate;

        /**
         * The month bounds are text with no format enforced, so comparing them with other dates
         * needs parsing in a format the caller knows.
         */
        private String startDate; //当月开始时间
        private String endDate; //当月结束时间



        public String getBankcardnumber() {
            return bankcardnumber;
        }

        public String getBankname() {
            return bankname;
        }

        public String getCertificatenumber() {
            return certificatenumber;
        }

        public String getDataCount() {
            return dataCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getInputdate() {
            return inputdate;
        }

        public String getIsPage() {
            return isPage;
        }

        public String getPagecount() {
            return pagecount;
        }

        public String getPageno() {
            return pageno;
        }

        public String getPagesize() {
            return pagesize;
        }

        public String getPartyaccountcreditcardid() {
            return partyaccountcreditcardid;
        }

        public String getPartyid() {
            return partyid;
        }

        public String getRealname() {
            return realname;
        }

        public String getRemark() {
            return remark;
        }

        public String getReminddate() {
            return reminddate;
        }

        public String getRemindflag() {
            return remindflag;
        }

        public String getSkipcount() {
            return skipcount;
        }

        public String getStampdate() {
            return stampdate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdatedate() {
            return updatedate;
        }

        public String getUuid() {
            return uuid;
        }

        public void setBankcardnumber(String bankcardnumber) {
            this.bankcardnumber = bankcardnumber;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public void setCertificatenumber(String certificatenumber) {
            this.certificatenumber = certificatenumber;
        }

        public void setDataCount(String dataCount) {
            this.dataCount = dataCount;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public void setIsPage(String isPage) {
            this.isPage = isPage;
        }

        public void setPagecount(String pagecount) {
            this.pagecount = pagecount;
        }

        public void setPageno(String pageno) {
            this.pageno = pageno;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }

        public void setPartyaccountcreditcardid(String partyaccountcreditcardid) {
            this.partyaccountcreditcardid = partyaccountcreditcardid;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setReminddate(String reminddate) {
            this.reminddate = reminddate;
        }

        public void setRemindflag(String remindflag) {
            this.remindflag = remindflag;
        }

        public void setSkipcount(String skipcount) {
            this.skipcount = skipcount;
        }

        public void setStampdate(String stampdate) {
            this.stampdate = stampdate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }


    /**
     * This no-argument constructor leaves data null. Because it is public, reflection-based
     * mappers can call it directly.
     */
    public TFWCreditCardResponesmodel() {
    }

    public CreditCardInfo getData() {
        return data;
    }

    public void setData(CreditCardInfo data) {
        this.data = data;
    }


}
