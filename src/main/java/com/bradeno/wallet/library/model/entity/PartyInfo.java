/*
 * Carries one party's account and transfer details as string fields, each with a getter and setter
 * and no checks or conversion. Every value, including the amount and the merchant flag, keeps the
 * exact text it was set with, so parsing and validation are left to the caller. No field depends
 * on another: setting the merchant account, for example, does not change the transfer account or
 * the amount.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class PartyInfo extends Info{
	private String certificatenumber;
	private String partyid;
	private String moublienumber;
	private String	accounttype;				//收款账号类型
	private String partytype;				    //用户差异类型
	private String partyname;				    //用户差异名称
	private String realname;					//实名写入
	/**
	 * Kept as text, not a boolean, so callers must compare the raw string value, and a null here
	 * matches no expected value.
	 */
	private String partyaccountproperty;	    //是否商家
	private String topartyid;				//商家手机号
	private String toaccountnumber;		    //商家账号
	/**
	 * The amount is a String, so it keeps whatever formatting it was set with. Arithmetic needs
	 * parsing by the caller, which throws a NumberFormatException on empty text and a
	 * NullPointerException on null.
	 */
	private String transactionamount;		    //交易金额
	private String accountnumber;				//转账账号
	private String url;		//图片地址

	
	public String getAccountnumber() {
		return accountnumber;
	}
	public String getAccounttype() {
		return accounttype;
	}
	public String getCertificatenumber() {
		return certificatenumber;
	}

	/**
	 * The accessors are named moubilenumber while the field is moublienumber, so a mapper working
	 * from fields and one working from accessors will see different keys.
	 */
	public String getMoubilenumber() {
		return moublienumber;
	}
	public String getPartyaccountproperty() {
		return partyaccountproperty;
	}
	public String getPartyid() {
		return partyid;
	}
	public String getPartyname() {
		return partyname;
	}
	public String getPartytype() {
		return partytype;
	}
	public String getRealname() {
		return realname;
	}
	public String getToaccountnumber() {
		return toaccountnumber;
	}
	public String getTopartyid() {
		return topartyid;
	}
	public String getTransactionamount() {
		return transactionamount;
	}
	public String getUrl() {
		return url;
	}
	public void setAccountnumber(String accountnumber) {
		this.accountnumber = accountnumber;
	}
	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}
	public void setCertificatenumber(String certificatenumber) {
		this.certificatenumber = certificatenumber;
	}
	public void setMoubilenumber(String moublienumber) {
		this.moublienumber = moublienumber;
	}
	public void setPartyaccountproperty(String partyaccountproperty) {
		this.partyaccountproperty = partyaccountproperty;
	}
	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}
	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}
	public void setPartytype(String partytype) {
		this.partytype = partytype;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setToaccountnumber(String toaccountnumber) {
		this.toaccountnumber = toaccountnumber;
	}
	public void setTopartyid(String topartyid) {
		this.topartyid = topartyid;
	}
	public void setTransactionamount(String transactionamount) {
		this.transactionamount = transactionamount;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
