/*
 * Response wrapper for a fingerprint-binding query. Its only field, data, holds a
 * QueryUserFingerprint that is stored and returned by reference.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.QueryUserFingerprint;

/**
 * 查询用户指纹是否绑定
 *
 */

public class TFWQueryUserFingerprintModel extends BaseResponseModel {

    private QueryUserFingerprint data;

    public QueryUserFingerprint getData() {
        return data;
    }

    public void setData(QueryUserFingerprint data) {
        this.data = data;
    }
}
