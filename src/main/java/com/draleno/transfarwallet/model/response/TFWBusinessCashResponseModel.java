/*
 * Wraps a BaseResponseModel whose payload is a single BankCardInfo, which is null when the
 * response returns no card.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.BankCardInfo;

/**
 * 描述：企业提现银行卡绑定校验, 返回绑定的银行卡
 */
public class TFWBusinessCashResponseModel extends BaseResponseModel {

    private BankCardInfo data;

    public BankCardInfo getData() {
        return data;
    }

    public void setData(BankCardInfo data) {
        this.data = data;
    }
}
