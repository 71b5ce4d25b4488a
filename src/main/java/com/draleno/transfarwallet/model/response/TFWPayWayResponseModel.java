/*
 * Response wrapper for a list of payment routes. data holds TFWChannelRoutingModel entries, and
 * the same ArrayList reference goes in through setData and comes out through getData.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.TFWChannelRoutingModel;

import java.util.ArrayList;

/**
 * 获取支付方式列表
 *
 */

public class TFWPayWayResponseModel extends BaseResponseModel {

    private ArrayList<TFWChannelRoutingModel> data;

    public ArrayList<TFWChannelRoutingModel> getData() {
        return data;
    }

    public void setData(ArrayList<TFWChannelRoutingModel> data) {
        this.data = data;
    }
}
