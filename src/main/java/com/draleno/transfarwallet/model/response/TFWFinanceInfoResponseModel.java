/*
 * Wraps a single FinanceInfo payload as the response data, adding only a getter and setter to the
 * base response type.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.FinanceInfo;

public class TFWFinanceInfoResponseModel extends BaseResponseModel {

    private FinanceInfo data;

    public FinanceInfo getData() {
        return data;
    }

    public void setData(FinanceInfo data) {
        this.data = data;
    }

}
