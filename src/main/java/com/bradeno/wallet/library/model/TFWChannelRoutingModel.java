/*
 * Holds one channel routing entry as a Serializable bean of sixteen string properties, each with a
 * plain getter and setter and each null until set. Most property names match ChannelInfo's, while
 * payorder and payweight appear only here, and no method in this class converts between the two.
 * Setters store values unchanged, so empty, null or duplicate codes pass through.
 */
package com.bradeno.wallet.library.model;

import java.io.Serializable;

/**
 * APP与服务器交互model
 */
public class TFWChannelRoutingModel implements Serializable {

    /**
     * Like every field here, it has no initialiser, so getBankname returns null on a new instance.
     */
    private String bankname;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    /**
     * payorder and payweight are strings, and ordering by them as text puts "10" before "2", so
     * parse them before comparing.
     */
    private String payorder;

    public String getPayorder() {
        return payorder;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    private String accountproperty;

    public String getAccountproperty() {
        return accountproperty;
    }

    public void setAccountproperty(String accountproperty) {
        this.accountproperty = accountproperty;
    }

    private String payweight;

    public String getPayweight() {
        return payweight;
    }

    public void setPayweight(String payweight) {
        this.payweight = payweight;
    }

    private String channelname;
    private String businesstype;
    private String receiveorganization;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getReceiveorganization() {
        return receiveorganization;
    }

    public void setReceiveorganization(String receiveorganization) {
        this.receiveorganization = receiveorganization;
    }

    private String bankaccountnumber;
    /**
     * channelroutingcode and newchannelroutingcode (declared below) are independent fields, and
     * setting the new code leaves the current one unchanged.
     */
    private String channelroutingcode;

    public String getBankaccountnumber() {
        return bankaccountnumber;
    }

    public void setBankaccountnumber(String bankaccountnumber) {
        this.bankaccountnumber = bankaccountnumber;
    }

    public String getChannelroutingcode() {
        return channelroutingcode;
    }

    public void setChannelroutingcode(String channelroutingcode) {
        this.channelroutingcode = channelroutingcode;
    }

    private String bankaccounttype;
    /**
     * The maintenance window bounds are raw strings, with no parsing and no check that the start
     * comes before the end.
     */
    private String maintainstartdate;

    public String getBankaccounttype() {
        return bankaccounttype;
    }

    public void setBankaccounttype(String bankaccounttype) {
        this.bankaccounttype = bankaccounttype;
    }

    public String getMaintainstartdate() {
        return maintainstartdate;
    }

    public void setMaintainstartdate(String maintainstartdate) {
        this.maintainstartdate = maintainstartdate;
    }

    private String maintainenddate;
    private String bankaccountcertcode;

    public String getMaintainenddate() {
        return maintainenddate;
    }

    public void setMaintainenddate(String maintainenddate) {
        this.maintainenddate = maintainenddate;
    }

    public String getBankaccountcertcode() {
        return bankaccountcertcode;
    }

    public void setBankaccountcertcode(String bankaccountcertcode) {
        this.bankaccountcertcode = bankaccountcertcode;
    }

    private String newchannelroutingcode;
    private String transactiontype;

    public String getNewchannelroutingcode() {
        return newchannelroutingcode;
    }

    public void setNewchannelroutingcode(String newchannelroutingcode) {
        this.newchannelroutingcode = newchannelroutingcode;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }


    /**
     * priority is also a string. It sits alongside payorder and payweight, and no method relates
     * the three.
     */
    private String priority;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
