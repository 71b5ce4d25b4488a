/*
 * Holds one role record of a user on a product as string fields, each read and written through a
 * plain getter and setter with no checks. Flags such as ismain, isselected and status are stored
 * as the text "1" or "0" rather than booleans, so callers must compare strings, and a null or
 * other value matches neither case. The input and expiry dates are also raw text that is never
 * parsed here.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.Info;

public class PartyRoleInfo extends Info{
	private String partyproductroleid; //用户验证标识(用户有几个验证平台就有几条记录)
	private String partyid; 		   //用户手机号
	private String businessnumber;	   //用户业务号
	private String inputdate;	   //录入日期
	private String invaliddate; //失效日期
	/**
	 * Compare this with "1".equals(getIsmain()) so that a null flag counts as not main instead of
	 * throwing.
	 */
	private String ismain;	//是否为主账号 1为主 0为从
	private String productid;   //产品ID
	private String isselected; //是否为缺省选中1为缺省 0为不缺省
	private String businessroleid; //业务角色ID
	/**
	 * Status is not derived from invaliddate: the two fields are set separately, so a past expiry
	 * date can sit beside a status of "1".
	 */
	private String status;  		//状态1为有效 0为失效
	
	public String getBusinessnumber() {
		return businessnumber;
	}
	public String getBusinessroleid() {
		return businessroleid;
	}
	public String getInputdate() {
		return inputdate;
	}
	public String getInvaliddate() {
		return invaliddate;
	}
	public String getIsmain() {
		return ismain;
	}
	public String getIsselected() {
		return isselected;
	}
	public String getPartyid() {
		return partyid;
	}
	public String getPartyproductroleid() {
		return partyproductroleid;
	}
	public String getProductid() {
		return productid;
	}
	public String getStatus() {
		return status;
	}
	public void setBusinessnumber(String businessnumber) {
		this.businessnumber = businessnumber;
	}
	public void setBusinessroleid(String businessroleid) {
		this.businessroleid = businessroleid;
	}
	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
	}
	public void setInvaliddate(String invaliddate) {
		this.invaliddate = invaliddate;
	}
	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}
	public void setIsselected(String isselected) {
		this.isselected = isselected;
	}
	public void setPartyid(String partyid) {
		this.partyid = partyid;
	}
	public void setPartyproductroleid(String partyproductroleid) {
		this.partyproductroleid = partyproductroleid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
