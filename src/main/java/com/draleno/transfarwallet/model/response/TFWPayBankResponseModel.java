/*
 * Carries the reply to a bank-card lookup, holding one PayBankInfo in data beside the fields
 * inherited from BaseResponseModel. PayBankInfo is a Serializable bean of seven String fields,
 * such as account number and type, bank name and holder name, exposed through plain getters and
 * setters. It is a non-static inner class, so each instance is tied to an enclosing
 * TFWPayBankResponseModel. Outside that class it can only be built with syntax like response.new
 * PayBankInfo().
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 快捷支付绑定后查询银行卡信息
 *
 */

public class TFWPayBankResponseModel extends BaseResponseModel {

    /**
     * Null until setData is called, so getData may return null.
     */
    private PayBankInfo data;

    public PayBankInfo getData() {
        return data;
    }

    public void setData(PayBankInfo data) {
        this.data = data;
    }

    /**
     * 快捷支付绑定后查询银行卡信息
     */
    public class PayBankInfo implements Serializable{
        //银行账户号码
        private String bankaccountnumber;
        //银行账户类型
        private String bankaccounttype;
        //银行卡UUID
        private String bankcarduuid;
        //银行预留手机号
        private String bankmobilenumber;
        //开户行
        private String bankname;
        //通道方认证标识
        private String channelcertflag;
        //姓名
        private String realname;

        /**
         * Each getter returns its stored String unchanged, or null if it was never set.
         */
        public String getBankaccountnumber() {
            return bankaccountnumber;
        }

        public String getBankaccounttype() {
            return bankaccounttype;
        }

        public String getBankcarduuid() {
            return bankcarduuid;
        }

        public String getBankmobilenumber() {
            return bankmobilenumber;
        }

        public String getBankname() {
            return bankname;
        }

        public String getChannelcertflag() {
            return channelcertflag;
        }

        public String getRealname() {
            return realname;
        }

        /**
         * Setters keep the given value without format or length checks, so empty and null values
         * are stored as they are.
         */
        public void setBankaccountnumber(String bankaccountnumber) {
            this.bankaccountnumber = bankaccountnumber;
        }

        public void setBankaccounttype(String bankaccounttype) {
            this.bankaccounttype = bankaccounttype;
        }

        public void setBankcarduuid(String bankcarduuid) {
            this.bankcarduuid = bankcarduuid;
        }

        public void setBankmobilenumber(String bankmobilenumber) {
            this.bankmobilenumber = bankmobilenumber;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public void setChannelcertflag(String channelcertflag) {
            this.channelcertflag = channelcertflag;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
