/*
 * Wraps a BaseResponseModel whose payload is one order model with id, order number, status, pay
 * number and price, all as strings. Callers go through getData, which is null when the response
 * carries no order, and then the order's getters.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 描述：手机充值下单结果
 */
public class TFWRechargeMobileOrderResponseModel extends BaseResponseModel {

    private RechargeMobileOrderModel data;

    public RechargeMobileOrderModel getData() {
        return data;
    }

    public void setData(RechargeMobileOrderModel data) {
        this.data = data;
    }

    /**
     * 充值订单; 字段与充值记录一致
     */
    public static class RechargeMobileOrderModel implements Serializable {
        /**
         * Underscored names are kept as written; the getters and setters repeat them, so the bean
         * property names match these fields exactly.
         */
        private String order_id;
        private String order_number;
        private String order_status;
        private String pay_number;
        /**
         * Price is a String, so any numeric parsing or formatting is left to the caller.
         */
        private String price;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getPay_number() {
            return pay_number;
        }

        public void setPay_number(String pay_number) {
            this.pay_number = pay_number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
