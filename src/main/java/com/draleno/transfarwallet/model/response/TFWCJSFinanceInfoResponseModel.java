/*
 * Carries a finance-product response: one CJSFinanceInfo with three lists of product items and two
 * totals, where each CJSFinanceItemModel describes one product through public String fields. Every
 * field is text as received. The only logic is getLoanPeriodUnit, which turns the repaymentcycle
 * code into a display unit through a two-step mapping and yields one of four fixed labels. Both
 * nested classes are Serializable, so a whole CJSFinanceInfo, lists included, can go through Java
 * serialization. Apart from that method, the getters and setters only read and assign, so null
 * stays null.
 */
package com.draleno.transfarwallet.model.response;

import com.draleno.android.utils.TextChecks;
import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TFWCJSFinanceInfoResponseModel extends BaseResponseModel {

    /**
     * Holds the single payload object, and getData hands back this same reference, so changes to
     * its lists are shared with any other holder.
     */
    private CJSFinanceInfo data;

    /**
     * Returns the same CJSFinanceInfo object that was stored, not a copy.
     */
    public CJSFinanceInfo getData() {
        return data;
    }

    /**
     * Replaces the payload reference; null is accepted and stored.
     */
    public void setData(CJSFinanceInfo data) {
        this.data = data;
    }

    /**
     * Groups product items into three lists plus two totals. Each list may be null or empty on its
     * own, and the getters return the stored lists, not copies.
     */
    public static class CJSFinanceInfo implements Serializable {
        /**
         * All three lists hold CJSFinanceItemModel, so nothing in an item records which list it
         * came from, and callers must keep that context.
         */
        private ArrayList<CJSFinanceItemModel> novicelist;
        private ArrayList<CJSFinanceItemModel> otherlist;
        private ArrayList<CJSFinanceItemModel> plantoplist;

        /**
         * The totals are strings, not numbers, so they need parsing before any sum or comparison,
         * and either may be null.
         */
        private String totalasset;
        private String totalincome;

        /**
         * Returns the stored list itself, so edits through it change this object. Returns null
         * when the list is unset.
         */
        public ArrayList<CJSFinanceItemModel> getNovicelist() {
            return novicelist;
        }

        public ArrayList<CJSFinanceItemModel> getOtherlist() {
            return otherlist;
        }

        public ArrayList<CJSFinanceItemModel> getPlantoplist() {
            return plantoplist;
        }

        public String getTotalasset() {
            return totalasset;
        }

        public String getTotalincome() {
            return totalincome;
        }

        /**
         * Stores the list reference as given, so later changes to that list are visible through
         * getNovicelist. The same holds for the other two list setters.
         */
        public void setNovicelist(ArrayList<CJSFinanceItemModel> novicelist) {
            this.novicelist = novicelist;
        }

        public void setOtherlist(ArrayList<CJSFinanceItemModel> otherlist) {
            this.otherlist = otherlist;
        }

        public void setPlantoplist(ArrayList<CJSFinanceItemModel> plantoplist) {
            this.plantoplist = plantoplist;
        }

        public void setTotalasset(String totalasset) {
            this.totalasset = totalasset;
        }

        public void setTotalincome(String totalincome) {
            this.totalincome = totalincome;
        }
    }

    /**
     * Describes one product. Its fields are public and the accessors only read or assign them, so
     * a direct field write and a setter call have the same effect. Every value is a String,
     * including rates, amounts, times and counts.
     */
    public static class CJSFinanceItemModel implements Serializable {

        /**
         * 加息头
         */
        public String addHeader;
        /**
         * 加息利率
         */
        public String addrate;

        /**
         * aftermoney has no getter or setter and can only be reached as a public field.
         */
        public String aftermoney;
        public String assuretype;
        /**
         * 收益类型
         */
        public String benefitway;
        /**
         * 投标结束时间
         */
        public String bidendtime;
        public String bidid;
        /**
         * 投标金额
         */
        public String bidmoney;
        public String bidmoneyscale;
        /**
         * 标名称
         */
        public String bidprojectname;
        public String bidprojectnumberv;

        public String bidremark;
        /**
         * 投标开始时间
         */
        public String bidstarttime;
        /**
         * 购买截止时间
         */
        public String buyendtime;
        /**
         * 购买开始时间
         */
        public String buystarttime;
        /**
         * Amount fields such as collecttotalamount, realinvestamount, surplusinvestamount,
         * startmoney and risemoney are text. Nothing here checks that they are numeric or that
         * they add up.
         */
        public String collecttotalamount;
        public String coupon;
        public String createtime;
        public String financialcycle;

        /**
         * investlimit is stored as text, and nothing here compares a bid amount against it.
         */
        public String investlimit;
        /**
         * 投标进度
         */
        public String investprogress;

        /**
         * loanlife, loanperiod and loanperiodunit are separate fields. None of them feeds
         * getLoanPeriodUnit, which reads only repaymentcycle.
         */
        public String loanlife;
        /**
         * 收益期限
         */
        public String loanperiod;
        /**
         * 标的期限类型
         */
        public String loanperiodunit;
        public String mmname;
        public String mmplanid;
        /**
         * novice is a String, not a boolean, so any flag meaning it carries must be compared as
         * text.
         */
        public String novice;
        /**
         * nowtimestr, like createtime, updatetime and the bid and buy times, is a string, and no
         * format is enforced here.
         */
        public String nowtimestr;
        /**
         * 支付方式
         */
        public String payintersetway;
        /**
         * 付息日
         */
        public String paymoneytime;
        /**
         * 付息日期类型
         */
        public String paymoneytimetype;
        /**
         * 持有人数
         */
        public String personnumber;
        public String prepareselltime;
        public String productremark;
        /**
         * progress and investprogress are two separate fields, and setting one does not update the
         * other.
         */
        public String progress;

        public String publishsingetime;
        public String realinvestamount;
        public String receivername;
        public String receiverp2paccountnumber;
        /**
         * repaymentcycle is the input of getLoanPeriodUnit. The matched codes are owerPay, dayPay,
         * monthPay, seasonPay and yearPay, and they are compared case-sensitively.
         */
        public String repaymentcycle;
        public String repaymentperiod;

        public String risemoney;
        public String startinteresttype;
        public String startmoney;
        /**
         * state and status, like statedesc and statusdesctiption, are independent fields with
         * their own accessors.
         */
        public String state;
        public String statedesc;
        /**
         * 状态
         */
        public String status;
        public String statusdesctiption;
        public String surplusinvestamount;

        /**
         * 是否有加息、优享等标签
         */
        public String tag;
        public String updatetime;
        /**
         * yearate and yearinterestrate are separate fields, and neither is derived from the other
         * here.
         */
        public String yearate;
        /**
         * 标的利率
         */
        public String yearinterestrate;


        /**
         * The getters from here on return the stored value unchanged, null included;
         * getLoanPeriodUnit is the one exception.
         */
        public String getAddHeader() {
            return addHeader;
        }

        public String getAddrate() {
            return addrate;
        }

        public String getAssuretype() {
            return assuretype;
        }

        public String getBenefitway() {
            return benefitway;
        }

        public String getBidendtime() {
            return bidendtime;
        }

        public String getBidid() {
            return bidid;
        }

        public String getBidmoney() {
            return bidmoney;
        }

        public String getBidmoneyscale() {
            return bidmoneyscale;
        }

        public String getBidprojectname() {
            return bidprojectname;
        }

        public String getBidprojectnumberv() {
            return bidprojectnumberv;
        }

        public String getBidremark() {
            return bidremark;
        }

        public String getBidstarttime() {
            return bidstarttime;
        }

        public String getBuyendtime() {
            return buyendtime;
        }

        public String getBuystarttime() {
            return buystarttime;
        }

        public String getCollecttotalamount() {
            return collecttotalamount;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getFinancialcycle() {
            return financialcycle;
        }

        public String getInvestlimit() {
            return investlimit;
        }

        public String getInvestprogress() {
            return investprogress;
        }

        /**
         * This derives a display unit from repaymentcycle, not from loanperiodunit. It defaults to
         * "天", and that default is also used when repaymentcycle is empty per TextChecks.isEmpty,
         * unrecognised, "owerPay" or "dayPay". For example, "seasonPay" gives "个季度".
         */
        public String getLoanPeriodUnit() {
            // -1 marks a cycle that no case matched. The second switch has no case for it, so
            // unitName keeps its starting value. For example, "MonthPay" differs in case from
            // "monthPay", stays -1 and yields 天.
            int unitType = -1;
            String unitName = "天";
            if(!TextChecks.isEmpty(this.repaymentcycle)){
                // A switch on a String calls equals, so a null here would throw. The
                // TextChecks.isEmpty check above must therefore stay in front of this switch.
                switch (this.repaymentcycle){
                    // Maps each known cycle string to a code from 0 to 4, and the code alone
                    // decides the label in the next switch.
                    case "owerPay":
                        unitType =0;
                        break;
                    case "dayPay":
                        unitType =1;
                        break;
                    // monthPay becomes code 2, which the next switch turns into 个月.
                    case "monthPay":
                        unitType =2;
                        break;
                    case "seasonPay":
                        unitType =3;
                        break;
                    // yearPay becomes code 4 and so the label 年, whatever loanperiodunit holds.
                    case "yearPay":
                        unitType =4;
                        break;
                }
                // Only codes 2, 3 and 4 assign a label, and codes 0, 1 and -1 leave the starting
                // one. A distinct label for code 0 or 1 would go in its empty case.
                switch (unitType){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        unitName ="个月";
                        break;
                    case 3:
                        unitName ="个季度";
                        break;
                    case 4:
                        unitName ="年";
                        break;
                }
            }
            // Returns the label alone, not combined with any period value.
            return unitName;
        }

        public String getLoanlife() {
            return loanlife;
        }

        public String getLoanperiod() {
            return loanperiod;
        }

        /**
         * Differs from getLoanPeriodUnit only in the case of one letter. This getter returns the
         * raw loanperiodunit field, while the other derives a label from repaymentcycle, so
         * picking the wrong one silently shows a different value.
         */
        public String getLoanperiodunit() {
            return loanperiodunit;
        }

        public String getMmname() {
            return mmname;
        }

        public String getMmplanid() {
            return mmplanid;
        }

        public String getNovice() {
            return novice;
        }

        public String getNowtimestr() {
            return nowtimestr;
        }

        public String getPayintersetway() {
            return payintersetway;
        }

        public String getPaymoneytime() {
            return paymoneytime;
        }

        public String getPaymoneytimetype() {
            return paymoneytimetype;
        }

        public String getPersonnumber() {
            return personnumber;
        }

        public String getPrepareselltime() {
            return prepareselltime;
        }

        public String getProductremark() {
            return productremark;
        }

        public String getProgress() {
            return progress;
        }

        public String getPublishsingetime() {
            return publishsingetime;
        }

        public String getRealinvestamount() {
            return realinvestamount;
        }

        public String getReceivername() {
            return receivername;
        }

        public String getReceiverp2paccountnumber() {
            return receiverp2paccountnumber;
        }

        /**
         * Returns the raw code; getLoanPeriodUnit gives the derived label for the same field.
         */
        public String getRepaymentcycle() {
            return repaymentcycle;
        }

        public String getRepaymentperiod() {
            return repaymentperiod;
        }

        public String getRisemoney() {
            return risemoney;
        }

        public String getStartinteresttype() {
            return startinteresttype;
        }

        public String getStartmoney() {
            return startmoney;
        }

        public String getState() {
            return state;
        }

        public String getStatedesc() {
            return statedesc;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusdesctiption() {
            return statusdesctiption;
        }

        public String getTag() {
            return tag;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getYearate() {
            return yearate;
        }

        public String getYearinterestrate() {
            return yearinterestrate;
        }

        /**
         * The setters from here on assign without checks, so null and empty strings are stored as
         * given.
         */
        public void setAddHeader(String addHeader) {
            this.addHeader = addHeader;
        }

        public void setAddrate(String addrate) {
            this.addrate = addrate;
        }

        public void setAssuretype(String assuretype) {
            this.assuretype = assuretype;
        }

        public void setBenefitway(String benefitway) {
            this.benefitway = benefitway;
        }

        public void setBidendtime(String bidendtime) {
            this.bidendtime = bidendtime;
        }

        public void setBidid(String bidid) {
            this.bidid = bidid;
        }

        public void setBidmoney(String bidmoney) {
            this.bidmoney = bidmoney;
        }

        public void setBidmoneyscale(String bidmoneyscale) {
            this.bidmoneyscale = bidmoneyscale;
        }

        public void setBidprojectname(String bidprojectname) {
            this.bidprojectname = bidprojectname;
        }

        public void setBidprojectnumberv(String bidprojectnumberv) {
            this.bidprojectnumberv = bidprojectnumberv;
        }

        public void setBidremark(String bidremark) {
            this.bidremark = bidremark;
        }

        public void setBidstarttime(String bidstarttime) {
            this.bidstarttime = bidstarttime;
        }

        public void setBuyendtime(String buyendtime) {
            this.buyendtime = buyendtime;
        }

        public void setBuystarttime(String buystarttime) {
            this.buystarttime = buystarttime;
        }

        public void setCollecttotalamount(String collecttotalamount) {
            this.collecttotalamount = collecttotalamount;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setFinancialcycle(String financialcycle) {
            this.financialcycle = financialcycle;
        }

        public void setInvestlimit(String investlimit) {
            this.investlimit = investlimit;
        }

        public void setInvestprogress(String investprogress) {
            this.investprogress = investprogress;
        }

        public void setLoanlife(String loanlife) {
            this.loanlife = loanlife;
        }

        public void setLoanperiod(String loanperiod) {
            this.loanperiod = loanperiod;
        }

        public void setLoanperiodunit(String loanperiodunit) {
            this.loanperiodunit = loanperiodunit;
        }

        public void setMmname(String mmname) {
            this.mmname = mmname;
        }

        public void setMmplanid(String mmplanid) {
            this.mmplanid = mmplanid;
        }

        public void setNovice(String novice) {
            this.novice = novice;
        }

        public void setNowtimestr(String nowtimestr) {
            this.nowtimestr = nowtimestr;
        }

        public void setPayintersetway(String payintersetway) {
            this.payintersetway = payintersetway;
        }

        public void setPaymoneytime(String paymoneytime) {
            this.paymoneytime = paymoneytime;
        }

        public void setPaymoneytimetype(String paymoneytimetype) {
            this.paymoneytimetype = paymoneytimetype;
        }

        public void setPersonnumber(String personnumber) {
            this.personnumber = personnumber;
        }

        public void setPrepareselltime(String prepareselltime) {
            this.prepareselltime = prepareselltime;
        }

        public void setProductremark(String productremark) {
            this.productremark = productremark;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setPublishsingetime(String publishsingetime) {
            this.publishsingetime = publishsingetime;
        }

        public void setRealinvestamount(String realinvestamount) {
            this.realinvestamount = realinvestamount;
        }

        public void setReceivername(String receivername) {
            this.receivername = receivername;
        }

        public void setReceiverp2paccountnumber(String receiverp2paccountnumber) {
            this.receiverp2paccountnumber = receiverp2paccountnumber;
        }

        /**
         * Changing repaymentcycle changes what getLoanPeriodUnit returns on its next call, because
         * the label is computed each time and not cached.
         */
        public void setRepaymentcycle(String repaymentcycle) {
            this.repaymentcycle = repaymentcycle;
        }

        public void setRepaymentperiod(String repaymentperiod) {
            this.repaymentperiod = repaymentperiod;
        }

        public void setRisemoney(String risemoney) {
            this.risemoney = risemoney;
        }

        public void setStartinteresttype(String startinteresttype) {
            this.startinteresttype = startinteresttype;
        }

        public void setStartmoney(String startmoney) {
            this.startmoney = startmoney;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStatedesc(String statedesc) {
            this.statedesc = statedesc;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusdesctiption(String statusdesctiption) {
            this.statusdesctiption = statusdesctiption;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setYearate(String yearate) {
            this.yearate = yearate;
        }

        public void setYearinterestrate(String yearinterestrate) {
            this.yearinterestrate = yearinterestrate;
        }
    }
}
