/*
 * Holds error-code strings as constants, so code can compare a returned code with equals against a
 * named field instead of retyping a literal; each constant's value is exactly its own name, and
 * the class holds no state.
 */
package com.bradeno.wallet.library.model.entity;

public class ErrorCode {

	public final static String	B010004		= "B010004";
	public final static String	RK_E3001		= "RK_E3001";
	public final static String	RK_E3002		= "RK_E3002";
	public final static String	RK_E3003		= "RK_E3003";
	public final static String	RK_E3004		= "RK_E3004";
	public final static String	RK_E3005		= "RK_E3005";
	public final static String	RK_E0009		= "RK_E0009";
	public final static String	PA_E0001		= "PA_E0001";
	public final static String	MW_E0049		= "MW_E0049";
	public final static String	CB_E0025		= "CB_E0025";
	public final static String	CB_E0009		= "CB_E0009";
	public final static String	RK_E0010		= "RK_E0010";
	public final static String	RK_E0011		= "RK_E0011";
	public final static String	RK_E0012		= "RK_E0012";

}
