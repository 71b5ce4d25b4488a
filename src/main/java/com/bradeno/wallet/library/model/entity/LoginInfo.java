/*
 * Serializable record of a logged-in user's identity and session fields, filled through setters.
 * The phone number and real name are stored as the setters receive them and are decrypted with
 * StringCipher and AppConfig.SECRET_N on every read, so the setters expect ciphertext and the
 * getters return plaintext. clone builds a new instance by direct field assignment, which copies
 * the stored values as they are and skips the decrypting getters.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.wallet.library.loading.AppConfig;

import java.io.Serializable;

public class LoginInfo implements Serializable {

	private String				securitypermission;
	private String				accountNumber;
	private String				app_stoken;
	private String				email;
	private String				mobilenumber;
	/**
	 * Starts as "0" rather than null, so an object whose setter was never called still reports a
	 * value here; every other field starts as null.
	 */
	private String				mobilenumberisactive	= "0";
	private String				oldpartyid;
	private String				operator;
	private String				operatorid;
	private String				organization;
	private String				partyid;
	private String				partyname;
	private String				partytype;
	private String				realname;
	private String				sourcecode;
	private String				tradetype;

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getApp_stoken() {
		return app_stoken;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Decrypts on each call instead of caching the result, so the stored field keeps whatever form
	 * setMobilenumber was given.
	 */
	public String getMobilenumber() {
		return StringCipher.decryptString(this.mobilenumber, AppConfig.SECRET_N);
	}

	public String getMobilenumberisactive() {
		return mobilenumberisactive;
	}

	public String getOldpartyid() {
		return oldpartyid;
	}

	public String getOperator() {
		return operator;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public String getOrganization() {
		return organization;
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
		return StringCipher.decryptString(this.realname, AppConfig.SECRET_N);
	}

	public String getSecuritypermission() {
		return securitypermission;
	}

	public String getSourcecode() {
		return sourcecode;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setApp_stoken(String app_stoken) {
		this.app_stoken = app_stoken;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Stores the value exactly as given, with no encryption, so it must already be in the form
	 * getMobilenumber decrypts; plaintext stored here would be handed to decryptString on read.
	 */
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public void setMobilenumberisactive(String mobilenumberisactive) {
		this.mobilenumberisactive = mobilenumberisactive;
	}

	public void setOldpartyid(String oldpartyid) {
		this.oldpartyid = oldpartyid;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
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

	/**
	 * Like setMobilenumber, this stores the input unchanged for getRealname to decrypt later.
	 */
	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSecuritypermission(String securitypermission) {
		this.securitypermission = securitypermission;
	}

	public void setSourcecode(String sourcecode) {
		this.sourcecode = sourcecode;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	/**
	 * Builds a fresh LoginInfo instead of calling super.clone and assigns all sixteen fields
	 * directly. The copy therefore shares the same immutable String values and needs no decryption
	 * or re-encryption.
	 */
	@Override
	public LoginInfo clone() {
		LoginInfo loginInfo = new LoginInfo();

		loginInfo.securitypermission = this.securitypermission;
		loginInfo.accountNumber = this.accountNumber;
		loginInfo.app_stoken = this.app_stoken;
		loginInfo.email = this.email;
		loginInfo.mobilenumber = this.mobilenumber;
		loginInfo.oldpartyid = this.oldpartyid;
		loginInfo.operator = this.operator;
		loginInfo.operatorid = this.operatorid;
		loginInfo.partyid = this.partyid;
		loginInfo.partyname = this.partyname;
		loginInfo.partytype = this.partytype;
		loginInfo.realname = this.realname;
		loginInfo.sourcecode = this.sourcecode;
		// A new field added to the class must also be copied here or the clone loses it.
		loginInfo.tradetype = this.tradetype;
		loginInfo.organization = this.organization;
		loginInfo.mobilenumberisactive = this.mobilenumberisactive;

		return loginInfo;
	}

}
