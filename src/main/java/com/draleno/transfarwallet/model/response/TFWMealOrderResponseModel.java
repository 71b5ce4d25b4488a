/*
 * Holds a list of MealAllowanceRechargeOrderInfo entries as the payload. There is no isEmpty
 * override, so this class does not distinguish a null list from an empty one, and the getter
 * returns the stored list itself.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.MealAllowanceRechargeOrderInfo;

import java.util.ArrayList;

public class TFWMealOrderResponseModel extends BaseResponseModel{
    ArrayList<MealAllowanceRechargeOrderInfo> data;

    public ArrayList<MealAllowanceRechargeOrderInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MealAllowanceRechargeOrderInfo> data) {
        this.data = data;
    }
}
