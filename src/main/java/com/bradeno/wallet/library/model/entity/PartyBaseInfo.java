/*
 * Serializable profile of a party: account number, level and type, identity and certificate
 * details, contact data with activation flags, login level, limit and reason code, and a group of
 * car and trailer fields. All twenty-eight values are strings with plain accessors that store and
 * return them unchanged.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class PartyBaseInfo implements Serializable {

	private String				accountlevel;
	private String				accountnumber;
	private String				accounttype;
	/**
	 * The car fields (carid, carplatenumber, carplatecolor, carstruct, careffectivelength,
	 * carverificationloadquality) and trailerid are independent strings. Nothing links a trailer
	 * to a car or requires the car fields to be filled together.
	 */
	private String				careffectivelength;
	private String				carid;
	private String				carplatecolor;
	private String				carplatenumber;
	private String				carstruct;
	private String				carverificationloadquality;
	private String				certificateaddress;
	private String				certificatenumber;
	private String				createdate;
	private String				email;
	/**
	 * The activation flags are strings, not booleans, and have no default, so an unset flag reads
	 * as null; LoginInfo instead starts its mobilenumberisactive at "0".
	 */
	private String				emailisactive;
	private String				limitnumber;
	private String				loginlevel;
	private String				mobilenumber;
	private String				mobilenumberisactive;
	private String				operator;
	private String				operatorid;
	private String				partyid;
	private String				partyname;
	private String				partytype;
	private String				realname;
	private String				reasoncode;
	private String				tradetype;
	private String				trailerid;
	private String				url;

	public String getAccountlevel() {
		return accountlevel;
	}

	public String getAccountnumber() {
		return accountnumber;
	}

	public String getAccounttype() {
		return accounttype;
	}

	public String getCareffectivelength() {
		return careffectivelength;
	}

	public String getCarid() {
		return carid;
	}

	public String getCarplatecolor() {
		return carplatecolor;
	}

	public String getCarplatenumber() {
		return carplatenumber;
	}

	public String getCarstruct() {
		return carstruct;
	}

	public String getCarverificationloadquality() {
		return carverificationloadquality;
	}

	public String getCertificateaddress() {
		return certificateaddress;
	}

	public String getCertificatenumber() {
		return certificatenumber;
	}

	/**
	 * createdate is text like every other field, so any age or ordering calculation must parse it
	 * first.
	 */
	public String getCreatedate() {
		return createdate;
	}

	public String getEmail() {
		return email;
	}

	public String getEmailisactive() {
		return emailisactive;
	}

	/**
	 * limitnumber and reasoncode share names with fields in HomeInfo but are separate copies;
	 * nothing here keeps the two classes in step.
	 */
	public String getLimitnumber() {
		return limitnumber;
	}

	public String getLoginlevel() {
		return loginlevel;
	}

	/**
	 * Returns the stored number unchanged. Unlike LoginInfo.getMobilenumber there is no
	 * decryption, so this yields whatever form the setter received.
	 */
	public String getMobilenumber() {
		return mobilenumber;
	}

	public String getMobilenumberisactive() {
		return mobilenumberisactive;
	}

	public String getOperator() {
		return operator;
	}

	public String getOperatorid() {
		return operatorid;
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

	/**
	 * Also returned as stored, with no StringCipher step, whereas LoginInfo decrypts its realname
	 * on read; copying a value between the two classes must account for that difference.
	 */
	public String getRealname() {
		return realname;
	}

	public String getReasoncode() {
		return reasoncode;
	}

	public String getTradetype() {
		return tradetype;
	}

	public String getTrailerid() {
		return trailerid;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Setters do no trimming, validation or null checks, so a null argument simply clears the
	 * field.
	 */
	public void setAccountlevel(String accountlevel) {
		this.accountlevel = accountlevel;
	}

	public void setAccountnumber(String accountnumber) {
		this.accountnumber = accountnumber;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}

	public void setCareffectivelength(String careffectivelength) {
		this.careffectivelength = careffectivelength;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public void setCarplatecolor(String carplatecolor) {
		this.carplatecolor = carplatecolor;
	}

	public void setCarplatenumber(String carplatenumber) {
		this.carplatenumber = carplatenumber;
	}

	public void setCarstruct(String carstruct) {
		this.carstruct = carstruct;
	}

	public void setCarverificationloadquality(String carverificationloadquality) {
		this.carverificationloadquality = carverificationloadquality;
	}

	public void setCertificateaddress(String certificateaddress) {
		this.certificateaddress = certificateaddress;
	}

	public void setCertificatenumber(String certificatenumber) {
		this.certificatenumber = certificatenumber;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailisactive(String emailisactive) {
		this.emailisactive = emailisactive;
	}

	public void setLimitnumber(String limitnumber) {
		this.limitnumber = limitnumber;
	}

	public void setLoginlevel(String loginlevel) {
		this.loginlevel = loginlevel;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public void setMobilenumberisactive(String mobilenumberisactive) {
		this.mobilenumberisactive = mobilenumberisactive;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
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

	public void setReasoncode(String reasoncode) {
		this.reasoncode = reasoncode;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public void setTrailerid(String trailerid) {
		this.trailerid = trailerid;
	}

	/**
	 * Stored as given like every other field. With no equals or hashCode override, two profiles
	 * holding identical values are still distinct objects.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
