/*
 * Carries an entered password together with a flag for whether the password step succeeded. The
 * flag stays false until setPswSuccess(true) is called.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class TradPswEvent implements Serializable {
	private String password;// 交易密码
	private boolean isPswSuccess;

	public String getPassword() {
		return password;
	}

	public boolean isPswSuccess() {
		return isPswSuccess;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPswSuccess(boolean isPswSuccess) {
		this.isPswSuccess = isPswSuccess;
	}

}
