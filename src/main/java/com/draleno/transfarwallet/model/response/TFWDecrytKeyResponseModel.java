/*
 * Wraps one PartyInfo payload in a BaseResponseModel subclass; getData returns the stored object,
 * or null if it was never set.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.PartyInfo;

public class TFWDecrytKeyResponseModel extends BaseResponseModel {

    private PartyInfo data;

    public PartyInfo getData() {
        return data;
    }

    public void setData(PartyInfo data) {
        this.data = data;
    }
}
