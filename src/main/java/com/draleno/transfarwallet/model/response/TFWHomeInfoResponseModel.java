/*
 * Models a response holding one result object that mixes status strings, a list of FunctionInfo
 * entries and a nested PartyBaseInfo. Most fields are flags stored as strings rather than
 * booleans, so each check is a string comparison made by the caller, and a missing value reads as
 * null. No isEmpty override is declared. The nested class only stores and returns what it is
 * given, including the list and PartyBaseInfo references themselves.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.wallet.library.model.entity.FunctionInfo;
import com.bradeno.wallet.library.model.entity.PartyBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWHomeInfoResponseModel extends BaseResponseModel {

    /**
     * This field is null until setData runs, and nothing in this class checks it for emptiness, so
     * callers reading getData should expect null.
     */
    private HomeInfoResult data;

    public HomeInfoResult getData() {
        return data;
    }

    public void setData(HomeInfoResult data) {
        this.data = data;
    }

    /**
     * This class is static nested, so it can be created without a response instance. It can also
     * be serialized on its own, as long as its FunctionInfo and PartyBaseInfo contents are
     * serializable too.
     */
    public static class HomeInfoResult implements Serializable {
        private String accountstatus;
        /**
         * The stored ArrayList is returned as is, so changes made through getHomelimitlist affect
         * this object, and the field is null if it was never set.
         */
        private ArrayList<FunctionInfo> homelimitlist;
        /**
         * Each field below whose name starts with is holds a String flag. Because no parsing
         * happens here, values with differing case or spacing pass through unchanged.
         */
        private String isbindbankcard;
        private String isbindfastcard;
        private String isbusinesspermission;
        private String isemailactive;
        private String isfoodactive;
        private String isneedauth;
        /**
         * The isneedresetpwd, isneedresettradepwd and issettradepwd fields are three independent
         * flags, and nothing here makes one depend on another.
         */
        private String isneedresetpwd;
        private String isneedresettradepwd;
        private String issettradepwd;
        private String isuserfinger;
        private String mobilenumberisactive;
        /**
         * This field holds a nested object rather than a string. getPartyjson returns the stored
         * PartyBaseInfo reference, or null if it was never set.
         */
        private PartyBaseInfo partyjson;
        /**
         * The usableamount field is stored as text, so a caller doing arithmetic must parse it and
         * deal with null or non-numeric input.
         */
        private String usableamount;

        public String getAccountstatus() {
            return accountstatus;
        }

        public ArrayList<FunctionInfo> getHomelimitlist() {
            return homelimitlist;
        }

        public String getIsbindbankcard() {
            return isbindbankcard;
        }

        public String getIsbindfastcard() {
            return isbindfastcard;
        }

        public String getIsbusinesspermission() {
            return isbusinesspermission;
        }

        public String getIsemailactive() {
            return isemailactive;
        }

        public String getIsfoodactive() {
            return isfoodactive;
        }

        public String getIsneedauth() {
            return isneedauth;
        }

        public String getIsneedresetpwd() {
            return isneedresetpwd;
        }

        public String getIsneedresettradepwd() {
            return isneedresettradepwd;
        }

        public String getIssettradepwd() {
            return issettradepwd;
        }

        public String getIsuserfinger() {
            return isuserfinger;
        }

        public String getMobilenumberisactive() {
            return mobilenumberisactive;
        }

        public PartyBaseInfo getPartyjson() {
            return partyjson;
        }

        public String getUsableamount() {
            return usableamount;
        }

        public void setAccountstatus(String accountstatus) {
            this.accountstatus = accountstatus;
        }

        public void setHomelimitlist(ArrayList<FunctionInfo> homelimitlist) {
            this.homelimitlist = homelimitlist;
        }

        public void setIsbindbankcard(String isbindbankcard) {
            this.isbindbankcard = isbindbankcard;
        }

        public void setIsbindfastcard(String isbindfastcard) {
            this.isbindfastcard = isbindfastcard;
        }

        public void setIsbusinesspermission(String isbusinesspermission) {
            this.isbusinesspermission = isbusinesspermission;
        }

        public void setIsemailactive(String isemailactive) {
            this.isemailactive = isemailactive;
        }

        public void setIsfoodactive(String isfoodactive) {
            this.isfoodactive = isfoodactive;
        }

        public void setIsneedauth(String isneedauth) {
            this.isneedauth = isneedauth;
        }

        public void setIsneedresetpwd(String isneedresetpwd) {
            this.isneedresetpwd = isneedresetpwd;
        }

        public void setIsneedresettradepwd(String isneedresettradepwd) {
            this.isneedresettradepwd = isneedresettradepwd;
        }

        public void setIssettradepwd(String issettradepwd) {
            this.issettradepwd = issettradepwd;
        }

        public void setIsuserfinger(String isuserfinger) {
            this.isuserfinger = isuserfinger;
        }

        public void setMobilenumberisactive(String mobilenumberisactive) {
            this.mobilenumberisactive = mobilenumberisactive;
        }

        public void setPartyjson(PartyBaseInfo partyjson) {
            this.partyjson = partyjson;
        }

        public void setUsableamount(String usableamount) {
            this.usableamount = usableamount;
        }
    }
}
