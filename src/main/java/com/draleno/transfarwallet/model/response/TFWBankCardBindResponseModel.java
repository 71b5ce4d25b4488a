/*
 * Response body for a card-number lookup before binding. It describes the card, carries string
 * flags and lists the agreements to show.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：根据卡号查询银行卡信息(卡bin), 绑卡前使用; 标志位均为"true"/"false"字符串
 */
public class TFWBankCardBindResponseModel extends BaseResponseModel {

    private TFWBankCardBindModel data;

    public TFWBankCardBindModel getData() {
        return data;
    }

    public void setData(TFWBankCardBindModel data) {
        this.data = data;
    }

    /**
     * 放入Bundle传递, 因此可序列化; 信用卡的cvv2、有效期和预留手机号由用户填写后设置
     */
    public static class TFWBankCardBindModel implements Serializable {
        /**
         * Every field is a String or a list of Serializable agreements, so the whole model can go
         * into a Bundle as it is.
         */
        private String bankcarduuid;
        private String bankmobilenumber;
        private String bankname;
        private String cardcode;
        private String cardtype;
        private String cvv2;
        private String expiredate;
        /**
         * The is* flags are strings, not booleans. Compare them with "true" rather than test them
         * directly.
         */
        private String isbindcard;
        private String iscardbin;
        private String iscert;
        private String isfastcard;
        /**
         * Declared as ArrayList, which is Serializable. Each TFWBaindCardProtocol inherits
         * Serializable from TFWAppProtocolModel, so the list serializes too.
         */
        private ArrayList<TFWBaindCardProtocol> protocol;

        public String getBankcarduuid() {
            return bankcarduuid;
        }

        public void setBankcarduuid(String bankcarduuid) {
            this.bankcarduuid = bankcarduuid;
        }

        public String getBankmobilenumber() {
            return bankmobilenumber;
        }

        public void setBankmobilenumber(String bankmobilenumber) {
            this.bankmobilenumber = bankmobilenumber;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getCardcode() {
            return cardcode;
        }

        public void setCardcode(String cardcode) {
            this.cardcode = cardcode;
        }

        public String getCardtype() {
            return cardtype;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public String getCvv2() {
            return cvv2;
        }

        public void setCvv2(String cvv2) {
            this.cvv2 = cvv2;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public void setExpiredate(String expiredate) {
            this.expiredate = expiredate;
        }

        public String getIsbindcard() {
            return isbindcard;
        }

        public void setIsbindcard(String isbindcard) {
            this.isbindcard = isbindcard;
        }

        public String getIscardbin() {
            return iscardbin;
        }

        public void setIscardbin(String iscardbin) {
            this.iscardbin = iscardbin;
        }

        public String getIscert() {
            return iscert;
        }

        public void setIscert(String iscert) {
            this.iscert = iscert;
        }

        public String getIsfastcard() {
            return isfastcard;
        }

        public void setIsfastcard(String isfastcard) {
            this.isfastcard = isfastcard;
        }

        public ArrayList<TFWBaindCardProtocol> getProtocol() {
            return protocol;
        }

        public void setProtocol(ArrayList<TFWBaindCardProtocol> protocol) {
            this.protocol = protocol;
        }
    }

    /**
     * 绑卡协议: 名称与地址, 与应用协议同一结构
     */
    public static class TFWBaindCardProtocol extends TFWAppProtocolModel {
    }
}
