/*
 * Describes one payment method, with its card number, bank, mode, usage count and weight, as
 * strings with getters and setters and no logic of its own.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class PayWayInfo extends Info{
	private String bankcardnumber; 		//卡号
	private String bankname; 	  //银行卡名
	private String paymode;	      //支付方式
	/**
	 * The count and the weight are text, so ordering methods by them needs numeric parsing.
	 * Comparing the strings directly would put "10" before "9".
	 */
	private String paynumber;	 //支付次数
	private String payweight;   //支付权重
	private String banktype;		//银行卡类型

	public String getBankname() {
		return bankname;
	}

	public String getBanktype() {
		return banktype;
	}


	public String getBankcardnumber() {
		return bankcardnumber;
	}

	public String getPaymode() {
		return paymode;
	}
	public String getPaynumber() {
		return paynumber;
	}
	public String getPayweight() {
		return payweight;
	}
	public void setBankcardnumber(String bankcardnumber) {
		this.bankcardnumber = bankcardnumber;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setBanktype(String banktype) {
		this.banktype = banktype;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}
	public void setPaynumber(String paynumber) {
		this.paynumber = paynumber;
	}
	public void setPayweight(String payweight) {
		this.payweight = payweight;
	}
}
