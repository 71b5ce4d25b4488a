/*
 * Wraps a BaseResponseModel whose payload is a nested model with a single text result; callers
 * read it through getData and then getResult.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：充值是否需要短信验证码; result非空且不为"false"时走免验证码充值
 */
public class TFWNeedCertCodeResponseModel extends BaseResponseModel {

    private NeedCertCode data;

    public NeedCertCode getData() {
        return data;
    }

    public void setData(NeedCertCode data) {
        this.data = data;
    }

    public static class NeedCertCode implements Serializable {
        /**
         * A String, not a boolean, so both null and any text other than "false" must be handled by
         * the caller.
         */
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
