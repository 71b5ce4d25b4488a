/*
 * Response model whose data field carries a user's ID card and business status codes, expiry
 * dates, descriptions, trade limit and amount, on top of BaseResponseModel. Several int fields and
 * the amount start at -1, so a field that was never filled can be told apart from a real 0.
 * getTradeEnable turns the stored int code into a boolean.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 证件过期时间返回实体类
 */
public class CertificateExpiredResModel extends BaseResponseModel {

    private CertificateExpiredInfo data;

    public CertificateExpiredInfo getData() {
        return data;
    }

    public void setData(CertificateExpiredInfo data) {
        this.data = data;
    }


    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * CertificateExpiredResModel, and creating one needs an outer instance.
     */
    public class CertificateExpiredInfo implements Serializable{

        /**
         * Starts at -1 rather than 0, so an object whose setter never ran returns -1 from this
         * getter; idCardAuthStatus, businessStatus and businessAuthStatus follow the same pattern.
         */
        private int idCardStatus = -1;
        /**
         * isNeedUploadIdCard, status, userType and authStatus have no initializer, so they read 0
         * until set, unlike the -1 defaults around them.
         */
        private int isNeedUploadIdCard;
        private int idCardAuthStatus = -1;
        private int businessStatus = -1;
        private String certificateExpiryDate;

        private int businessAuthStatus = -1;
        private String licenseExpiryDate;
        private String tradeLimit;
        private String businessLicenseDesc;
        private String idCardDesc;
        private int status;
        private int tradeEnable = -1;
        private int userType;
        private int authStatus;
        /**
         * amount is a double starting at -1, so an unfilled amount reads as -1.0 rather than 0.0,
         * while tradeLimit is kept as a String.
         */
        private double amount = -1;

        public String getTradeLimit() {
            return tradeLimit;
        }

        public void setTradeLimit(String tradeLimit) {
            this.tradeLimit = tradeLimit;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getBusinessLicenseDesc() {
            return businessLicenseDesc;
        }

        public void setBusinessLicenseDesc(String businessLicenseDesc) {
            this.businessLicenseDesc = businessLicenseDesc;
        }

        public int getIdCardAuthStatus() {
            return idCardAuthStatus;
        }

        public void setIdCardAuthStatus(int idCardAuthStatus) {
            this.idCardAuthStatus = idCardAuthStatus;
        }

        public int getIdCardStatus() {

            return idCardStatus;

        }

        public void setIdCardStatus(int idCardStatus) {
            this.idCardStatus = idCardStatus;
        }

        public int getIsNeedUploadIdCard() {
            return isNeedUploadIdCard;
        }

        public void setIsNeedUploadIdCard(int isNeedUploadIdCard) {
            this.isNeedUploadIdCard = isNeedUploadIdCard;
        }

        public int getBusinessStatus() {

            return businessStatus;

        }

        public void setBusinessStatus(int businessStatus) {
            this.businessStatus = businessStatus;
        }


        public int getBusinessAuthStatus() {
            return businessAuthStatus;
        }

        public void setBusinessAuthStatus(int businessAuthStatus) {
            this.businessAuthStatus = businessAuthStatus;
        }

        public String getIdCardDesc() {
            return idCardDesc;
        }

        public void setIdCardDesc(String idCardDesc) {
            this.idCardDesc = idCardDesc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns true only when tradeEnable is exactly 1. The default -1, 0 or any other code
         * gives false, so an unfilled field reads as trade not enabled; for example,
         * setTradeEnable(2) followed by getTradeEnable() yields false.
         */
        public boolean getTradeEnable() {
            if(tradeEnable==1)
            return true;
            else return false;

        }

        public String getCertificateExpiryDate() {

            return certificateExpiryDate;

        }

        public void setCertificateExpiryDate(String certificateExpiryDate) {
            this.certificateExpiryDate = certificateExpiryDate;
        }

        public String getLicenseExpiryDate() {

            return licenseExpiryDate;

        }

        public void setLicenseExpiryDate(String licenseExpiryDate) {
            this.licenseExpiryDate = licenseExpiryDate;
        }

        /**
         * Takes an int while the getter returns a boolean, so the stored code itself cannot be
         * read back, only whether it equals 1.
         */
        public void setTradeEnable(int tradeEnable) {
            this.tradeEnable = tradeEnable;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }
    }
}
