/*
 * Holds a list of strings as the payload.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.util.ArrayList;

public class TFWMakeQrcodeResponseModel extends BaseResponseModel {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        // Empty means a null or zero-size list, so a list holding one empty string still counts as
        // not empty.
        return data == null || data.isEmpty();
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
