/*
 * Response wrapper whose data field carries a BindMobileInfo entity; it adds no emptiness check or
 * transformation of its own.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.BindMobileInfo;

public class TFWValidCanBindMobileNumModel extends BaseResponseModel {

    private BindMobileInfo data;

    public BindMobileInfo getData() {
        return data;
    }

    public void setData(BindMobileInfo data) {
        this.data = data;
    }
}
