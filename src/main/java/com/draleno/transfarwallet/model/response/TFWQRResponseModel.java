/*
 * Wraps a BaseResponseModel whose payload is a list of code strings, null when the response
 * carries none.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.util.ArrayList;

/**
 * 描述：多次加密得到的一组付款码
 */
public class TFWQRResponseModel extends BaseResponseModel {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
