/*
 * Wraps a BaseResponseModel whose payload is a list of BannerInfo entries; data stays null when
 * the response carries no list, so callers must check it.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.BannerInfo;

import java.util.ArrayList;

/**
 * 描述：广告/banner信息列表
 */
public class TFWBannerInfoResponseModel extends BaseResponseModel {

    private ArrayList<BannerInfo> data;

    public ArrayList<BannerInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BannerInfo> data) {
        this.data = data;
    }
}
