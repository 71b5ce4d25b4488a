/*
 * Holds one cash record as twelve string fields with getters and setters and no logic. Amounts,
 * dates and status stay as the raw text set on them, so callers parse and check them.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

/**
 * Extends Info like BalanceDetail. The constructor only calls super(), leaving every field null.
 */
public class CashRecordInfo extends Info
{
    /**
     * A string, not a number. A value such as "100.00" must be parsed by the caller, which must
     * also handle null and non-numeric text.
     */
    private String amount;

    private String bankaccountnumber;

    private String bankname;

    private String bankrealname;

    private String description;

    /**
     * Only what was set is stored. Nothing here ties a non-empty failreason to any particular
     * status value.
     */
    private String failreason;

    /**
     * inputdate, senddate and updatedate are separate strings with no ordering enforced between
     * them.
     */
    private String inputdate;

    private String partyid;

    private String partyrealname;

    private String senddate;

    private String status;

    private String updatedate;

    public CashRecordInfo()
    {
        super();
    }

    public String getAmount()
    {
        return amount;
    }

    public String getBankaccountnumber()
    {
        return bankaccountnumber;
    }

    public String getBankname()
    {
        return bankname;
    }

    public String getBankrealname()
    {
        return bankrealname;
    }

    public String getDescription()
    {
        return description;
    }

    public String getFailreason()
    {
        return failreason;
    }

    public String getInputdate()
    {
        return inputdate;
    }

    public String getPartyid()
    {
        return partyid;
    }

    public String getPartyrealname()
    {
        return partyrealname;
    }

    public String getSenddate()
    {
        return senddate;
    }

    public String getStatus()
    {
        return status;
    }

    public String getUpdatedate()
    {
        return updatedate;
    }

    /**
     * Setters store their argument as given, including null, with no validation or trimming.
     */
    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setBankaccountnumber(String bankaccountnumber)
    {
        this.bankaccountnumber = bankaccountnumber;
    }

    public void setBankname(String bankname)
    {
        this.bankname = bankname;
    }

    public void setBankrealname(String bankrealname)
    {
        this.bankrealname = bankrealname;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFailreason(String failreason)
    {
        this.failreason = failreason;
    }

    public void setInputdate(String inputdate)
    {
        this.inputdate = inputdate;
    }

    public void setPartyid(String partyid)
    {
        this.partyid = partyid;
    }

    public void setPartyrealname(String partyrealname)
    {
        this.partyrealname = partyrealname;
    }

    public void setSenddate(String senddate)
    {
        this.senddate = senddate;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setUpdatedate(String updatedate)
    {
        this.updatedate = updatedate;
    }

}
