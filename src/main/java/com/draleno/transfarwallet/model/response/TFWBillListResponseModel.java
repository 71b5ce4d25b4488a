/*
 * Wraps a bill-list response whose data may end with a month-summary item. getBillList and
 * getMonthcounts split that list into bill rows and summaries.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.util.ArrayList;

public class TFWBillListResponseModel extends BaseResponseModel {

    private ArrayList<TFWBillListItemModel> data;

    /**
     * Copies data and drops the last item if its monthcount is non-empty, so [a, b, s] gives [a,
     * b]. Null or empty data gives an empty list, never null.
     */
    public ArrayList<TFWBillListItemModel> getBillList() {
        ArrayList<TFWBillListItemModel> models = new ArrayList<TFWBillListItemModel>();
        if (null != data && data.size() >= 1) {
            models.addAll(data);
            ArrayList<MonthAccountModel> monthAccountModels = models.get(models.size() - 1).getMonthcount();
            if (monthAccountModels != null && !monthAccountModels.isEmpty())
                models.remove(models.size() - 1);
        }
        return models;
    }

    public ArrayList<TFWBillListItemModel> getData() {
        return data;
    }

    /**
     * Returns that last item's own list, or null if the list is missing or empty.
     */
    public ArrayList<MonthAccountModel> getMonthcounts() {
        if (null != data && data.size() >= 1) {
            ArrayList<MonthAccountModel> monthAccountModels = data.get(data.size() - 1).getMonthcount();
            if (monthAccountModels != null && !monthAccountModels.isEmpty())
                return monthAccountModels;
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        // A data list holding only the summary item is not empty here, even though getBillList
        // returns nothing for it.
        return data == null || data.isEmpty();
    }

    public void setData(ArrayList<TFWBillListItemModel> data) {
        this.data = data;
    }
}
