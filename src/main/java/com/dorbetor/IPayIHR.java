/*
 * Carries the merchant code, reference number and amount of one payment as plain strings, filled
 * through the setters before the object goes into an Intent; being Serializable is what lets
 * putExtra take it.
 */
package com.dorbetor;

import java.io.Serializable;

/**
 * Re-query request for IPayIHAcitivityR (Intent extra "rrr").
 */
public class IPayIHR implements Serializable {
    private String merchantCode;
    private String refNo;
    private String amount;

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
