/*
 * Carries one result with three string fields, company and two flags whose names start with is,
 * inside the base response type. Each field is reached through a plain getter and setter.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWFinanceAXDResponseModel extends BaseResponseModel{

    private FinanceAXDResult data;

    public FinanceAXDResult getData() {
        return data;
    }

    public void setData(FinanceAXDResult data) {
        this.data = data;
    }



    /**
     * This class is static nested and Serializable, so it can be built on its own and written with
     * Java serialization without an enclosing response.
     */
    public static class FinanceAXDResult implements Serializable{
        private String company;
        /**
         * The flags are stored as strings with no default value, so an unset flag is null rather
         * than false.
         */
        private String isinsafeloanwhite;
        private String isonline;

        public String getCompany() {
            return company;
        }

        public String getIsinsafeloanwhite() {
            return isinsafeloanwhite;
        }

        public String getIsonline() {
            return isonline;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setIsinsafeloanwhite(String isinsafeloanwhite) {
            this.isinsafeloanwhite = isinsafeloanwhite;
        }

        public void setIsonline(String isonline) {
            this.isonline = isonline;
        }
    }
}
