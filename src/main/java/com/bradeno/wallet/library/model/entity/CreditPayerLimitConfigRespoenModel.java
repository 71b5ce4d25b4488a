/*
 * Wraps a response carrying one limit-settings record, held in its own nested
 * CreditPayerLimitConfigInfo rather than in the top-level class of that name in this package. The
 * nested class has the same string fields and accessors, but the two are distinct types. Code that
 * needs the top-level form has to copy the fields across.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class CreditPayerLimitConfigRespoenModel extends BaseResponseModel {

    /**
     * Inside this class the simple name resolves to the nested type, not the top-level one in the
     * same package, because a member type shadows it.
     */
    private CreditPayerLimitConfigInfo data;

    public CreditPayerLimitConfigInfo getData() {
        return data;
    }

    /**
     * Stores the given record as it is; null is accepted, and getData then returns null.
     */
    public void setData(CreditPayerLimitConfigInfo data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so each instance needs and keeps a reference to an enclosing
     * response object, and Java serialization writes that reference too.
     */
    public class CreditPayerLimitConfigInfo implements Serializable{

        private String appid;
        private String tasktime;
        /**
         * Counts and amounts are strings with no parsing or range checks, so an unset field reads
         * as null, not zero.
         */
        private String daylimitcount;
        private String singlelimitminamount;
        private String singlelimitmaxamount;
        private String daylimitamount;
        private String partytype;
        private String transactiontype;
        private String risklevel;
        private String terminal;
        private String businessclass;

        public String getAppid() {
            return appid;
        }

        public String getBusinessclass() {
            return businessclass;
        }

        public String getDaylimitamount() {
            return daylimitamount;
        }

        public String getDaylimitcount() {
            return daylimitcount;
        }

        public String getPartytype() {
            return partytype;
        }

        public String getRisklevel() {
            return risklevel;
        }

        public String getSinglelimitmaxamount() {
            return singlelimitmaxamount;
        }

        public String getSinglelimitminamount() {
            return singlelimitminamount;
        }

        public String getTasktime() {
            return tasktime;
        }

        public String getTerminal() {
            return terminal;
        }

        public String getTransactiontype() {
            return transactiontype;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBusinessclass(String businessclass) {
            this.businessclass = businessclass;
        }

        public void setDaylimitamount(String daylimitamount) {
            this.daylimitamount = daylimitamount;
        }

        public void setDaylimitcount(String daylimitcount) {
            this.daylimitcount = daylimitcount;
        }

        public void setPartytype(String partytype) {
            this.partytype = partytype;
        }

        public void setRisklevel(String risklevel) {
            this.risklevel = risklevel;
        }

        public void setSinglelimitmaxamount(String singlelimitmaxamount) {
            this.singlelimitmaxamount = singlelimitmaxamount;
        }

        public void setSinglelimitminamount(String singlelimitminamount) {
            this.singlelimitminamount = singlelimitminamount;
        }

        public void setTasktime(String tasktime) {
            this.tasktime = tasktime;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

        public void setTransactiontype(String transactiontype) {
            this.transactiontype = transactiontype;
        }
    }
}
