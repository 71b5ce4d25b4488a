/*
 * Wraps a user-information reply in BaseResponseModel and carries its payload as one PartyBaseInfo
 * in data, which stays null until setData assigns it.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.PartyBaseInfo;

/**
 * 根据用户partyId获取用户信息
 *
 */

public class TFWPartyBaseResponseModel extends BaseResponseModel {

    private PartyBaseInfo data;

    public PartyBaseInfo getData() {
        return data;
    }

    public void setData(PartyBaseInfo data) {
        this.data = data;
    }
}
