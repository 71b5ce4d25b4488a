/*
 * Wraps a BaseResponseModel whose payload is one nested model with a single text flag; callers go
 * through getData and then getFlag.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：企业用户白名单查询; flag为"true"时在白名单内
 */
public class TFWBusinessWhiteResponseModel extends BaseResponseModel {

    private BusinessWhiteModel data;

    public BusinessWhiteModel getData() {
        return data;
    }

    public void setData(BusinessWhiteModel data) {
        this.data = data;
    }

    public static class BusinessWhiteModel implements Serializable {
        /**
         * Kept as a String, not a boolean, so callers compare text and must handle null.
         */
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
