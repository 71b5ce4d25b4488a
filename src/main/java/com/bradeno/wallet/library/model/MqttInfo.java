/*
 * Holds one pushed message and its payment or bill details as a Serializable bean, with one
 * private field and a getter/setter pair for each property. Most string fields start as "", so
 * their getters return an empty string until set. msgid, linkUrl, paymethod and bankname start
 * null, and mid starts at 0. The object carries its own table name as instance state, which
 * setTABLE_NAME can change; it is not a constant. Setters store values unchanged, and no method
 * reads one field to compute another.
 */
package com.bradeno.wallet.library.model;

import java.io.Serializable;

/**
 * MQTT消息model
 */
public class MqttInfo implements Serializable {

    /**
     * This is an instance field, not a static one, so each object has its own copy, which defaults
     * to "mqtt_tab". Because it is not transient, it is written out and restored with the rest of
     * the object during serialization.
     */
    private String TABLE_NAME = "mqtt_tab";

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Returns this object's current value, which stays "mqtt_tab" unless setTABLE_NAME has
     * replaced it on this instance.
     */
    public String getTABLE_NAME() {
        return TABLE_NAME;
    }

    public void setTABLE_NAME(String TABLE_NAME) {
        this.TABLE_NAME = TABLE_NAME;
    }

    /**
     * A primitive int, so an instance that was never given an id reads 0 rather than null.
     */
    private int mid;

    public int getMid() {
        return mid;
    }
    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //大棚消息ID
    private String msgid;
    //返回码
    private String status = "";
    /**
     * Date values such as transactiondate, updatedate, inputdate and createdate are plain strings
     * that default to "". Nothing here parses them or checks their format.
     */
    private String transactiondate = "";
    //回调路径
    private String linkUrl;
    /**
     * Unlike most neighbouring fields, paymethod has no initialiser and reads null until set, so
     * callers cannot rely on an empty-string default here.
     */
    private String paymethod;
    //更新时间
    private String updatedate = "";
    //支付时间
    private String inputdate = "";
    //第三方应用id
    private String appid = "";
    private String transactionnumber = "";
    //业务类型
    private String businesstype = "";
    //交易地点
    private String transactionsite = "";
    //域名
    private String site = "";
    //分类
    private String kind = "";
    //费用名称
    private String facilityname = "";
    private String billtype = "";
    //备注
    private String remark = "";
    //商户ID
    private String partyid = "";
    //业务类型
    private String transactiontype = "";
    /**
     * No serialVersionUID is declared, so Java derives one from the class's structure. Adding,
     * removing or retyping fields such as these changes that value, and instances serialized
     * earlier then fail to deserialize.
     */
    private String createdate = "";
    private String tasktime = "";
    private String cashflow = "";
    private String metercode = "";

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCashflow() {
        return cashflow;
    }

