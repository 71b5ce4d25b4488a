/*
 * Wraps a BaseResponseModel whose payload is a single LoginInfo, null when the response carries no
 * user data.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.LoginInfo;

/**
 * 描述：登录返回的用户信息
 */
public class TFWLoginAppResponseModel extends BaseResponseModel {

    private LoginInfo data;

    public LoginInfo getData() {
        return data;
    }

    public void setData(LoginInfo data) {
        this.data = data;
    }
}
