/*
 * Response body holding one user's contact address and occupation. All fields are plain strings
 * that are stored and returned unchanged.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：用户的联系地址与职业
 */
public class TFWAddressJobResModel extends BaseResponseModel {

    /**
     * Null until set, for example when the response carries no data.
     */
    private AddressJobModel data;

    public AddressJobModel getData() {
        return data;
    }

    public void setData(AddressJobModel data) {
        this.data = data;
    }

    /**
     * 地址各级名称与编码、详细地址、地址类型, 以及职业
     */
    public static class AddressJobModel implements Serializable {
        /**
         * Province, city and region are each kept as a name plus a code string. Nothing checks
         * that a name matches its code.
         */
        private String province;
        private String provinceCode;
        private String city;
        private String cityCode;
        private String region;
        private String regionCode;
        private String detail;
        /**
         * Kept as a raw string, and no value is interpreted here.
         */
        private String type;
        /**
         * Stored unchanged, and nothing here reads it.
         */
        private String addressManageId;
        /**
         * Occupation, stored as free text with no validation.
         */
        private String career;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddressManageId() {
            return addressManageId;
        }

        public void setAddressManageId(String addressManageId) {
            this.addressManageId = addressManageId;
        }

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }
    }
}