    public void setCashflow(String cashflow) {
        this.cashflow = cashflow;
    }

    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }

    //录入人（消息发送人）
    private String inputman = "";

    //余额类型（消息XX平台类型）
    private String metertype = "";

    //大棚消息内容
    private String msg = "";

    //大棚消息标题
    private String notifyTitle = "";

    //大棚消息
    private String messageType = "";

    //大棚消息内容
    private String notifyContent = "";


    private String description = "";

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    /**
     * fee and the amount fields transactionamount and billamount are strings that default to "". A
     * caller doing arithmetic must parse them and handle the empty default, because "" is not a
     * number.
     */
    private String fee = "";

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * bankname has no initialiser and reads null until set, unlike bankcardnumber, which starts as
     * "".
     */
    private String bankname;

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    //回调路径
    private String backurl = "";

    public String getBackurl() {
        return backurl;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    /**
     * businessrecordnumber and businessnumber are two separate fields. Each getter and setter
     * touches only its own field, even though the accessors are placed next to the other field's
     * declaration.
     */
    private String businessrecordnumber = "";

    public String getBusinessnumber() {
        return businessnumber;
    }

    public void setBusinessnumber(String businessnumber) {
        this.businessnumber = businessnumber;
    }

    private String businessnumber = "";

    public String getBusinessrecordnumber() {
        return businessrecordnumber;
    }

    public void setBusinessrecordnumber(String businessrecordnumber) {
        this.businessrecordnumber = businessrecordnumber;
    }



    private String transactionamount = "";
    /**
     * flag is a string that defaults to "", not a boolean, so an unset flag equals "" and matches
     * no true or false text.
     */
    private String flag = "";

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }



    private String billamount = "";

    public String getBillamount() {
        return billamount;
    }

    public void setBillamount(String billamount) {
        this.billamount = billamount;
    }



    /**
     * The payer (from) and payee (to) party ids, account numbers and real names are stored
     * independently. Nothing here checks that a from/to pair is complete or that the two sides
     * differ.
     */
    private String billid = "";
    private String frompartyid = "";
    private String fromaccountnumber = "";
    private String fromrealname = "";
    private String topartyid = "";
    private String merchantname = "";


    public String getMerchantname() {
        return merchantname;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    private String toaccountnumber = "";
    private String torealname = "";

    /**
     * merchantaccountnumber and merchantname are separate from toaccountnumber and torealname, and
     * setting one pair leaves the other untouched.
     */
    private String merchantaccountnumber = "";

    public String getMerchantaccountnumber() {
        return merchantaccountnumber;
    }

    public void setMerchantaccountnumber(String merchantaccountnumber) {
        this.merchantaccountnumber = merchantaccountnumber;
    }
    public String getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public void setTransactionsite(String transactionsite) {
        this.transactionsite = transactionsite;
    }

    public String getTransactionsite() {

        return transactionsite;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getFrompartyid() {
        return frompartyid;
    }

    public void setFrompartyid(String frompartyid) {
        this.frompartyid = frompartyid;
    }

    public String getFromaccountnumber() {
        return fromaccountnumber;
    }

    public void setFromaccountnumber(String fromaccountnumber) {
        this.fromaccountnumber = fromaccountnumber;
    }

    public String getFromrealname() {
        return fromrealname;
    }

    public void setFromrealname(String fromrealname) {
        this.fromrealname = fromrealname;
    }

    public String getTopartyid() {
        return topartyid;
    }

    public void setTopartyid(String topartyid) {
        this.topartyid = topartyid;
    }

    public String getToaccountnumber() {
        return toaccountnumber;
    }

    public void setToaccountnumber(String toaccountnumber) {
        this.toaccountnumber = toaccountnumber;
    }

    public String getTorealname() {
        return torealname;
    }

    public void setTorealname(String torealname) {
        this.torealname = torealname;
    }


    /**
     * Returns the stored string as is, so an unset amount reads "", not "0".
     */
    public String getTransactionamount() {
        return transactionamount;
    }

    public void setTransactionamount(String transactionamount) {
        this.transactionamount = transactionamount;
    }

    /**
     * messageType, notifyTitle, notifyContent and msg are four independent strings, and no method
     * fills one from another.
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFacilityname() {
        return facilityname;
    }

    public void setFacilityname(String facilityname) {
        this.facilityname = facilityname;
    }

    public String getBilltype() {
        return billtype;
    }

    public void setBilltype(String billtype) {
        this.billtype = billtype;
    }

    public String getMetertype() {
        return metertype;
    }

    public void setMetertype(String metertype) {
        this.metertype = metertype;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getInputman() {
        return inputman;
    }

    public void setInputman(String inputman) {
        this.inputman = inputman;
    }

    public String getTransactionnumber() {
        return transactionnumber;
    }

    public void setTransactionnumber(String transactionnumber) {
        this.transactionnumber = transactionnumber;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    /**
     * linkUrl and backurl are two separate fields. linkUrl starts null while backurl starts "".
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }


    public String getTransactiondate() {
        return transactiondate;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }


    /**
     * customerip is a plain string with no format check, and it defaults to "".
     */
    private String customerip = "";

    public String getCustomerip() {
        return customerip;
    }

    public void setCustomerip(String customerip) {
        this.customerip = customerip;
    }

    private String bankcardnumber = "";

    public String getBankcardnumber() {
        return bankcardnumber;
    }

    public void setBankcardnumber(String bankcardnumber) {
        this.bankcardnumber = bankcardnumber;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
