/*
 * Holds a response whose payload is a list of record items, each item being six string fields with
 * a plain getter and setter. The list is kept as given: getData returns the same list object that
 * setData stored, so changes made through either reference are shared.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWECardRecordResponseModel extends BaseResponseModel {

    /**
     * It has no access modifier, so it is package-private and classes in this package can read or
     * replace it without going through the setter.
     */
    ArrayList<TFWECardRecordItemModel> data;

    public ArrayList<TFWECardRecordItemModel> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        // Only a null list counts as empty. A list of size zero returns false here, so a caller
        // that needs at least one item must also check its size.
        return data == null;
    }

    public void setData(ArrayList<TFWECardRecordItemModel> data) {
        this.data = data;
    }

    public static class TFWECardRecordItemModel implements Serializable {
        private String amount;
        private String businessnumber;
        private String cardnum;
        private String inputdate;
        private String status;
        private String type;

        public String getAmount() {
            return amount;
        }

        public String getBusinessnumber() {
            return businessnumber;
        }

        public String getCardnum() {
            return cardnum;
        }

        public String getInputdate() {
            return inputdate;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBusinessnumber(String businessnumber) {
            this.businessnumber = businessnumber;
        }

        public void setCardnum(String cardnum) {
            this.cardnum = cardnum;
        }

        public void setInputdate(String inputdate) {
            this.inputdate = inputdate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
