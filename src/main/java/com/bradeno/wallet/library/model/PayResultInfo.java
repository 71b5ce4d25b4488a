/*
 * Carries the outcome of one payment as a mutable bean over Info: string amounts, identifiers and
 * a date, plus a boolean flag. billamount, discount, randomamount and ecardamount start as "0".
 * authtype, businessnumber, mealamount, mobilenumber, transactionamount and transactiondate start
 * null, and flag starts false.
 */
package com.bradeno.wallet.library.model;

public class PayResultInfo extends Info{
    private String authtype;
    private String billamount = "0";
    private String businessnumber;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * With the "0" defaults, a caller that parses these amounts as numbers gets zero when they are
     * unset. mealamount and transactionamount have no such default and read null until set.
     */
    private String discount = "0";
    /**
     * A plain boolean read through isFlag. It is false both when never set and when set to false,
     * so those two cases cannot be told apart.
     */
    private boolean flag;

    public String getMealamount() {
        return mealamount;
    }

    public void setMealamount(String mealamount) {
        this.mealamount = mealamount;
    }

    private String mealamount;
    private String mobilenumber;

    private String randomamount = "0";
    public String getAuthtype() {
        return authtype;
    }

    public void setRandomamount(String randomamount) {
        this.randomamount = randomamount;
    }

    public String getRandomamount() {
        return randomamount;
    }

    private String ecardamount = "0";

    public String getEcardamount() {
        return ecardamount;
    }

    public void setEcardamount(String ecardamount) {
        this.ecardamount = ecardamount;
    }

    public String getBillamount() {
        return billamount;
    }

    public String getBusinessnumber() {
        return businessnumber;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    private String transactionamount;

    public String getTransactionamount() {
        return transactionamount;
    }

    public boolean isFlag() {
        return flag;
    }


    /**
     * Stored as text, and nothing here parses it.
     */
    private String transactiondate;

    public String getTransactiondate() {
        return transactiondate;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public void setBillamount(String billamount) {
        this.billamount = billamount;
    }

    public void setBusinessnumber(String businessnumber) {
        this.businessnumber = businessnumber;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public void setTransactionamount(String transactionamount) {
        this.transactionamount = transactionamount;
    }

    public void setTransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }
}
