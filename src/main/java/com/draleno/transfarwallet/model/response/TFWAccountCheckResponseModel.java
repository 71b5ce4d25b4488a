/*
 * Response model for checking a target account, whose data holds one AccountCheckResult. That
 * result carries the avatar address, real name, target account number, target party id and mobile
 * number. All are plain strings kept as set, and data starts null.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWAccountCheckResponseModel extends BaseResponseModel {

    /**
     * Static nested and Serializable, so a result can be built with its no-argument constructor
     * and filled through setters without an outer response object.
     */
    public static class AccountCheckResult implements Serializable {

        private String headimageurl;// 头像
        private String realname;// 姓名
        private String toaccountnumber;// 账号
        private String topartyid;// 用户ID
        /**
         * mobilenumber is returned as stored; unlike IdCardMobilInfo, no getter here decrypts
         * anything.
         */
        private String mobilenumber;// 手机号

        public AccountCheckResult() {

        }

        public String getHeadimageurl() {
            return headimageurl;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getRealname() {
            return realname;
        }

        public String getToaccountnumber() {
            return toaccountnumber;
        }

        public String getTopartyid() {
            return topartyid;
        }

        public void setHeadimageurl(String headimageurl) {
            this.headimageurl = headimageurl;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setToaccountnumber(String toaccountnumber) {
            this.toaccountnumber = toaccountnumber;
        }

        public void setTopartyid(String topartyid) {
            this.topartyid = topartyid;
        }

    }

    private AccountCheckResult data;

    public AccountCheckResult getData() {
        return data;
    }

    public void setData(AccountCheckResult data) {
        this.data = data;
    }

}
