package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.RechargeWithoutCertcodeInfo;

/**
 * 快捷充值免验证码
 *
 */

public class TFWRechargeWithoutCertcodeResponseModel extends BaseResponseModel {

    /**
     * Payload of the response; null until set.
     */
    private RechargeWithoutCertcodeInfo data;

    public RechargeWithoutCertcodeInfo getData() {
        return data;
    }

    public void setData(RechargeWithoutCertcodeInfo data) {
        this.data = data;
    }
}
