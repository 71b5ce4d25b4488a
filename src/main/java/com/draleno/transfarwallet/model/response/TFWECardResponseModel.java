/*
 * Wraps a single ECardInfo payload as the response data, with a plain getter and setter and no
 * isEmpty override of its own.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.emun.ECardInfo;

public class TFWECardResponseModel extends BaseResponseModel {
    private ECardInfo data;

    public ECardInfo getData() {
        return data;
    }

    public void setData(ECardInfo data) {
        this.data = data;
    }
}
