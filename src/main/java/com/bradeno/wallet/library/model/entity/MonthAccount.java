/*
 * One month's account summary, extending Info: the account number, party id, month, and the money
 * in and out, all strings passed through plain accessors.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class MonthAccount extends Info {

	private String	accountnumber;
	/**
	 * Incoming and outgoing amounts are separate text values; nothing here computes a net figure
	 * or checks that either parses as a number.
	 */
	private String	inamount;
	private String	month;
	private String	outamount;
	private String	partyid;

	public String getAccountnumber() {
		return accountnumber;
	}

	public String getInamount() {
		return inamount;
	}

	public String getMonth() {
		return month;
	}

	public String getOutamount() {
		return outamount;
	}

	public String getPartyid() {
		return partyid;
	}

	public void setAccountnumber(String accountnumber) {
		this.accountnumber = accountnumber;
	}

	public void setInamount(String inamount) {
		this.inamount = inamount;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setOutamount(String outamount) {
		this.outamount = outamount;
	}

	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}

}
