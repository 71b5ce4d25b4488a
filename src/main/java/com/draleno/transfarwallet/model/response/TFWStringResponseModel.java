/*
 * Generic response whose payload is a single string, used wherever data is plain text; null when
 * the response carries none.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

/**
 * 描述：data为字符串的响应(如W51002/W51003时的Base64图片验证码、还款页面内容)
 */
public class TFWStringResponseModel extends BaseResponseModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
