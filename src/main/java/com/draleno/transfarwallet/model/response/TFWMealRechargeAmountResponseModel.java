/*
 * Holds a list of MealRechargeActivityAmountInfo entries as the payload, and the getter returns
 * the stored list itself.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.MealRechargeActivityAmountInfo;

import java.util.ArrayList;

public class TFWMealRechargeAmountResponseModel extends BaseResponseModel {
    public ArrayList<MealRechargeActivityAmountInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MealRechargeActivityAmountInfo> data) {
        this.data = data;
    }

    /**
     * The field is declared after the accessors, which Java allows. It is package-private, so
     * classes in this package can set it without calling setData.
     */
    ArrayList<MealRechargeActivityAmountInfo> data;

}
