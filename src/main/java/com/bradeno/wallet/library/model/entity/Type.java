/*
 * Declares SMSType, whose Chinese-named constants each name one SMS verification purpose.
 */
package com.bradeno.wallet.library.model.entity;

public class Type {

	/**
	 * ordinal() follows declaration order, so inserting a constant shifts the number of every
	 * later one, and any stored ordinals would then point to different purposes.
	 */
	public enum SMSType {
		登陆保护,

		会员注册,

		更换手机,

		绑定手机,

		找回密码,

		支付验证,

		设置支付密码,

		忘记支付密码;
	}
}
