/*
 * Response body whose data is the issued CertInfo, or null when none is set.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.CertInfo;

/**
 * 描述：申请/更新证书, 返回签发的证书
 */
public class TFWApplyCertResponseModel extends BaseResponseModel {

    private CertInfo data;

    public CertInfo getData() {
        return data;
    }

    public void setData(CertInfo data) {
        this.data = data;
    }
}
