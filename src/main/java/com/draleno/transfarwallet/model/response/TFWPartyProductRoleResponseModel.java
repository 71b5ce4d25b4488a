/*
 * Response wrapper whose data is a list of PartyRoleInfo entries. getData returns the same list
 * object setData received, or null if none was set.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.PartyRoleInfo;

import java.util.ArrayList;

/**
 * 查询用户是否拥有平台权限
 *
 */

public class TFWPartyProductRoleResponseModel extends BaseResponseModel {

    private ArrayList<PartyRoleInfo> data;

    public ArrayList<PartyRoleInfo> getData() {
        return data;
    }

    public void setData(ArrayList<PartyRoleInfo> data) {
        this.data = data;
    }
}
