/*
 * Serializable holder for one fund's display values: its name, an active flag, its trading price
 * and its yield. Every value, including the flag and the numbers, is kept as text, so callers
 * parse or compare it themselves; nothing here validates or converts.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class FinanceInfo implements Serializable {

	private String				fundname;
	private String				isfundactive;
	private String				tradingprice;
	private String				yield;

	public String getFundname() {
		return fundname;
	}

	public String getIsfundactive() {
		return isfundactive;
	}

	public String getTradingprice() {
		return tradingprice;
	}

	public String getYield() {
		return yield;
	}

	public void setFundname(String fundname) {
		this.fundname = fundname;
	}

	public void setIsfundactive(String isfundactive) {
		this.isfundactive = isfundactive;
	}

	public void setTradingprice(String tradingprice) {
		this.tradingprice = tradingprice;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

}
