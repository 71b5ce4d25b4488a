/*
 * Response body carrying the new usable amount as a string. Callers parse it themselves.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

/**
 * 描述：充生活费, 返回充值后的可用金额(字符串)
 */
public class TFWAvaiableAmountResponseModel extends BaseResponseModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
