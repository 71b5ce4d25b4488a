/*
 * Holds the result of a code-scan payment: BaseResponseModel provides the shared reply fields and
 * data holds one TFWQrCodePayResultModel. The inner model is a Serializable bean of seven Strings
 * covering card, total and paid amounts, discount text, merchant, status and date, with plain
 * accessors and no logic.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 *描述：条形码付款
 *
 */

public class TFWQrCodePayResultResponseModel extends BaseResponseModel {

    private TFWQrCodePayResultModel data;

    public TFWQrCodePayResultModel getData() {
        return data;
    }

    public void setData(TFWQrCodePayResultModel data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing
     * TFWQrCodePayResultResponseModel. From outside it is created as outer.new
     * TFWQrCodePayResultModel().
     */
    public class TFWQrCodePayResultModel implements Serializable{
        /**
         *银行＋卡号
         */
        private String bankCardNumber;
        /**
         *总金额
         */
        private String billAmount;
        /**
         * 优惠(文字提示)
         */
        private String discountInfo;
        /**
         * 商户
         */
        private String merchantName;
        /**
         * 实付金额
         */
        private String offseAmt;
        /**
         * 交易结果
         */
        private String status;
        /**
         * 交易日期
         */
        private String transactionDate;

        public String getBankCardNumber() {
            return bankCardNumber;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public String getMerchantName() {
            return merchantName;
        }

        /**
         * The paid amount is kept as its own String, separate from billAmount. Nothing here
         * derives one from the other, so no discount is computed as their difference.
         */
        public String getOffseAmt() {
            return offseAmt;
        }

        /**
         * Status is a free String with no fixed set of values and no default here, so callers
         * compare it themselves and must handle null.
         */
        public String getStatus() {
            return status;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public void setBankCardNumber(String bankCardNumber) {
            this.bankCardNumber = bankCardNumber;
        }

        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        public void setDiscountInfo(String discountInfo) {
            this.discountInfo = discountInfo;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setOffseAmt(String offseAmt) {
            this.offseAmt = offseAmt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTransactionDate(String transactionDate) {
            this.transactionDate = transactionDate;
        }
    }
}
