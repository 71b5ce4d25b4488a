/*
 * Holds the reply of a member-account query. BaseResponseModel supplies the shared reply fields,
 * and the payload sits in one data field of the nested PartyAccountInfoModel type. That nested
 * class is a static, Serializable bean of fifteen String fields with paired getters and setters
 * and no other logic. Flags, levels and amounts therefore arrive and leave as text, and any
 * parsing is left to the caller.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 会员账户信息类
 *
 */

public class TFWPartyAccountInfoResponseModel extends BaseResponseModel {

    /**
     * Stays null until setData is called, so getData can return null and callers must check it
     * before reading any account field.
     */
    private PartyAccountInfoModel data;

    public PartyAccountInfoModel getData() {
        return data;
    }

    /**
     * Stores the reference it is given without copying it, and accepts null.
     */
    public void setData(PartyAccountInfoModel data) {
        this.data = data;
    }

    /**
     * 会员账户信息类
     */
    public static class PartyAccountInfoModel implements Serializable {
        //会员账号
        private String accountnumber;
        //证件号码
        private String certificatenumber;
        //是否已经认证手机号
        private String isauthmobile;
        //是否实名认证
        private String isauthparty;
        //是否绑定手机号
        private String isbindmobile;
        //是否需要检测账户限额
        private String ischeckaccountlimit;
        //交易密码是否设置
        private String issettradepwd;
        //会员ID
        private String partyid;
        //会员等级
        private String partylevel;
        //剩余额度
        private String partylevelremainamount;
        //会员等级对应的分
        private String partylevelscore;
        //升级按钮显示与隐藏
        private String partylevelswitch;
        //会员类型
        private String partytype;
        //姓名
        private String realname;
        //可用余额
        private String usableamount;

        /**
         * Each getter returns the stored String unchanged, or null when the matching setter was
         * never called. There is no defaulting or trimming.
         */
        public String getAccountnumber() {
            return accountnumber;
        }

        public String getCertificatenumber() {
            return certificatenumber;
        }

        /**
         * The is* values are held as Strings, not booleans. A caller must compare them against the
         * flag text the server sends rather than test them directly.
         */
        public String getIsauthmobile() {
            return isauthmobile;
        }

        public String getIsauthparty() {
            return isauthparty;
        }

        public String getIsbindmobile() {
            return isbindmobile;
        }

        public String getIscheckaccountlimit() {
            return ischeckaccountlimit;
        }

        public String getIssettradepwd() {
            return issettradepwd;
        }

        public String getPartyid() {
            return partyid;
        }

        public String getPartylevel() {
            return partylevel;
        }

        /**
         * Amounts such as this remaining limit and the usable balance are Strings. Converting
         * them, for example with new BigDecimal, is up to the caller, and that conversion throws
         * on null or non-numeric text.
         */
        public String getPartylevelremainamount() {
            return partylevelremainamount;
        }

        public String getPartylevelscore() {
            return partylevelscore;
        }

        public String getPartylevelswitch() {
            return partylevelswitch;
        }

        public String getPartytype() {
            return partytype;
        }

        public String getRealname() {
            return realname;
        }

        public String getUsableamount() {
            return usableamount;
        }

        /**
         * Setters store the argument exactly as passed, with no validation, so empty or null
         * values reach the getters unchanged.
         */
        public void setAccountnumber(String accountnumber) {
            this.accountnumber = accountnumber;
        }

        public void setCertificatenumber(String certificatenumber) {
            this.certificatenumber = certificatenumber;
        }

        public void setIsauthmobile(String isauthmobile) {
            this.isauthmobile = isauthmobile;
        }

        public void setIsauthparty(String isauthparty) {
            this.isauthparty = isauthparty;
        }

        public void setIsbindmobile(String isbindmobile) {
            this.isbindmobile = isbindmobile;
        }

        public void setIscheckaccountlimit(String ischeckaccountlimit) {
            this.ischeckaccountlimit = ischeckaccountlimit;
        }

        public void setIssettradepwd(String issettradepwd) {
            this.issettradepwd = issettradepwd;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setPartylevel(String partylevel) {
            this.partylevel = partylevel;
        }

        public void setPartylevelremainamount(String partylevelremainamount) {
            this.partylevelremainamount = partylevelremainamount;
        }

        public void setPartylevelscore(String partylevelscore) {
            this.partylevelscore = partylevelscore;
        }

        public void setPartylevelswitch(String partylevelswitch) {
            this.partylevelswitch = partylevelswitch;
        }

        public void setPartytype(String partytype) {
            this.partytype = partytype;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setUsableamount(String usableamount) {
            this.usableamount = usableamount;
        }
    }
}
