/*
 * Response body for four-element bank card authentication. It returns a business number and
 * optional channel data.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：银行卡(四要素)鉴权; channeldata非空时需要到渠道签约(http地址或页面内容)
 */
public class TFWBankCardAuthResponseModel extends BaseResponseModel {

    private BankCardAuthModel data;

    public BankCardAuthModel getData() {
        return data;
    }

    public void setData(BankCardAuthModel data) {
        this.data = data;
    }

    public static class BankCardAuthModel implements Serializable {
        private String businessnumber;
        /**
         * Stored unchanged. Callers decide themselves whether it is an http address or page
         * content.
         */
        private String channeldata;

        public String getBusinessnumber() {
            return businessnumber;
        }

        public void setBusinessnumber(String businessnumber) {
            this.businessnumber = businessnumber;
        }

        public String getChanneldata() {
            return channeldata;
        }

        public void setChanneldata(String channeldata) {
            this.channeldata = channeldata;
        }
    }
}
