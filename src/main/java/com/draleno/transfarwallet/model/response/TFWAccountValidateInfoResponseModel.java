/*
 * Response model that wraps an AccountValidateInfo as its data on top of BaseResponseModel; data
 * starts null until setData supplies one.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.AccountValidateInfo;

/**
 * 支付之前的缓存数据
 */
public class TFWAccountValidateInfoResponseModel extends BaseResponseModel {

    private AccountValidateInfo data;

    public AccountValidateInfo getData() {
        return data;
    }

    public void setData(AccountValidateInfo data) {
        this.data = data;
    }

}
