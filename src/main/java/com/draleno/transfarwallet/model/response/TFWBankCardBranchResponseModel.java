/*
 * Response body listing the bank branches found, each reduced to a name.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：开户支行查询结果
 */
public class TFWBankCardBranchResponseModel extends BaseResponseModel {

    private ArrayList<BankCardBranchModel> data;

    public ArrayList<BankCardBranchModel> getData() {
        return data;
    }

    public void setData(ArrayList<BankCardBranchModel> data) {
        this.data = data;
    }

    /**
     * Each branch carries only its name.
     */
    public static class BankCardBranchModel implements Serializable {
        private String branchname;

        public String getBranchname() {
            return branchname;
        }

        public void setBranchname(String branchname) {
            this.branchname = branchname;
        }
    }
}
