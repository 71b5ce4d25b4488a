/*
 * Holds a list of mobile top-up records: data wraps a TFWRechargeRecordListModel whose list holds
 * TFWRechargeRecordItemModel entries. Each entry is a Serializable bean of thirteen String fields
 * for order, payment, product and phone details. Unlike most replies here, this one overrides
 * isEmpty, so callers can ask whether any record came back without walking the nested objects. The
 * nested classes are static, so they can be created and serialized on their own.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWRechargeRecordListResponseModel extends BaseResponseModel {

    /**
     * Null until setData is called, and isEmpty treats that the same as an empty list.
     */
    private TFWRechargeRecordListModel data;

    public TFWRechargeRecordListModel getData() {
        return data;
    }

    /**
     * Reports empty when there is no data, no list, or a list with no items. The null tests come
     * first, so the chained getList calls cannot throw. For example, data with an empty list gives
     * true, and a list of two records gives false.
     */
    @Override
    public boolean isEmpty() {
        return data == null || data.getList() == null || data.getList().isEmpty();
    }

    public void setData(TFWRechargeRecordListModel data) {
        this.data = data;
    }

    public static class TFWRechargeRecordListModel  implements Serializable {
        /**
         * This field has no access modifier, so classes in this package can read or replace the
         * list directly as well as through getList and setList.
         */
        ArrayList<TFWRechargeRecordItemModel> list;

        public ArrayList<TFWRechargeRecordItemModel> getList() {
            return list;
        }

        public void setList(ArrayList<TFWRechargeRecordItemModel> list) {
            this.list = list;
        }

        public static class TFWRechargeRecordItemModel implements Serializable {
            private String area;
            private String cardNo;
            private String denomination;
            private String mobile;
            private String operator;
            private String order_id;
            private String order_number;
            private String order_status;
            private String order_time;
            private String pay_number;
            private String price;
            private String product_type;
            private String realname;

            public String getArea() {
                return area;
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getDenomination() {
                return denomination;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOperator() {
                return operator;
            }

            /**
             * getOrderStatus and getOrder_status both read order_status, and setOrderStatus and
             * setOrder_status both write it. The two spellings are aliases for one value, so a
             * change made through either is seen by both getters.
             */
            public String getOrderStatus() {
                return order_status;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_number() {
                return order_number;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getOrder_time() {
                return order_time;
            }

            public String getPay_number() {
                return pay_number;
            }

            public String getPrice() {
                return price;
            }

            public String getProduct_type() {
                return product_type;
            }

            public String getRealname() {
                return realname;
            }

            /**
             * Setters store values as given, so order time, price and status stay as unparsed
             * text.
             */
            public void setArea(String area) {
                this.area = area;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setDenomination(String denomination) {
                this.denomination = denomination;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public void setOrderStatus(String order_status) {
                this.order_status = order_status;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setOrder_number(String order_number) {
                this.order_number = order_number;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public void setPay_number(String pay_number) {
                this.pay_number = pay_number;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setProduct_type(String product_type) {
                this.product_type = product_type;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }
        }
    }
}
