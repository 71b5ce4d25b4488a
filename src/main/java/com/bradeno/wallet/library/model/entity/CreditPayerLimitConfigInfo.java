/*
 * Holds one set of limit settings as serializable strings: daily count and amount limits,
 * single-transaction minimum and maximum amounts, and fields for party type, transaction type,
 * risk level, terminal and business class. Each field is stored and returned as given through
 * paired accessors, with no parsing or cross-checks.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

/**
 * A separate type from the nested class of the same name in CreditPayerLimitConfigRespoenModel, so
 * a value of one can't be assigned to the other.
 */
public class CreditPayerLimitConfigInfo implements Serializable{

    private String appid;
    private String tasktime;
    /**
     * Counts and amounts are strings, so callers must parse them before comparing, and an unset
     * field reads as null rather than zero.
     */
    private String daylimitcount;
    /**
     * Nothing here checks that the single minimum stays below the single maximum or within the
     * daily amount.
     */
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
