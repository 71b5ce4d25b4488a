/*
 * Serializable snapshot of account state: a status and reason code, a list of MenuInfo entries,
 * limit and usable amounts as text, and boolean flags for card, quick-pay card, phone, email,
 * business permission and trade password. Values arrive only through the setters, and each flag
 * stays false until its setter is called.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;
import java.util.List;

public class HomeInfo implements Serializable{

	private String				accountstatus;
	private List<MenuInfo>		appidjson;
	private boolean				isBoundCard;
	private boolean				isBoundKuaiJieCard;
	private boolean				isBoundPhone;
	private boolean isEmailActive;
	private boolean				isbusinesspermission;
	private boolean				issettradepwd;
	private String				limitnumber;	// 限额总金额
	private String				reasoncode;
	private String				usableamount;	// 可用余额

	public String getAccountstatus() {
		return accountstatus;
	}

	public List<MenuInfo> getAppidjson() {
		return appidjson;
	}

	/**
	 * Returns the primitive flag boxed as a Boolean, so the result is never null even though its
	 * type allows null.
	 */
	public Boolean getIsBoundCard() {
		return isBoundCard;
	}

	public String getLimitnumber() {
		return limitnumber;
	}

	public String getReasoncode() {
		return reasoncode;
	}

	public String getUsableamount() {
		return usableamount;
	}

	public boolean isBoundKuaiJieCard() {
		return isBoundKuaiJieCard;
	}

	public boolean isBoundPhone() {
		return isBoundPhone;
	}

	public boolean isEmailActive() {
		return isEmailActive;
	}

	public boolean isbusinesspermission() {
		return isbusinesspermission;
	}

	public boolean issettradepwd() {
		return issettradepwd;
	}

	public void setAccountstatus(String accountstatus) {
		this.accountstatus = accountstatus;
	}

	public void setAppidjson(List<MenuInfo> appidjson) {
		this.appidjson = appidjson;
	}

	public void setBoundKuaiJieCard(boolean isBoundKuaiJieCard) {
		this.isBoundKuaiJieCard = isBoundKuaiJieCard;
	}

	public void setEmailActive(boolean isEmailActive) {
		this.isEmailActive = isEmailActive;
	}

	/**
	 * Takes a Boolean and unboxes it into the primitive field, so passing null throws
	 * NullPointerException; callers must pass TRUE or FALSE.
	 */
	public void setIsBoundCard(Boolean isBoundCard) {
		this.isBoundCard = isBoundCard;
	}

	/**
	 * Setter names do not all mirror their getters: isBoundPhone pairs with setIsBoundPhone, while
	 * isBoundKuaiJieCard pairs with setBoundKuaiJieCard.
	 */
	public void setIsBoundPhone(boolean isBoundPhone) {
		this.isBoundPhone = isBoundPhone;
	}

	public void setIsbusinesspermission(boolean isbusinesspermission) {
		this.isbusinesspermission = isbusinesspermission;
	}

	public void setIssettradepwd(boolean issettradepwd) {
		this.issettradepwd = issettradepwd;
	}

	public void setLimitnumber(String limitnumber) {
		this.limitnumber = limitnumber;
	}

	public void setReasoncode(String reasoncode) {
		this.reasoncode = reasoncode;
	}

	public void setUsableamount(String usableamount) {
		this.usableamount = usableamount;
	}

}
