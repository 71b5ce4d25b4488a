/*
 * Serializable description of a recharge activity rule: its id, name, type, description, app id,
 * status, amount and volume, plus creation, start and end dates, all held as strings with plain
 * accessors.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class MealRechargeActivityAmountInfo implements Serializable {

	private String				actdes;
	private String				activityrulesid;
	private String				actname;
	private String				acttype;
	private String				amount;
	private String				appid;
	private String				createdate;
	/**
	 * Start and end dates are separate strings. Nothing checks that the start comes before the end
	 * or that either date parses, so deciding whether the activity is current falls to the caller.
	 */
	private String				enddate;
	private String				startdate;
	private String				status;
	private String				transactionamount;
	private String				volume;

	public String getActdes() {
		return actdes;
	}

	public String getActivityrulesid() {
		return activityrulesid;
	}

	public String getActname() {
		return actname;
	}

	public String getActtype() {
		return acttype;
	}

	public String getAmount() {
		return amount;
	}

	public String getAppid() {
		return appid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getStartdate() {
		return startdate;
	}

	public String getStatus() {
		return status;
	}

	public String getVolume() {
		return volume;
	}

	public void setActdes(String actdes) {
		this.actdes = actdes;
	}

	public void setActivityrulesid(String activityrulesid) {
		this.activityrulesid = activityrulesid;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public void setActtype(String acttype) {
		this.acttype = acttype;
	}

	/**
	 * Amount and volume are text, so any sum or comparison must parse them first; a null means the
	 * setter was never called.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

}
