/*
 * Holds a user's list of CertInfo entries, an isCert flag and two password strings. The getters
 * and setters store and return these values exactly as given.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;
import java.util.List;

public class UserCertInfo implements Serializable {
	private List<CertInfo> certinfo;
	private String isCert;
	private String adminPassWord;
	private String userPassWord;

	public String getAdminPassWord() {
		return adminPassWord;
	}

	/**
	 * Returns the stored list itself, or null if none was set. Changes the caller makes to the
	 * list show up here.
	 */
	public List<CertInfo> getCertinfo() {
		return certinfo;
	}

	public String getIsCert() {
		return isCert;
	}

	public String getUserPassWord() {
		return userPassWord;
	}

	public void setAdminPassWord(String adminPassWord) {
		this.adminPassWord = adminPassWord;
	}

	public void setCertinfo(List<CertInfo> certinfo) {
		this.certinfo = certinfo;
	}

	public void setIsCert(String isCert) {
		this.isCert = isCert;
	}

	public void setUserPassWord(String userPassWord) {
		this.userPassWord = userPassWord;
	}

}
