/*
 * Wraps a list of TFWBankCardInfo cards in data and overrides isEmpty to be true when that list is
 * null or has no entries. For example, zero cards gives true and one card gives false.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.util.ArrayList;

/**
 *描述：条形码付款
 *
 */

public class TFWScanPayCarListResponseModel extends BaseResponseModel {

    private ArrayList<TFWBankCardInfo> data;

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public ArrayList<TFWBankCardInfo> getData() {
        return data;
    }

    public void setData(ArrayList<TFWBankCardInfo> data) {
        this.data = data;
    }

}
