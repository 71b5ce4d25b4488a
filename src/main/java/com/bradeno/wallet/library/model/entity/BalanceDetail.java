/*
 * Holds one balance-detail record as string fields with matching getters and setters and no logic
 * of its own. Every value, including amounts and dates, is kept as the raw text it was set with.
 * Any parsing, formatting or null check therefore happens in the caller.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

/**
 * Extends Info. The no-argument constructor only calls super(), so all twenty-nine fields stay
 * null until their setters run.
 */
public class BalanceDetail extends Info
{
    private String accountdetailqueryid;

    private String businessnumber;

    private String businessrecordnumber;

    private String businesstype;

    /**
     * Kept as received, with no check against any fixed set of values, so callers compare it as a
     * string.
     */
    private String cashflow;

    private String channelname;

    private String channelrouteid;

    private String command;

    private String description;

    private String exteriorshow;

    private String filenumber;

    /**
     * The from-side fields run from here to frompriorfreezeamount. The to-side set further down
     * mirrors the account, party and prior amount fields, but has torealname where this side has
     * frompriorfreezeamount.
     */
    private String fromaccountnumber;

    private String frompartyid;

    /**
     * This amount, like lastamount and transactionamount, is a string. Arithmetic needs an
     * explicit parse in the caller, which must also handle null and non-numeric text.
     */
    private String fromprioramount;

    private String frompriorfreezeamount;

    private String inputdate;

    private String lastamount;

    private String originalrecordnumber;

    private String paytype;

    private String requuid;

    private String status;

    private String toaccountnumber;

    private String topartyid;

    private String toprioramount;

    private String torealname;
    
    private String transactionamount;

    private String transactiondate;

    private String transactionsite;

    private String transactiontype;

    public BalanceDetail()
    {
        super();
    }

    /**
     * Each getter returns the stored reference directly, so a field that was never set reads as
     * null.
     */
    public String getAccountdetailqueryid()
    {
        return accountdetailqueryid;
    }

    public String getBusinessnumber()
    {
        return businessnumber;
    }

    public String getBusinessrecordnumber()
    {
        return businessrecordnumber;
    }

    public String getBusinesstype()
    {
        return businesstype;
    }

    public String getCashflow()
    {
        return cashflow;
    }

    public String getChannelname()
    {
        return channelname;
    }

    public String getChannelrouteid()
    {
        return channelrouteid;
    }

    public String getCommand()
    {
        return command;
    }

    public String getDescription()
    {
        return description;
    }

    public String getExteriorshow()
    {
        return exteriorshow;
    }

    public String getFilenumber()
    {
        return filenumber;
    }

    public String getFromaccountnumber()
    {
        return fromaccountnumber;
    }

    public String getFrompartyid()
    {
        return frompartyid;
    }

    public String getFromprioramount()
    {
        return fromprioramount;
    }

    public String getFrompriorfreezeamount()
    {
        return frompriorfreezeamount;
    }

    public String getInputdate()
    {
        return inputdate;
    }

    public String getLastamount()
    {
        return lastamount;
    }

    public String getOriginalrecordnumber()
    {
        return originalrecordnumber;
    }

    public String getPaytype()
    {
        return paytype;
    }

    public String getRequuid()
    {
        return requuid;
    }

    public String getStatus()
    {
        return status;
    }

    public String getToaccountnumber()
    {
        return toaccountnumber;
    }

    public String getTopartyid()
    {
        return topartyid;
    }

    public String getToprioramount()
    {
        return toprioramount;
    }

    public String getTorealname()
    {
        return torealname;
    }

    public String getTransactionamount()
    {
        return transactionamount;
    }

    public String getTransactiondate()
    {
        return transactiondate;
    }

    public String getTransactionsite()
    {
        return transactionsite;
    }

    public String getTransactiontype()
    {
        return transactiontype;
    }

    /**
     * Each setter stores its argument as given, including null or empty text, and replaces any
     * earlier value without validation.
     */
    public void setAccountdetailqueryid(String accountdetailqueryid)
    {
        this.accountdetailqueryid = accountdetailqueryid;
    }

    public void setBusinessnumber(String businessnumber)
    {
        this.businessnumber = businessnumber;
    }

    public void setBusinessrecordnumber(String businessrecordnumber)
    {
        this.businessrecordnumber = businessrecordnumber;
    }

    public void setBusinesstype(String businesstype)
    {
        this.businesstype = businesstype;
    }

    public void setCashflow(String cashflow)
    {
        this.cashflow = cashflow;
    }

    public void setChannelname(String channelname)
    {
        this.channelname = channelname;
    }

    public void setChannelrouteid(String channelrouteid)
    {
        this.channelrouteid = channelrouteid;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setExteriorshow(String exteriorshow)
    {
        this.exteriorshow = exteriorshow;
    }

    public void setFilenumber(String filenumber)
    {
        this.filenumber = filenumber;
    }

    public void setFromaccountnumber(String fromaccountnumber)
    {
        this.fromaccountnumber = fromaccountnumber;
    }

    public void setFrompartyid(String frompartyid)
    {
        this.frompartyid = frompartyid;
    }

    /**
     * Nothing here ties fromprioramount, frompriorfreezeamount or toprioramount to lastamount or
     * transactionamount. Keeping them consistent is up to whoever fills the record.
     */
    public void setFromprioramount(String fromprioramount)
    {
        this.fromprioramount = fromprioramount;
    }

    public void setFrompriorfreezeamount(String frompriorfreezeamount)
    {
        this.frompriorfreezeamount = frompriorfreezeamount;
    }

    public void setInputdate(String inputdate)
    {
        this.inputdate = inputdate;
    }

    public void setLastamount(String lastamount)
    {
        this.lastamount = lastamount;
    }

    public void setOriginalrecordnumber(String originalrecordnumber)
    {
        this.originalrecordnumber = originalrecordnumber;
    }

    public void setPaytype(String paytype)
    {
        this.paytype = paytype;
    }

    public void setRequuid(String requuid)
    {
        this.requuid = requuid;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setToaccountnumber(String toaccountnumber)
    {
        this.toaccountnumber = toaccountnumber;
    }

    public void setTopartyid(String topartyid)
    {
        this.topartyid = topartyid;
    }

    public void setToprioramount(String toprioramount)
    {
        this.toprioramount = toprioramount;
    }

    public void setTorealname(String torealname)
    {
        this.torealname = torealname;
    }

    /**
     * Stored character for character. For example, "10.50" stays "10.50", so scale and formatting
     * are whatever the caller passed.
     */
    public void setTransactionamount(String transactionamount)
    {
        this.transactionamount = transactionamount;
    }

    public void setTransactiondate(String transactiondate)
    {
        this.transactiondate = transactiondate;
    }

    public void setTransactionsite(String transactionsite)
    {
        this.transactionsite = transactionsite;
    }

    /**
     * Adding a field means a new private String plus its getter and setter pair, because nothing
     * else in the class enumerates the fields.
     */
    public void setTransactiontype(String transactiontype)
    {
        this.transactiontype = transactiontype;
    }
    
}
