/*
 * Wraps a single string flag, isuserfinger, which is read and written exactly as set, with no
 * parsing or default.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class QueryUserFingerprint implements Serializable{
	private String isuserfinger;

	public String getIsuserfinger() {
		return isuserfinger;
	}
	public void setIsuserfinger(String isuserfinger) {
		this.isuserfinger = isuserfinger;
	}
	
}
