/*
 * Wraps the map returned by an Alipay payV2 call by copying its three keys into fields. A null
 * map, or a missing key, leaves the matching field null.
 */
package com.draleno.pay.sdk.alipay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的返回结果: resultStatus(9000 成功, 8000 处理中, 6001 取消, 4000 失败),
 * result(支付结果报文), memo(说明)
 */
public class AlipayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AlipayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return memo;
	}

	@Override
	public String toString() {
		// Puts all three fields on one line for logging. Absent values print as "null".
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
