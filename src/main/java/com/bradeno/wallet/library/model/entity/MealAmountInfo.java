/*
 * Serializable record that ties one staff member's identity (name, staff number, job number,
 * certificate and mobile numbers, party id) to a company and department and to a usable amount.
 * All seventeen values are strings that plain accessors move in and out with no parsing or checks.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class MealAmountInfo implements Serializable{

	/**
	 * Property names here use camelCase, unlike the all-lowercase names in sibling entities such
	 * as HomeInfo, so usableAmount here and usableamount there are different properties.
	 */
	private String															certificateNumber;
	private String															companyAbbreviation;
	/**
	 * The company is described three ways (code, full name and abbreviation) and the department
	 * two ways (code and name). Nothing here keeps these values consistent, so set them together.
	 */
	private String															companyCode;
	private String															companyDepartment;
	private String															companyName;
	private String															departmentCode;
	private String															description;
	/**
	 * Both dates are free-form strings. No format is parsed or enforced, so any ordering or
	 * comparison of them is left to the code that reads them.
	 */
	private String															inputDate;
	private String															jobNo;
	private String															mobileNumber;
	private String															partyId;
	private String															remark;
	private String															staffInfoId;
	private String															staffName;
	private String															staffNo;
	private String															updateDate;
	/**
	 * The amount is kept as text, so arithmetic or comparison needs parsing first; compared as
	 * strings, "9.50" is greater than "10.00".
	 */
	private String															usableAmount;

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public String getCompanyAbbreviation() {
		return companyAbbreviation;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getCompanyDepartment() {
		return companyDepartment;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public String getDescription() {
		return description;
	}

	public String getInputDate() {
		return inputDate;
	}

	public String getJobNo() {
		return jobNo;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getPartyId() {
		return partyId;
	}

	public String getRemark() {
		return remark;
	}

	public String getStaffInfoId() {
		return staffInfoId;
	}

	public String getStaffName() {
		return staffName;
	}

	public String getStaffNo() {
		return staffNo;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUsableAmount() {
		return usableAmount;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public void setCompanyAbbreviation(String companyAbbreviation) {
		this.companyAbbreviation = companyAbbreviation;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyDepartment(String companyDepartment) {
		this.companyDepartment = companyDepartment;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}

	public void setJobNo(String jobNo) {
		this.jobNo = jobNo;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStaffInfoId(String staffInfoId) {
		this.staffInfoId = staffInfoId;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUsableAmount(String usableAmount) {
		this.usableAmount = usableAmount;
	}

	
}
