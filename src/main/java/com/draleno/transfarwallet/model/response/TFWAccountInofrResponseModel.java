/*
 * Response model for account information, whose data holds one AccountInofrResult. That result
 * gathers account status, trade-password flags, bound card count, several asset totals, avatar,
 * permission and fund flags, online state, mobile details, real name and usable amount. Every
 * value, counts and flags included, is a String kept exactly as set, so the code values in the
 * field notes must be compared as text. data starts null, and each unset field reads null.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

public class TFWAccountInofrResponseModel extends BaseResponseModel {

    /**
     * Static nested Serializable class with an empty no-argument constructor; a result is built
     * empty and then filled field by field through its setters.
     */
    public static class AccountInofrResult implements Serializable {

        /**
         * Status codes arrive as strings; for example, a normal account holds "1", so a check must
         * match the text "1" rather than the int 1.
         */
        private String accountstatus;// 账号状态0：初始化1：正常2：过期3：注销
        /**
         * accsecuritystatus and issettradepwd both use 0 for not set and 1 for set per their
         * notes, but this class stores them separately and keeps no link between them.
         */
        private String accsecuritystatus;// 0：未设置 1：已设置 交易密码
        /**
         * Though it holds a count, bankcardnumber is a String, so a value such as "2" needs
         * parsing before any arithmetic.
         */
        private String bankcardnumber;// 已绑卡数量
        private String cardcoupons;// 代金卡总金额
        private String ecardamount;// 易卡通总金额
        private String foodamount;// 饭卡总金额
        private String fundamount;// 基金资产总金额

        private String headimageurl;// 头像地址
        /**
         * The note gives no code values for isbusinesspermission, and its getter and setter sit
         * after the other accessors at the end of the class.
         */
        private String isbusinesspermission;//是否有小程序权限

        private String isfundactive;// 是否开通基金账户 0：未开通  1：开通
        private String isinsafeloanwhite;// 是否是易融白名单用户 0：不是 1：是
        /**
         * isonline uses 1 and 2 rather than 0 and 1 like the other flags, so per the note 2, not
         * 0, marks a user who is not online.
         */
        private String isonline;// 是否在线 1：在线 2：不在线
        private String issettradepwd;// 是否设置交易密码0：未设置 1：已设置
        private String mobilenumber;// 手机号
        private String mobilenumberisactive;// 手机号是否激活0：为激活 1：激活
        private String realname;// 真实姓名
        /**
         * usableamount here is an account figure carried as text, stored apart from the
         * usableamount field of TFWAccountBalanceResponseModel.
         */
        private String usableamount;// 易通账户可用金额

        public AccountInofrResult() {

        }

        public String getAccountstatus() {
            return accountstatus;
        }

        public String getAccsecuritystatus() {
            return accsecuritystatus;
        }

        public String getBankcardnumber() {
            return bankcardnumber;
        }

        public String getCardcoupons() {
            return cardcoupons;
        }

        public String getEcardamount() {
            return ecardamount;
        }

        public String getFoodamount() {
            return foodamount;
        }

        public String getFundamount() {
            return fundamount;
        }

        public String getHeadimageurl() {
            return headimageurl;
        }

        public String getIsfundactive() {
            return isfundactive;
        }

        public String getIsinsafeloanwhite() {
            return isinsafeloanwhite;
        }

        public String getIsonline() {
            return isonline;
        }

        public String getIssettradepwd() {
            return issettradepwd;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getMobilenumberisactive() {
            return mobilenumberisactive;
        }

        public String getRealname() {
            return realname;
        }

        public String getUsableamount() {
            return usableamount;
        }

        public void setAccountstatus(String accountstatus) {
            this.accountstatus = accountstatus;
        }

        public void setAccsecuritystatus(String accsecuritystatus) {
            this.accsecuritystatus = accsecuritystatus;
        }

        public void setBankcardnumber(String bankcardnumber) {
            this.bankcardnumber = bankcardnumber;
        }

        public void setCardcoupons(String cardcoupons) {
            this.cardcoupons = cardcoupons;
        }

        public void setEcardamount(String ecardamount) {
            this.ecardamount = ecardamount;
        }

        public void setFoodamount(String foodamount) {
            this.foodamount = foodamount;
        }

        public void setFundamount(String fundamount) {
            this.fundamount = fundamount;
        }

        public void setHeadimageurl(String headimageurl) {
            this.headimageurl = headimageurl;
        }

        public void setIsfundactive(String isfundactive) {
            this.isfundactive = isfundactive;
        }

        public void setIsinsafeloanwhite(String isinsafeloanwhite) {
            this.isinsafeloanwhite = isinsafeloanwhite;
        }

        public void setIsonline(String isonline) {
            this.isonline = isonline;
        }

        public void setIssettradepwd(String issettradepwd) {
            this.issettradepwd = issettradepwd;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        public void setMobilenumberisactive(String mobilenumberisactive) {
            this.mobilenumberisactive = mobilenumberisactive;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setUsableamount(String usableamount) {
            this.usableamount = usableamount;
        }
        public String getIsbusinesspermission() {
            return isbusinesspermission;
        }

        public void setIsbusinesspermission(String isbusinesspermission) {
            this.isbusinesspermission = isbusinesspermission;
        }


    }

    private AccountInofrResult data;

    public AccountInofrResult getData() {
        return data;
    }

    public void setData(AccountInofrResult data) {
        this.data = data;
    }

}
