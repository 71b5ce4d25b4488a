/*
 * Groups the bank's mobile number with the business, business record and order numbers of one
 * recharge, all as strings behind plain getters and setters.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class RechargeWithoutCertcodeInfo extends Info{
	private String bankmobilenumber; //银行所属手机号
	private String businessnumber;
	private String businessrecordnumber;
	/**
	 * Nothing links the three numbers: each setter writes only its own field, so callers must fill
	 * in all of them for a complete record.
	 */
	private String ordernumber;
	
	public String getBankmobilenumber() {
		return bankmobilenumber;
	}
	public String getBusinessnumber() {
		return businessnumber;
	}

	public String getBusinessrecordnumber() {
		return businessrecordnumber;
	}
	public String getOrdernumber() {
		return ordernumber;
	}
	public void setBankmobilenumber(String bankmobilenumber) {
		this.bankmobilenumber = bankmobilenumber;
	}
	public void setBusinessnumber(String businessnumber) {
		this.businessnumber = businessnumber;
	}
	public void setBusinessrecordnumber(String businessrecordnumber) {
		this.businessrecordnumber = businessrecordnumber;
	}
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
	
}
