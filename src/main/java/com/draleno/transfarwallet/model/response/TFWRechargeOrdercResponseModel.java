/*
 * Wraps a pending top-up order reply in BaseResponseModel, carrying one DepositInfo in data that
 * is null until setData assigns it.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.DepositInfo;

/**
 * 获取待充值订单
 *
 */

public class TFWRechargeOrdercResponseModel extends BaseResponseModel {
    private DepositInfo data;

    public DepositInfo getData() {
        return data;
    }

    public void setData(DepositInfo data) {
        this.data = data;
    }
}
