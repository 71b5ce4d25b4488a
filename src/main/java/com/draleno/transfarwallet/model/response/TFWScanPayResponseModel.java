/*
 * Holds the reply of a scan-to-pay request: data carries one TFWScanPayModel next to the fields
 * from BaseResponseModel. That model is a Serializable bean of seven Strings for amounts, discount
 * and coupon details, fee, merchant name and a business number, with plain accessors only.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：扫码支付
 *
 */

public class TFWScanPayResponseModel extends BaseResponseModel {

    private TFWScanPayModel data;

    public TFWScanPayModel getData() {
        return data;
    }

    public void setData(TFWScanPayModel data) {
        this.data = data;
    }

    /**
     * Not static, so it is built from an enclosing TFWScanPayResponseModel, as in response.new
     * TFWScanPayModel().
     */
    public class TFWScanPayModel implements Serializable{

        /**
         * amtDisc, discountAmount, fee and transactionAmount are stored independently, and no
         * total is computed from them here. Any arithmetic must parse each String first.
         */
        private String amtDisc;

        private String businessNumber;

        private String couponInfo;

        private String discountAmount;

        private String fee;

        private String merchantName;

        private String transactionAmount;

        public String getAmtDisc() {
            return amtDisc;
        }

        public String getBusinessNumber() {
            return businessNumber;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getFee() {
            return fee;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getTransactionAmount() {
            return transactionAmount;
        }

        public void setAmtDisc(String amtDisc) {
            this.amtDisc = amtDisc;
        }

        public void setBusinessNumber(String businessNumber) {
            this.businessNumber = businessNumber;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        /**
         * Setters store values without checks, so null and empty Strings pass through to the
         * getters.
         */
        public void setTransactionAmount(String transactionAmount) {
            this.transactionAmount = transactionAmount;
        }

    }
}
