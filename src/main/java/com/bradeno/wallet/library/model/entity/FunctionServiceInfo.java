/*
 * Groups a list of FunctionInfo items under one category code; because the object is Serializable,
 * every element in the list must be serializable too.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionServiceInfo implements Serializable {

	private String    type; // 功能分类编码
	private ArrayList<FunctionInfo> functionInfos;
	public ArrayList<FunctionInfo> getFunctionInfos() {
		return functionInfos;
	}
	public String getType() {
		return type;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getFunctionInfos.
	 */
	public void setFunctionInfos(ArrayList<FunctionInfo> functionInfos) {
		this.functionInfos = functionInfos;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
