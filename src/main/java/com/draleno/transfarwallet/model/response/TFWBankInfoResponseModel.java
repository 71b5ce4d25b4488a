/*
 * Wraps a BaseResponseModel whose payload is a list of BankCardInfo; data is null when the
 * response carries none, so BankCardListActivity swaps in an empty list.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.BankCardInfo;

import java.util.ArrayList;

/**
 * 描述：已绑定的银行卡列表
 */
public class TFWBankInfoResponseModel extends BaseResponseModel {

    private ArrayList<BankCardInfo> data;

    public ArrayList<BankCardInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BankCardInfo> data) {
        this.data = data;
    }
}
