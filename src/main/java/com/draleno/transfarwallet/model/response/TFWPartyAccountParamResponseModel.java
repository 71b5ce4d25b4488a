/*
 * Wraps a BaseResponseModel whose payload is one nested model holding an account number, a
 * parameter name, its value and a status, all as strings. Callers read the response, then the
 * nested model, then the field they need; the model is null when the response has none.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：按条件查询的账户参数
 */
public class TFWPartyAccountParamResponseModel extends BaseResponseModel {

    private PartyAccountParamModel data;

    public PartyAccountParamModel getData() {
        return data;
    }

    public void setData(PartyAccountParamModel data) {
        this.data = data;
    }

    /**
     * 账户参数: 参数名、参数值与状态
     */
    public static class PartyAccountParamModel implements Serializable {
        /**
         * Field names stay lower case as written; renaming one changes the bean property name, so
         * a mapper that binds by name would no longer fill it.
         */
        private String accountnumber;
        private String paramname;
        private String paramvalue;
        /**
         * Kept as free text; no check here limits which status values can appear.
         */
        private String status;

        public String getAccountnumber() {
            return accountnumber;
        }

        public void setAccountnumber(String accountnumber) {
            this.accountnumber = accountnumber;
        }

        public String getParamname() {
            return paramname;
        }

        public void setParamname(String paramname) {
            this.paramname = paramname;
        }

        public String getParamvalue() {
            return paramvalue;
        }

        public void setParamvalue(String paramvalue) {
            this.paramvalue = paramvalue;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
