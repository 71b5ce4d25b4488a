/*
 * Response body carrying a list of regions, each only a code and a name.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：地址区域列表; 不传编码时为省, 传省编码时为该省的市, 传市编码时为该市的区县
 */
public class TFWAddressResModel extends BaseResponseModel {

    /**
     * Null until set. The order is kept as received.
     */
    private ArrayList<AddressModel> data;

    public ArrayList<AddressModel> getData() {
        return data;
    }

    public void setData(ArrayList<AddressModel> data) {
        this.data = data;
    }

    /**
     * 区域: 编码与名称
     */
    public static class AddressModel implements Serializable {
        /**
         * The code of one level is what the next query passes to get that level's children.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
