/*
 * Wraps a list of ConsumerCouponInfo; getData returns the stored list, not a copy, or null.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.ConsumerCouponInfo;

import java.util.ArrayList;

public class TFWConsumerCouponInfoResponseModel extends BaseResponseModel {
    /**
     * This field is package-private, so classes in this package can read or replace the list
     * directly.
     */
    ArrayList<ConsumerCouponInfo> data;

    public ArrayList<ConsumerCouponInfo> getData() {
        return data;
    }

    public void setData(ArrayList<ConsumerCouponInfo> data) {
        this.data = data;
    }
}
