/*
 * Response wrapper whose only added state is one PartyInfo payload in data, read and replaced
 * through getData and setData with no copying.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.PartyInfo;

/**
 * 用户角色，实名认证信息
 *
 */

public class TFWPartyInforResponseModel extends BaseResponseModel {

    private PartyInfo data;

    public PartyInfo getData() {
        return data;
    }

    public void setData(PartyInfo data) {
        this.data = data;
    }
}
