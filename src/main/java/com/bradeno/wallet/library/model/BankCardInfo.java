/*
 * Holds one bank card record as fourteen separate string properties on top of the Info superclass,
 * each read and written through a plain getter and setter pair. Setters store the given value
 * without checks, so null, empty and duplicate values are all accepted, and no property depends on
 * another. Every field starts null until its setter runs.
 */
package com.bradeno.wallet.library.model;

public class BankCardInfo extends Info{

    /**
     * The account number is kept as a String, so leading zeros and long digit runs are kept
     * exactly as given. Nothing here formats or masks it.
     */
    private String bankaccountnumber;
    private String bankaccounttype;

    private String bankcarduuid;

    private String bankname;
    private String banknumber;

    private String branchbankname;

    /**
     * Only the suffix string is stored. Nothing here links it to bankaccountnumber or checks that
     * the two agree.
     */
    private String cardcodesuffix;
    private String cardtype;

    private String city;

    /**
     * iscert and isfastcard hold text, not booleans, so callers must compare their string
     * contents. An unset value reads back as null rather than false.
     */
    private String iscert;
    private String isfastcard;
    private String partybankaccountid;
    private String phonenum;
    private String province;

    public String getBankaccountnumber() {
        return bankaccountnumber;
    }

    public String getBankaccounttype() {
        return bankaccounttype;
    }

    public String getBankcarduuid() {
        return bankcarduuid;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBanknumber() {
        return banknumber;
    }

    public String getBranchbankname() {
        return branchbankname;
    }

    public String getCardcodesuffix() {
        return cardcodesuffix;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getCity() {
        return city;
    }

    public String getIscert() {
        return iscert;
    }

    public String getIsfastcard() {
        return isfastcard;
    }

    public String getPartybankaccountid() {
        return partybankaccountid;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getProvince() {
        return province;
    }

    public void setBankaccountnumber(String bankaccountnumber) {
        this.bankaccountnumber = bankaccountnumber;
    }

    public void setBankaccounttype(String bankaccounttype) {
        this.bankaccounttype = bankaccounttype;
    }

    public void setBankcarduuid(String bankcarduuid) {
        this.bankcarduuid = bankcarduuid;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBanknumber(String banknumber) {
        this.banknumber = banknumber;
    }

    public void setBranchbankname(String branchbankname) {
        this.branchbankname = branchbankname;
    }

    public void setCardcodesuffix(String cardcodesuffix) {
        this.cardcodesuffix = cardcodesuffix;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIscert(String iscert) {
        this.iscert = iscert;
    }

    public void setIsfastcard(String isfastcard) {
        this.isfastcard = isfastcard;
    }

    public void setPartybankaccountid(String partybankaccountid) {
        this.partybankaccountid = partybankaccountid;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
