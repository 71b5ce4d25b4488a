/*
 * Wraps an order-status reply whose RechargeResult holds a single status String.
 */
package com.draleno.transfarwallet.model.response;

import android.text.TextUtils;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 获取订单状态
 *
 */

public class TFWRechargeResultResponseModel extends BaseResponseModel {
    private RechargeResult data;

    public RechargeResult getData() {
        return data;
    }

    public void setData(RechargeResult data) {
        this.data = data;
    }

    public static class RechargeResult implements Serializable {
        private String status;

        /**
         * When status is null or of zero length, the field itself is overwritten with 处理中 (in
         * progress) before returning. After that the getter never returns null or empty.
         */
        public String getStatus() {
            if(TextUtils.isEmpty(status)){
                status = "处理中";
            }
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
