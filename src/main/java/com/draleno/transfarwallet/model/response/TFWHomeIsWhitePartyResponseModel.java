/*
 * Wraps two string flags in a static nested class and gives both the response and the nested class
 * a toString for readable output.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWHomeIsWhitePartyResponseModel extends BaseResponseModel {

    private IsWhite data;

    public IsWhite getData() {
        return data;
    }

    public void setData(IsWhite data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls the toString of data, so a set payload prints as
        // TFWHomeIsWhitePartyResponseModel{data=IsWhite{...}}. A null payload prints data=null
        // without throwing.
        return "TFWHomeIsWhitePartyResponseModel{" +
                "data=" + data +
                '}';
    }

    public static class IsWhite implements Serializable {
        private String isLoanWhite;
        private String isMoneyFundWhite;

        public String getIsLoanWhite() {
            return isLoanWhite;
        }

        public String getIsMoneyFundWhite() {
            return isMoneyFundWhite;
        }

        public void setIsLoanWhite(String isLoanWhite) {
            this.isLoanWhite = isLoanWhite;
        }

        public void setIsMoneyFundWhite(String isMoneyFundWhite) {
            this.isMoneyFundWhite = isMoneyFundWhite;
        }

        @Override
        public String toString() {
            // The fields are printed in the reverse of their declaration order. With isLoanWhite
            // "1" and isMoneyFundWhite "0", the output is IsWhite{isMoneyFundWhite=0,
            // isLoanWhite=1}, and an unset field prints as null.
            return "IsWhite{" +
                    "isMoneyFundWhite=" + isMoneyFundWhite +
                    ", isLoanWhite=" + isLoanWhite +
                    '}';
        }
    }
}
