/*
 * Wraps a response carrying credit card records, adding a single record and a list of records to
 * the inherited response fields. The nested CreditCardInfo holds each card's fields as strings,
 * read and set through plain accessors, among them fields named pageno, pagesize, pagecount and
 * skipcount. Nothing here fills one container from the other, so data and datas are independent,
 * and either may be null depending on what was set.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

public class CreditCardResponesModel extends BaseResponseModel {

    /**
     * Single-record slot, left null unless setData runs and not kept in step with datas.
     */
    private CreditCardInfo data;
    /**
     * List slot; getDatas returns the stored list itself, not a copy, so edits made through it
     * change this response.
     */
    private List<CreditCardInfo> datas;

    public CreditCardInfo getData() {
        return data;
    }

    public List<CreditCardInfo> getDatas() {
        return datas;
    }

    public void setData(CreditCardInfo data) {
        this.data = data;
    }

    public void setDatas(List<CreditCardInfo> datas) {
        this.datas = datas;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing CreditCardResponesModel
     * instance, and each CreditCardInfo keeps a reference to that instance, which Java
     * serialization writes along with the record.
     */
    public class CreditCardInfo implements Serializable {

        /**
         * Every field here is a String, counts and dates included, so nothing is parsed or checked
         * on set, and numeric use needs parsing by the caller.
         */
        private String uuid;
        private String updatedate;
        private String stampdate;
        private String status;
        private String remindflag;
        private String reminddate;
        private String remark;
        private String realname;
        private String partyid;
        private String partyaccountcreditcardid;
        private String inputdate;
        private String bankname;
        /**
         * Card and certificate numbers are stored as given, without masking or format checks.
         */
        private String bankcardnumber;
        private String certificatenumber;
        /**
         * The paging-named fields below sit on each record rather than on the response, and
         * nothing here ties them to the size of datas.
         */
        private String dataCount;
        /**
         * endDate and startDate are independent strings, and no order between them is enforced.
         */
        private String endDate;
        private String pageno;
        private String isPage;
        private String pagesize;
        private String pagecount;
        private String skipcount;
        private String startDate;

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

}
