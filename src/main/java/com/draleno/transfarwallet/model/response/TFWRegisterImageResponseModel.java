/*
 * Holds the response payload as one raw string; no decoding happens here and data is null when
 * absent.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

/**
 * 描述：注册图片验证码, data为Base64编码的图片
 */
public class TFWRegisterImageResponseModel extends BaseResponseModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
