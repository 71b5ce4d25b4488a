/*
 * Reply wrapper carrying a list of PartyLevelLimitDetailInfo entries in data. The ArrayList
 * reference is stored and returned as is, so edits a caller makes to the returned list show up in
 * later getData calls.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.PartyLevelLimitDetailInfo;

import java.util.ArrayList;

/**
 * 查询会员额度信息
 *
 */

public class TFWPartyLevelLimitDetailInfoResponseModel extends BaseResponseModel {

    private ArrayList<PartyLevelLimitDetailInfo> data;

    public ArrayList<PartyLevelLimitDetailInfo> getData() {
        return data;
    }

    public void setData(ArrayList<PartyLevelLimitDetailInfo> data) {
        this.data = data;
    }
}
