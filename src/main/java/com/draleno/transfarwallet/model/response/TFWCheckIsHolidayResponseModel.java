/*
 * Wraps one CheckIsHolidayResult payload in a BaseResponseModel subclass. The payload holds a date
 * and an isworkday value, both strings.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWCheckIsHolidayResponseModel extends BaseResponseModel {

    private CheckIsHolidayResult data;

    public CheckIsHolidayResult getData() {
        return data;
    }

    public void setData(CheckIsHolidayResult data) {
        this.data = data;
    }

    public static class CheckIsHolidayResult implements Serializable {
        private String date;
        /**
         * isworkday is a String, not a boolean, so callers compare its text. It is null when the
         * value was never set.
         */
        private String isworkday;

        public String getDate() {
            return date;
        }

        public String getIsworkday() {
            return isworkday;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIsworkday(String isworkday) {
            this.isworkday = isworkday;
        }
    }
}
