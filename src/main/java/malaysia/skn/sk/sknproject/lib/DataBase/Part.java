package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "TB_PART")
public class Part {

    /**
     * With Room's autoGenerate, an id of 0 is treated as unset and SQLite assigns a key; under
     * PartDao's REPLACE strategy, a nonzero id overwrites the row holding that key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Grouping key for PartDao.deleteAll and selectAll; a null value matches neither query.
     */
    public String acptNo;
    public String itemCd;
    /**
     * Quantity kept as text with no numeric check.
     */
    public String qy;
    public String freeYnCd;
    public String brcdMngPrYn;
    public String prBrcd;
    public String itemTyCd;
    public String partNm;
    public String partCd;
    public String ivtMngUnit;
    /**
     * lprc, itemWhsalPrc and consumerPrc are all strings, so comparing or summing them needs
     * parsing, with null and non-numeric text handled by the caller.
     */
    public String lprc;
    public String itemWhsalPrc;
    public String consumerPrc;
    public String paidCd;
    /**
     * Also text, so any stock arithmetic is done by callers after parsing.
     */
    public String meIvtQy;
    public String showPrice;
    public String sales;

    /**
     * These accessors sit above the field they use; Room maps the field to column itemGroupCd
     * wherever it is declared in the class.
     */
    public String getItemGroupCd() {
        return itemGroupCd;
    }

    public void setItemGroupCd(String itemGroupCd) {
        this.itemGroupCd = itemGroupCd;
    }

    /**
     * Public field declared after its accessors; it becomes the itemGroupCd column of TB_PART.
     */
    public String itemGroupCd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAcptNo() {
        return acptNo;
    }

    public void setAcptNo(String acptNo) {
        this.acptNo = acptNo;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getQy() {
        return qy;
    }

    public void setQy(String qy) {
        this.qy = qy;
    }

    public String getFreeYnCd() {
        return freeYnCd;
    }

    public void setFreeYnCd(String freeYnCd) {
        this.freeYnCd = freeYnCd;
    }

    public String getBrcdMngPrYn() {
        return brcdMngPrYn;
    }

    public void setBrcdMngPrYn(String brcdMngPrYn) {
        this.brcdMngPrYn = brcdMngPrYn;
    }

    public String getPrBrcd() {
        return prBrcd;
    }

    public void setPrBrcd(String prBrcd) {
        this.prBrcd = prBrcd;
    }

    public String getItemTyCd() {
        return itemTyCd;
    }

    public void setItemTyCd(String itemTyCd) {
        this.itemTyCd = itemTyCd;
    }

    public String getPartNm() {
        return partNm;
    }

    public void setPartNm(String partNm) {
        this.partNm = partNm;
    }

    public String getPartCd() {
        return partCd;
    }

    public void setPartCd(String partCd) {
        this.partCd = partCd;
    }

    public String getIvtMngUnit() {
        return ivtMngUnit;
    }

    public void setIvtMngUnit(String ivtMngUnit) {
        this.ivtMngUnit = ivtMngUnit;
    }

    public String getLprc() {
        return lprc;
    }

    public void setLprc(String lprc) {
        this.lprc = lprc;
    }

    public String getItemWhsalPrc() {
        return itemWhsalPrc;
    }

    public void setItemWhsalPrc(String itemWhsalPrc) {
        this.itemWhsalPrc = itemWhsalPrc;
    }

    public String getConsumerPrc() {
        return consumerPrc;
    }

    public void setConsumerPrc(String consumerPrc) {
        this.consumerPrc = consumerPrc;
    }

    public String getPaidCd() {
        return paidCd;
    }

    public void setPaidCd(String paidCd) {
        this.paidCd = paidCd;
    }

    public String getMeIvtQy() {
        return meIvtQy;
    }

    public void setMeIvtQy(String meIvtQy) {
        this.meIvtQy = meIvtQy;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
