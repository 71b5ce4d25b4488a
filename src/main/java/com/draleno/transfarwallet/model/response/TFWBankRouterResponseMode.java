/*
 * Carries a response whose data is one BankRouterModel holding three separate ChannelInfo lists;
 * callers read the response, then the nested model, then whichever of the three lists they need.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.ChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：充值渠道路由, 按快捷、网银、银联分组
 */
public class TFWBankRouterResponseMode extends BaseResponseModel {

    private BankRouterModel data;

    public BankRouterModel getData() {
        return data;
    }

    public void setData(BankRouterModel data) {
        this.data = data;
    }

    /**
     * Each list is set on its own and may be null when missing from the response; as a
     * Serializable it can travel in an Intent or Bundle, provided ChannelInfo is serializable too.
     */
    public static class BankRouterModel implements Serializable {
        private ArrayList<ChannelInfo> kuaijieList;
        private ArrayList<ChannelInfo> wangYinList;
        private ArrayList<ChannelInfo> yinLianList;

        public ArrayList<ChannelInfo> getKuaijieList() {
            return kuaijieList;
        }

        public void setKuaijieList(ArrayList<ChannelInfo> kuaijieList) {
            this.kuaijieList = kuaijieList;
        }

        public ArrayList<ChannelInfo> getWangYinList() {
            return wangYinList;
        }

        public void setWangYinList(ArrayList<ChannelInfo> wangYinList) {
            this.wangYinList = wangYinList;
        }

        public ArrayList<ChannelInfo> getYinLianList() {
            return yinLianList;
        }

        public void setYinLianList(ArrayList<ChannelInfo> yinLianList) {
            this.yinLianList = yinLianList;
        }
    }
}
