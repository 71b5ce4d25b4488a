/*
 * Holds the reply of a member-level query: BaseResponseModel supplies the common fields and data
 * holds one nested PartyLevelModel. That nested class is a static, Serializable bean of five
 * Strings (party id, level and three amounts) with plain accessors. Because it is static, it can
 * be created and serialized without any outer response object.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;

/**
 * 查询用户等级,最新升级等,是否可升级级额度信息
 *
 */

public class TFWPartyLevelResponseModel extends BaseResponseModel {

    /**
     * Null until setData runs, so callers check it before reading the level or the amounts.
     */
    private PartyLevelModel data;

    public PartyLevelModel getData() {
        return data;
    }

    public void setData(PartyLevelModel data) {
        this.data = data;
    }

    /**
     * 查询用户等级,最新升级等,是否可升级级额度信息
     */
    public static class PartyLevelModel implements Serializable {
        //会员标识
        private String partyid;
        //会员等级
        private String partylevel;
        //会员类型总额度
        private String partylimitmaxamount;
        //剩余额度
        private String remainamount;
        //已使用额度
        private String usedamount;

        public String getPartyid() {
            return partyid;
        }

        public String getPartylevel() {
            return partylevel;
        }

        /**
         * The total, remaining and used amounts are independent Strings. Nothing here checks that
         * they are numeric or that used plus remaining equals the total, so a caller doing
         * arithmetic must parse and validate each one.
         */
        public String getPartylimitmaxamount() {
            return partylimitmaxamount;
        }

        public String getRemainamount() {
            return remainamount;
        }

        public String getUsedamount() {
            return usedamount;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setPartylevel(String partylevel) {
            this.partylevel = partylevel;
        }

        public void setPartylimitmaxamount(String partylimitmaxamount) {
            this.partylimitmaxamount = partylimitmaxamount;
        }

        public void setRemainamount(String remainamount) {
            this.remainamount = remainamount;
        }

        public void setUsedamount(String usedamount) {
            this.usedamount = usedamount;
        }
    }
}
