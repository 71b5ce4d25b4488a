/*
 * Holds the withdraw channel routing reply as a list of entries, each naming an app id, bill
 * scene, channel product code, fee account and fee configuration. All values are plain strings
 * that pass through the getters and setters unchanged. WithdrawContract's view receives this list
 * through setWithdrawChannelRouting.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWWithdrawChannelRoutingResponseModel extends BaseResponseModel {

    /**
     * This class does not override isEmpty, so callers must check for a null or empty list before
     * iterating.
     */
    private ArrayList<TFWWithdrawChannelRoutingModel> data;

    public ArrayList<TFWWithdrawChannelRoutingModel> getData() {
        return data;
    }

    public void setData(ArrayList<TFWWithdrawChannelRoutingModel> data) {
        this.data = data;
    }

    public static class TFWWithdrawChannelRoutingModel implements Serializable{

        private String appid;
        private String billscene;
        private String channelproductcode;
        private String feeaccount;
        /**
         * Kept as an unparsed string; any structure inside it is interpreted by whoever reads it,
         * not here.
         */
        private String feeconfiginfo;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getBillscene() {
            return billscene;
        }

        public void setBillscene(String billscene) {
            this.billscene = billscene;
        }

        public String getChannelproductcode() {
            return channelproductcode;
        }

        public void setChannelproductcode(String channelproductcode) {
            this.channelproductcode = channelproductcode;
        }

        public String getFeeaccount() {
            return feeaccount;
        }

        public void setFeeaccount(String feeaccount) {
            this.feeaccount = feeaccount;
        }

        public String getFeeconfiginfo() {
            return feeconfiginfo;
        }

        public void setFeeconfiginfo(String feeconfiginfo) {
            this.feeconfiginfo = feeconfiginfo;
        }
    }
}
