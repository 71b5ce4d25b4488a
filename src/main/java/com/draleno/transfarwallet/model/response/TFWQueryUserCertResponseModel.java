/*
 * Wraps a certificate-lookup reply, keeping one UserCertInfo in data that getData returns as is
 * and that stays null until setData is called.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.UserCertInfo;

/**
 * 查看用户证书
 *
 */

public class TFWQueryUserCertResponseModel extends BaseResponseModel {

    private UserCertInfo data;

    public UserCertInfo getData() {
        return data;
    }

    public void setData(UserCertInfo data) {
        this.data = data;
    }
}
