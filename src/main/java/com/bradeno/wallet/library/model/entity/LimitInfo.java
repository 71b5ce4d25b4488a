/*
 * Holds one limit-configuration record as strings, extending Info, with plain accessors and no
 * parsing or checking.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class LimitInfo extends Info {

	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * directly and bypass the accessors.
	 */
	String	daylimitamount;		//每天限额 总量
	String	daylimitcount;		//每天限额 次数
	String	inputdate;			//录入时间
	String	limitconfigid;
	String	limitobject;		//限额对象类型编码
	String	remark;				// 备注
	String	singlelimitmaxamount;				//单次限额 区间最大值
	String	singlelimitminamount;				//单次限额 区间最小值
	String	terminal;			//终端类型
	String	transactiontype;	//业务类型编码
	String	updatedate;			// 操作时间

	public String getDaylimitamount() {
		return daylimitamount;
	}

	public String getDaylimitcount() {
		return daylimitcount;
	}

	public String getInputdate() {
		return inputdate;
	}

	public String getLimitconfigid() {
		return limitconfigid;
	}

	public String getLimitobject() {
		return limitobject;
	}

	public String getRemark() {
		return remark;
	}

	public String getSinglelimitmaxamount() {
		return singlelimitmaxamount;
	}

	public String getSinglelimitminamount() {
		return singlelimitminamount;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getTransactiontype() {
		return transactiontype;
	}

	public String getUpdatedate() {
		return updatedate;
	}

	/**
	 * Amounts and counts are kept as text. Compared as strings, "900" ranks above "1000", so
	 * numeric checks must parse the values first.
	 */
	public void setDaylimitamount(String daylimitamount) {
		this.daylimitamount = daylimitamount;
	}

	public void setDaylimitcount(String daylimitcount) {
		this.daylimitcount = daylimitcount;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}

	public void setLimitconfigid(String limitconfigid) {
		this.limitconfigid = limitconfigid;
	}

	public void setLimitobject(String limitobject) {
		this.limitobject = limitobject;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Nothing ties the two ends of the range together. Either can be set alone, and no check keeps
	 * the minimum at or below the maximum or confirms that either value is numeric.
	 */
	public void setSinglelimitmaxamount(String singlelimitmaxamount) {
		this.singlelimitmaxamount = singlelimitmaxamount;
	}

	public void setSinglelimitminamount(String singlelimitminamount) {
		this.singlelimitminamount = singlelimitminamount;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setTransactiontype(String transactiontype) {
		this.transactiontype = transactiontype;
	}

	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}

}
