/*
 * Response body for confirming bank card authentication by SMS. It holds the business number, the
 * bound card's uuid and a status.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：银行卡鉴权短信确认; 成功时返回绑定的银行卡
 */
public class TFWBankCardAuthConfirmResponseModel extends BaseResponseModel {

    private BankCardAuthConfirmModel data;

    public BankCardAuthConfirmModel getData() {
        return data;
    }

    public void setData(BankCardAuthConfirmModel data) {
        this.data = data;
    }

    /**
     * A static nested class, so it serializes without the outer response.
     */
    public static class BankCardAuthConfirmModel implements Serializable {
        private String businessnumber;
        private String bankcarduuid;
        /**
         * Kept as a raw string, and no status values are interpreted here.
         */
        private String status;

        public String getBusinessnumber() {
            return businessnumber;
        }

        public void setBusinessnumber(String businessnumber) {
            this.businessnumber = businessnumber;
        }

        public String getBankcarduuid() {
            return bankcarduuid;
        }

        public void setBankcarduuid(String bankcarduuid) {
            this.bankcarduuid = bankcarduuid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
