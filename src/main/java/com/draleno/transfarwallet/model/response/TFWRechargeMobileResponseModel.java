/*
 * Holds the reply of a mobile top-up product query: data contains one RechargeMobileProductModel
 * with an account name, an operator and two product lists. Each list entry is a
 * RechargeMobileItemModel with area, comment, delay, denomination, operator, price and product id,
 * all as Strings. Both models are non-static inner classes nested one inside the other. An item
 * therefore needs a product model instance to be created, and a product model needs a response
 * instance.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取产品列表
 *
 */

public class TFWRechargeMobileResponseModel extends BaseResponseModel {

    private RechargeMobileProductModel data;

    public RechargeMobileProductModel getData() {
        return data;
    }

    public void setData(RechargeMobileProductModel data) {
        this.data = data;
    }

    /**
     * Not static, so it is created through an enclosing response, as in response.new
     * RechargeMobileProductModel().
     */
    public class RechargeMobileProductModel implements Serializable {
        private String accountName;
        /**
         * Calls and flow products live in separate lists, and either may be null when it was not
         * set, so check for null before iterating.
         */
        private ArrayList<RechargeMobileItemModel> calls_product_list;
        private ArrayList<RechargeMobileItemModel> flow_product_list;
        /**
         * This operator and the one on each item are independent fields, and nothing keeps them
         * equal.
         */
        private String operator;

        public String getAccountName() {
            return accountName;
        }

        /**
         * Returns the list object itself, so a caller's edits change this model's contents.
         */
        public ArrayList<RechargeMobileItemModel> getCalls_product_list() {
            return calls_product_list;
        }

        public ArrayList<RechargeMobileItemModel> getFlow_product_list() {
            return flow_product_list;
        }

        public String getOperator() {
            return operator;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setCalls_product_list(ArrayList<RechargeMobileItemModel> calls_product_list) {
            this.calls_product_list = calls_product_list;
        }

        public void setFlow_product_list(ArrayList<RechargeMobileItemModel> flow_product_list) {
            this.flow_product_list = flow_product_list;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        /**
         * Created through an enclosing RechargeMobileProductModel, as in product.new
         * RechargeMobileItemModel(), because it is not static.
         */
        public class RechargeMobileItemModel implements Serializable {
            private String area;
            private String comment;
            private String delay_times;
            private String denomination;
            private String operator;
            /**
             * Denomination and price are separate Strings that are never compared or parsed here.
             * A caller who needs numbers must convert each one.
             */
            private String price;
            private String product_id;

            public String getArea() {
                return area;
            }

            public String getComment() {
                return comment;
            }

            public String getDelay_times() {
                return delay_times;
            }

            public String getDenomination() {
                return denomination;
            }

            public String getOperator() {
                return operator;
            }

            public String getPrice() {
                return price;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setDelay_times(String delay_times) {
                this.delay_times = delay_times;
            }

            public void setDenomination(String denomination) {
                this.denomination = denomination;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }
        }
    }


}
