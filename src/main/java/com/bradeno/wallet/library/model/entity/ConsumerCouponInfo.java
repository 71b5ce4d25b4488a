/*
 * Carries one coupon's descriptive, amount, date and status fields as strings, and derives a
 * display status from the taken status. Every field is stored and returned as given through plain
 * accessors. getCouponStatus is the only method that interprets a value, mapping the raw
 * takenStatus text onto the TicketStatus enum. Amounts and dates stay strings, so any comparison
 * or arithmetic on them needs parsing elsewhere.
 */
package com.bradeno.wallet.library.model.entity;

import android.text.TextUtils;

import com.bradeno.wallet.library.model.entity.emun.TicketStatus;

import java.io.Serializable;

public class ConsumerCouponInfo implements Serializable {

    /**
     * This field, discountAmount and maxDiscountAmount are strings; nothing here checks that they
     * are numeric or that a discount stays within the maximum.
     */
    private String amountCondition;
    private String appId;
    private String computingType;
    private String discountAmount;
    private String discountDescription;
    private String discountName;
    private String discountType;
    /**
     * validDate and invalidDate are independent strings, and no order between them is enforced.
     */
    private String invalidDate;
    private String maxDiscountAmount;
    private String partyId;
    private String partyName;
    /**
     * Raw status text read by getCouponStatus, where only the exact value USED changes the derived
     * status.
     */
    private String takenStatus;
    private String title;
    private String useCondition;
    private String validDate;

    public String getAmountCondition() {
        return amountCondition;
    }

    public void setAmountCondition(String amountCondition) {
        this.amountCondition = amountCondition;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getComputingType() {
        return computingType;
    }

    public void setComputingType(String computingType) {
        this.computingType = computingType;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public void setMaxDiscountAmount(String maxDiscountAmount) {
        this.maxDiscountAmount = maxDiscountAmount;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getTakenStatus() {
        return takenStatus;
    }

    public void setTakenStatus(String takenStatus) {
        this.takenStatus = takenStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Returns TypeUesd only when takenStatus is exactly USED, compared case-sensitively; null,
     * empty, "used" or any other text all fall through to TypeNormal. The isEmpty check runs
     * first, so a null takenStatus never reaches equals.
     */
    public TicketStatus getCouponStatus() {
        if (!TextUtils.isEmpty(takenStatus) && takenStatus.equals("USED")) {
            return TicketStatus.TypeUesd;
        }
        return TicketStatus.TypeNormal;
    }


}
