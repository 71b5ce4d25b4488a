/*
 * Models a response whose payload is one detail object holding two string flags and a list of
 * per-entry split records. The nesting has three levels: the response holds a
 * TFWFashionableDetailList, which holds a List of SplitaccountsBean. Both nested classes are
 * declared without static, so each instance is tied to an instance of its enclosing class, and a
 * SplitaccountsBean can be created only through a TFWFashionableDetailList. Every value in the
 * nested classes is a String, so the caller has to parse any numeric or date meaning.
 */
package com.draleno.transfarwallet.model.response;

import com.bradeno.library.net.BaseResponseModel;

import java.io.Serializable;
import java.util.List;

public class TFWFashionableDetailListResponseModel extends BaseResponseModel {
    /**
     * This field is null until setData is called, and getData hands back that same reference.
     */
    private TFWFashionableDetailList data;

    public TFWFashionableDetailList getData() {
        return data;
    }

    public void setData(TFWFashionableDetailList data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java gives each instance a hidden reference to its
     * enclosing TFWFashionableDetailListResponseModel. Outside code can only build one through an
     * existing response, as in response.new TFWFashionableDetailList().
     */
    public class TFWFashionableDetailList implements Serializable {
        /**
         * These flags are kept as raw strings. No code here checks or converts their values, so
         * their meaning is left to the code that reads them.
         */
        private String ifaccounts;
        private String ifmainpayee;
        /**
         * The setter stores, and the getter returns, the caller's List itself. Adding to or
         * clearing that list after setSplitaccounts changes what this object exposes, and the
         * field stays null until it is set.
         */
        private List<SplitaccountsBean> splitaccounts;

        public String getIfaccounts() {
            return ifaccounts;
        }

        public String getIfmainpayee() {
            return ifmainpayee;
        }

        public List<SplitaccountsBean> getSplitaccounts() {
            return splitaccounts;
        }

        public void setIfaccounts(String ifaccounts) {
            this.ifaccounts = ifaccounts;
        }

        public void setIfmainpayee(String ifmainpayee) {
            this.ifmainpayee = ifmainpayee;
        }

        public void setSplitaccounts(List<SplitaccountsBean> splitaccounts) {
            this.splitaccounts = splitaccounts;
        }

        /**
         * This is also a non-static inner class, so creating one needs a TFWFashionableDetailList
         * instance, as in list.new SplitaccountsBean(). That list in turn needs a response
         * instance, which gives a chain of two hidden outer references.
         */
        public class SplitaccountsBean implements Serializable {
            private String businessnumber;
            private String businessrecordnumber;
            private String description;
            private String failreason;
            /**
             * The sender and receiver details come as separate account-number and name pairs, with
             * the from fields for one side and the to fields for the other.
             */
            private String fromaccountnumber;
            private String fromrealname;
            private String inputdate;
            /**
             * The orderamount and transactionamount fields are stored independently as strings,
             * and nothing in this class relates or compares them.
             */
            private String orderamount;
            /**
             * These two identifiers sit beside businessnumber and businessrecordnumber with no
             * link between them in code, so each pair must be set on its own.
             */
            private String splitaccountbusinessnumber;
            private String splitaccountbusinessrecordnumber;
            private String splitdate;
            private String status;
            private String toaccountnumber;
            private String torealname;
            private String transactionamount;
            private String transactiontype;

            public String getBusinessnumber() {
                return businessnumber;
            }

            public String getBusinessrecordnumber() {
                return businessrecordnumber;
            }

            public String getDescription() {
                return description;
            }

            public String getFailreason() {
                return failreason;
            }

            public String getFromaccountnumber() {
                return fromaccountnumber;
            }

            public String getFromrealname() {
                return fromrealname;
            }

            public String getInputdate() {
                return inputdate;
            }

            public String getOrderamount() {
                return orderamount;
            }

            public String getSplitaccountbusinessnumber() {
                return splitaccountbusinessnumber;
            }

            public String getSplitaccountbusinessrecordnumber() {
                return splitaccountbusinessrecordnumber;
            }

            public String getSplitdate() {
                return splitdate;
            }

            public String getStatus() {
                return status;
            }

            public String getToaccountnumber() {
                return toaccountnumber;
            }

            public String getTorealname() {
                return torealname;
            }

            public String getTransactionamount() {
                return transactionamount;
            }

            public String getTransactiontype() {
                return transactiontype;
            }

            public void setBusinessnumber(String businessnumber) {
                this.businessnumber = businessnumber;
            }

            public void setBusinessrecordnumber(String businessrecordnumber) {
                this.businessrecordnumber = businessrecordnumber;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFailreason(String failreason) {
                this.failreason = failreason;
            }

            public void setFromaccountnumber(String fromaccountnumber) {
                this.fromaccountnumber = fromaccountnumber;
            }

            public void setFromrealname(String fromrealname) {
                this.fromrealname = fromrealname;
            }

            public void setInputdate(String inputdate) {
                this.inputdate = inputdate;
            }

            public void setOrderamount(String orderamount) {
                this.orderamount = orderamount;
            }

            public void setSplitaccountbusinessnumber(String splitaccountbusinessnumber) {
                this.splitaccountbusinessnumber = splitaccountbusinessnumber;
            }

            public void setSplitaccountbusinessrecordnumber(String splitaccountbusinessrecordnumber) {
                this.splitaccountbusinessrecordnumber = splitaccountbusinessrecordnumber;
            }

            public void setSplitdate(String splitdate) {
                this.splitdate = splitdate;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setToaccountnumber(String toaccountnumber) {
                this.toaccountnumber = toaccountnumber;
            }

            public void setTorealname(String torealname) {
                this.torealname = torealname;
            }

            public void setTransactionamount(String transactionamount) {
                this.transactionamount = transactionamount;
            }

            public void setTransactiontype(String transactiontype) {
                this.transactiontype = transactiontype;
            }
        }
    }
}
