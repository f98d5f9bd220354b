/*
 * Mutable holder for a card tokenization result: action type, token id, card holder name and
 * number, bank, country and a bind-card error text. Fields start null and carry no validation.
 * Package-private access lets same-package code read or write them without the accessors.
 */
package com.dorbetor.obj;

public class MCTokenizationRet {
    String actionType;
    String tokenId;
    String ccName;
    String ccNo;
    String SBankName;
    String SCountry;
    String BindCardErrDesc;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public String getCcNo() {
        return ccNo;
    }

    public void setCcNo(String ccNo) {
        this.ccNo = ccNo;
    }

    public String getSBankName() {
        return SBankName;
    }

    public void setSBankName(String SBankName) {
        this.SBankName = SBankName;
    }

    public String getSCountry() {
        return SCountry;
    }

    public void setSCountry(String SCountry) {
        this.SCountry = SCountry;
    }

    public String getBindCardErrDesc() {
        return BindCardErrDesc;
    }

    /**
     * The parameter differs from the field only by case, so the assignment needs no this
     * qualifier.
     */
    public void setBindCardErrDesc(String bindCardErrDesc) {
        BindCardErrDesc = bindCardErrDesc;
    }
}
