/*
 * Pairs a level label with its maximum limit amount, both as strings, and turns the label into an
 * AccountLevel through getLevel.
 */
package com.bradeno.wallet.library.model.entity;

import android.text.TextUtils;

import com.bradeno.wallet.library.model.entity.emun.AccountLevel;

import java.io.Serializable;

public class PartyLevelLimitDetailInfo implements Serializable {
	// 等级
	private String partylevel;
	// 限额
	private String partylimitmaxamount;

	/**
	 * Only the exact texts "一类", "二类" and "三类" map to Level1, Level2 and Level3. Null, empty or
	 * any other text, such as a label with a trailing space, falls back to Level1, so an unknown
	 * label cannot be told apart from Level1.
	 */
	public AccountLevel getLevel() {
		if (!TextUtils.isEmpty(partylevel)) {
			if (partylevel.equals("一类")) {
				return AccountLevel.Level1;
			} else if (partylevel.equals("二类")) {
				return AccountLevel.Level2;
			} else if (partylevel.equals("三类")) {
				return AccountLevel.Level3;
			}
		}
		return AccountLevel.Level1;
	}

	public String getPartylevel() {
		return partylevel;
	}

	public String getPartylimitmaxamount() {
		return partylimitmaxamount;
	}

	public void setPartylevel(String partylevel) {
		this.partylevel = partylevel;
	}

	public void setPartylimitmaxamount(String partylimitmaxamount) {
		this.partylimitmaxamount = partylimitmaxamount;
	}

}
