/*
 * Wraps one nested object holding a single string, isCheck, in the base response type. The static
 * nested class can be created and serialized without a response instance, and isCheck stays null
 * until it is set.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWIdentityValidLimitResponseModel extends BaseResponseModel{

    private IdentityValidLimitModel data;

    public IdentityValidLimitModel getData() {
        return data;
    }

    public void setData(IdentityValidLimitModel data) {
        this.data = data;
    }

    public static class IdentityValidLimitModel implements Serializable{
        private String isCheck;

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }
    }
}
