/*
 * Although named a model, it extends BaseResponseModel like the other replies and wraps one
 * CreditPayerLimitConfigInfo in data, which is null until setData runs.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.CreditPayerLimitConfigInfo;

/**
 * 查询资金方配置信息
 *
 */

public class TFWPayerLimitConfigInfoModel extends BaseResponseModel {

    private CreditPayerLimitConfigInfo data;

    public CreditPayerLimitConfigInfo getData() {
        return data;
    }

    public void setData(CreditPayerLimitConfigInfo data) {
        this.data = data;
    }
}
