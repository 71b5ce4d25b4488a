/*
 * Carries the fields of a deposit through plain getters and setters, extending Info. Channel data
 * is the exception: setChanneldata decodes its Base64 input when it is set, so getChanneldata
 * returns the decoded text and the encoded form is not kept.
 */
package com.bradeno.wallet.library.model.entity;

import android.text.TextUtils;

import com.bradeno.wallet.library.utils.verify.Base64Util;
import com.bradeno.wallet.library.model.Info;

public class DepositInfo extends Info {

	private String			bankmobilenumber;	// 银行预留手机号
	private String			businessnumber;	// 商户号
	private String			businessrecordnumber;	// 商户交易流水号
	private String			channeldata; 	// 以 Base64 传入, 解码后保存
	private String			ordernumber;	// 订单号

	public String getBankmobilenumber() {
		return bankmobilenumber;
	}

	public String getBusinessnumber() {
		return businessnumber;
	}

	public String getBusinessrecordnumber() {
		return businessrecordnumber;
	}

	public String getChanneldata() {
		return channeldata;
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

	/**
	 * A null or empty argument leaves any earlier value in place rather than clearing it. The
	 * decoded bytes become a String in the platform default charset, so how non-ASCII content
	 * reads depends on that charset.
	 */
	public void setChanneldata(String channeldata) {
		if (!TextUtils.isEmpty(channeldata)) {
			this.channeldata = new String(Base64Util.decode(channeldata));
		}
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

}
