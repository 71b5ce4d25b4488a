/*
 * Describes one payment channel and the bank account and card data tied to it, as a mutable bean
 * over the Info superclass. Most properties are strings that their setters store as given. The
 * exceptions are the boolean checked flag and the int bankimg. The no-argument constructor leaves
 * every field at its default, and the two-argument one fills only businesstype and bankname. The
 * checked flag has two getter names and two setter names, all bound to the same field.
 */
package com.bradeno.wallet.library.model;

public class ChannelInfo extends Info{

    private String accountproperty;
    private String bankaccountcertcode;
    private String bankaccountnumber;
    private String bankaccounttype;
    private String businesstype;
    private String channelname;

    private String channelroutingcode;
    /**
     * Defaults to false. getIsChecked and isChecked both read it, and setChecked and setIsChecked
     * both write it, so the bean property names "checked" and "isChecked" always show the same
     * value.
     */
    private boolean isChecked;
    /**
     * The maintenance window bounds are kept as raw strings. Nothing here parses them or checks
     * that the start comes before the end.
     */
    private String maintainenddate;
    private String maintainstartdate;
    private String maintainstatus;
    /**
     * newchannelroutingcode is a separate field from channelroutingcode, and setting one never
     * changes the other.
     */
    private String newchannelroutingcode;

    /**
     * priority and weight are strings, so any ordering or weighting by them needs parsing first.
     * Compared as text, "10" sorts before "9".
     */
    private String priority;
    private String productcode;
    private String receiveorganization;
    private String riskconfiginfo;
    private String transactiontype;
    private String type;
    private String weight;

    public String getAccountproperty() {
        return accountproperty;
    }

    public String getBankaccountcertcode() {
        return bankaccountcertcode;
    }

    public String getBankaccountnumber() {
        return bankaccountnumber;
    }

    public String getBankaccounttype() {
        return bankaccounttype;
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

    public boolean getIsChecked() {
        return isChecked;
    }

    public String getMaintainenddate() {
        return maintainenddate;
    }

    public String getMaintainstartdate() {
        return maintainstartdate;
    }

    public String getMaintainstatus() {
        return maintainstatus;
    }

    public String getNewchannelroutingcode() {
        return newchannelroutingcode;
    }

    public String getPriority() {
        return priority;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getReceiveorganization() {
        return receiveorganization;
    }

    public String getRiskconfiginfo() {
        return riskconfiginfo;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAccountproperty(String accountproperty) {
        this.accountproperty = accountproperty;
    }

    public void setBankaccountcertcode(String bankaccountcertcode) {
        this.bankaccountcertcode = bankaccountcertcode;
    }

    public void setBankaccountnumber(String bankaccountnumber) {
        this.bankaccountnumber = bankaccountnumber;
    }

    public void setBankaccounttype(String bankaccounttype) {
        this.bankaccounttype = bankaccounttype;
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

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setMaintainenddate(String maintainenddate) {
        this.maintainenddate = maintainenddate;
    }

    public void setMaintainstartdate(String maintainstartdate) {
        this.maintainstartdate = maintainstartdate;
    }

    public void setMaintainstatus(String maintainstatus) {
        this.maintainstatus = maintainstatus;
    }

    public void setNewchannelroutingcode(String newchannelroutingcode) {
        this.newchannelroutingcode = newchannelroutingcode;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setReceiveorganization(String receiveorganization) {
        this.receiveorganization = receiveorganization;
    }

    public void setRiskconfiginfo(String riskconfiginfo) {
        this.riskconfiginfo = riskconfiginfo;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * These card fields are declared after the accessors above but behave like the others: each
     * starts null until it is set.
     */
    private String bankcardnumber;
    private String bankmobilenumber;
    private String bankname;
    private String certType;

    public String getBankcardnumber() {
        return bankcardnumber;
    }

    public void setBankcardnumber(String bankcardnumber) {
        this.bankcardnumber = bankcardnumber;
    }

    public String getBankmobilenumber() {
        return bankmobilenumber;
    }

    public void setBankmobilenumber(String bankmobilenumber) {
        this.bankmobilenumber = bankmobilenumber;
    }

    /**
     * Held as an int, so it reads 0 until set. The code here gives 0 no special meaning.
     */
    private int bankimg;

    public int getBankimg() {
        return bankimg;
    }

    public void setBankimg(int bankimg) {
        this.bankimg = bankimg;
    }

    /**
     * Leaves all string fields null, isChecked false and bankimg 0.
     */
    public ChannelInfo() {
    }

    /**
     * Sets only businesstype and bankname from the arguments, and every other field keeps its
     * default. Callers that need routing codes or account data must call the setters afterwards.
     */
    public ChannelInfo(String businesstype, String bankname) {

        this.businesstype = businesstype;
        this.bankname = bankname;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }
}
