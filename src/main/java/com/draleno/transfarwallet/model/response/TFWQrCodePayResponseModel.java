/*
 * Holds the response payload as one string, passed on unchanged with no decryption done here; null
 * when absent.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

/**
 * 描述：扫码支付下单; data为加密后的支付页面地址
 */
public class TFWQrCodePayResponseModel extends BaseResponseModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
