/*
 * Wraps a BaseResponseModel whose payload is a nested model holding the new token and a party id;
 * callers read getData and then the two getters, and the model is null when absent.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：刷新登录令牌, 返回新的app_stoken
 */
public class TFWRefreshTokenResponseModel extends BaseResponseModel {

    private RefreshTokenModel data;

    public RefreshTokenModel getData() {
        return data;
    }

    public void setData(RefreshTokenModel data) {
        this.data = data;
    }

    /**
     * 新令牌及其所属用户
     */
    public static class RefreshTokenModel implements Serializable {
        /**
         * Underscored names are kept as written and mirrored in the accessor names.
         */
        private String app_stoken;
        private String partyid;

        public String getApp_stoken() {
            return app_stoken;
        }

        public void setApp_stoken(String app_stoken) {
            this.app_stoken = app_stoken;
        }

        public String getPartyid() {
            return partyid;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }
    }
}
