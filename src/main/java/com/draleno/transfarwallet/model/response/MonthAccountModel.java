/*
 * Serializable record of one month's figures for an account: incoming and outgoing amounts, the
 * month, account number and party id. All are kept as strings exactly as set, with null for any
 * field never set.
 */
package com.draleno.transfarwallet.model.response;

import java.io.Serializable;

public class MonthAccountModel implements Serializable {

    /**
     * The amounts are strings and this class does no conversion, so any arithmetic needs the
     * caller to parse them first.
     */
    private String inamount;
    private String partyid;
    private String month;
    private String accountnumber;
    private String outamount;

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getInamount() {
        return inamount;
    }

    public String getMonth() {
        return month;
    }

    public String getOutamount() {
        return outamount;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public void setInamount(String inamount) {
        this.inamount = inamount;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOutamount(String outamount) {
        this.outamount = outamount;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

}
