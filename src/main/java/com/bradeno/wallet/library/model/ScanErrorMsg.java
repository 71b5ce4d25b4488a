/*
 * Carries one scan error as three independent strings (error code, description and message type)
 * in a Serializable bean. Each is null until its setter runs, and no method checks or combines
 * them.
 */
package com.bradeno.wallet.library.model;

import java.io.Serializable;

public class ScanErrorMsg implements Serializable{
	private String errordes;
    private String errorcode;
    private String messageType;


	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageType() {

		return messageType;
	}

	public String getErrordes() {
		return errordes;
	}
	public void setErrordes(String errordes) {
		this.errordes = errordes;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
