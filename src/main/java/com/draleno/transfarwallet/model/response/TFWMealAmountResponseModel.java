/*
 * Wraps a single MealAmountInfo payload as the response data, adding only a getter and setter to
 * the base response type.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.MealAmountInfo;

public class TFWMealAmountResponseModel extends BaseResponseModel{
    private MealAmountInfo data;

    public MealAmountInfo getData() {
        return data;
    }

    public void setData(MealAmountInfo data) {
        this.data = data;
    }
}
