/*
 * Holds one row of a sectioned bill list: either a section header carrying a title, or a bill
 * entry whose transaction details are kept as strings plus one boolean flag. Which kind a row is
 * depends only on the constructor used, through the SectionEntity base, and no setter here changes
 * it. TFWBillListResponseModel reads the monthcount list of the last item it receives to tell a
 * trailing month-summary item apart from bill rows. Nothing is parsed, checked or formatted here:
 * each getter returns exactly what was stored, null included.
 */
package com.draleno.transfarwallet.model.response;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;

/**
 * SectionEntity is parameterised with MonthAccountModel, but none of the constructors here hand an
 * item to the base. They pass only the header flag and header text, and the bill data lives in
 * this class's own fields.
 */
public class TFWBillListItemModel extends SectionEntity<MonthAccountModel> {
    private String appid;
    private String backUrl;
    /**
     * backUrl and backurl are two separate fields whose names differ only in letter case. Each has
     * its own getter and setter, and writing one leaves the other as it was.
     */
    private String backurl;
    private String bankcardnumber;
    private String bankmobilenumber;
    private String bankname;
    /**
     * Money values such as billamount, fee, orderamount and transactionamount are plain text. Any
     * code that sums or compares them must parse them and cope with null or non-numeric strings
     * itself.
     */
    private String billamount;
    private String billid;
    private String businessnumber;
    private String businessrecordnumber;
    private String businesstype;
    private String cashflow;
    private String channelname;
    private String description;
    private String fee;
    private String fromaccountnumber;
    private String frompartyid;
    private String fromrealname;
    /**
     * This is the only primitive field. It starts as false and stays false until setIfmainpayee is
     * called, so an absent value reads the same as an explicit false.
     */
    private boolean ifmainpayee;
    /**
     * Date and time fields such as inputdate, tasktime, transactiondate and updatedate are also
     * plain strings, and no format is enforced here.
     */
    private String inputdate;
    private String inputman;
    private String merchantaccountnumber;
    private String orderamount;
    private String paymethod;
    private String remark;
    private String splitaccountbusinessnumber;
    private String splitaccountbusinessrecordnumber;
    private String status;
    private String tasktime;
    private String toaccountnumber;
    private String topartyid;
    private String torealname;
    private String transactionamount;
    private String transactiondate;
    private String transactionnumber;
    private String transactionsite;
    private String transactiontype;
    private String updatedate;
    private String url;
    /**
     * TFWBillListResponseModel checks this list on the last element of its data. When the list is
     * non-null and non-empty, that class treats the item as a carrier of month summaries and
     * leaves it out of the bill rows.
     */
    private ArrayList<MonthAccountModel> monthcount;

    /**
     * Builds an entry row: the base records false as the header flag and null as the header text.
     * Every field here starts null or false until its setter runs.
     */
    public TFWBillListItemModel() {
        super(false, null);
    }

    public String getAppid() {
        return appid;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBackurl() {
        return backurl;
    }

    public String getBankcardnumber() {
        return bankcardnumber;
    }

    public String getBankmobilenumber() {
        return bankmobilenumber;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBillamount() {
        return billamount;
    }

    public String getBillid() {
        return billid;
    }

    public String getBusinessnumber() {
        return businessnumber;
    }

    public String getBusinessrecordnumber() {
        return businessrecordnumber;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public String getCashflow() {
        return cashflow;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getDescription() {
        return description;
    }

    public String getFee() {
        return fee;
    }

    public String getFromaccountnumber() {
        return fromaccountnumber;
    }

    public String getFrompartyid() {
        return frompartyid;
    }

    public String getFromrealname() {
        return fromrealname;
    }

    public String getInputdate() {
        return inputdate;
    }

    public String getInputman() {
        return inputman;
    }

    public String getMerchantaccountnumber() {
        return merchantaccountnumber;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this item
     * and by TFWBillListResponseModel. Returns null when the list was never set.
     */
    public ArrayList<MonthAccountModel> getMonthcount() {
        return monthcount;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public String getRemark() {
        return remark;
    }

    public String getSplitaccountbusinessnumber() {
        return splitaccountbusinessnumber;
    }

    public String getSplitaccountbusinessrecordnumber() {
        return splitaccountbusinessrecordnumber;
    }

    public String getStatus() {
        return status;
    }

    public String getTasktime() {
        return tasktime;
    }

    public String getToaccountnumber() {
        return toaccountnumber;
    }

    public String getTopartyid() {
        return topartyid;
    }

    public String getTorealname() {
        return torealname;
    }

    public String getTransactionamount() {
        return transactionamount;
    }

    public String getTransactiondate() {
        return transactiondate;
    }

    public String getTransactionnumber() {
        return transactionnumber;
    }

    public String getTransactionsite() {
        return transactionsite;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIfmainpayee() {
        return ifmainpayee;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    public void setBankcardnumber(String bankcardnumber) {
        this.bankcardnumber = bankcardnumber;
    }

    public void setBankmobilenumber(String bankmobilenumber) {
        this.bankmobilenumber = bankmobilenumber;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBillamount(String billamount) {
        this.billamount = billamount;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public void setBusinessnumber(String businessnumber) {
        this.businessnumber = businessnumber;
    }

    public void setBusinessrecordnumber(String businessrecordnumber) {
        this.businessrecordnumber = businessrecordnumber;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public void setCashflow(String cashflow) {
        this.cashflow = cashflow;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFromaccountnumber(String fromaccountnumber) {
        this.fromaccountnumber = fromaccountnumber;
    }

    public void setFrompartyid(String frompartyid) {
        this.frompartyid = frompartyid;
    }

    public void setFromrealname(String fromrealname) {
        this.fromrealname = fromrealname;
    }

    public void setIfmainpayee(boolean ifmainpayee) {
        this.ifmainpayee = ifmainpayee;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public void setInputman(String inputman) {
        this.inputman = inputman;
    }

    public void setMerchantaccountnumber(String merchantaccountnumber) {
        this.merchantaccountnumber = merchantaccountnumber;
    }

    /**
     * Stores the caller's list reference as given, so later edits to that list show up in
     * getMonthcount.
     */
    public void setMonthcount(ArrayList<MonthAccountModel> monthcount) {
        this.monthcount = monthcount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSplitaccountbusinessnumber(String splitaccountbusinessnumber) {
        this.splitaccountbusinessnumber = splitaccountbusinessnumber;
    }

    public void setSplitaccountbusinessrecordnumber(String splitaccountbusinessrecordnumber) {
        this.splitaccountbusinessrecordnumber = splitaccountbusinessrecordnumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public void setToaccountnumber(String toaccountnumber) {
        this.toaccountnumber = toaccountnumber;
    }

    public void setTopartyid(String topartyid) {
        this.topartyid = topartyid;
    }

    public void setTorealname(String torealname) {
        this.torealname = torealname;
    }

    public void setTransactionamount(String transactionamount) {
        this.transactionamount = transactionamount;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }

    public void setTransactionnumber(String transactionnumber) {
        this.transactionnumber = transactionnumber;
    }

    public void setTransactionsite(String transactionsite) {
        this.transactionsite = transactionsite;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a section header row: true is passed as the header flag and the argument as its
     * title. All bill fields stay null and ifmainpayee stays false.
     */
    public TFWBillListItemModel(String header) {
        super(true, header);
    }

    /**
     * Passes both values straight to the base. For example, (true, "March") matches the
     * one-argument form, while (false, "March") gives an entry row that still carries that header
     * text.
     */
    public TFWBillListItemModel(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
