package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "TB_GIFT")
public class Gift {
    /**
     * An id of 0 means "no key yet": the insert statement binds it through nullif(?, 0), so SQLite
     * assigns a fresh key, while a nonzero id replaces the row holding that key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Grouping key for GiftDao.deleteAll and selectAll; a null value here leaves the row
     * unreachable through those queries, because SQL equality never matches NULL.
     */
    public String acptNo;
    public String cntrNo;
    public String itemGrpCd;
    public String itemTyCd;
    public String itemCd;
    public String partSn;
    public String brcdMngPrYn;
    public String prBrcd;
    /**
     * Stored as text with no numeric check, so a value such as "2" or "abc" is accepted alike.
     */
    public String qy;
    public String freeYnCd;
    public String prsntStsCd;
    /**
     * Price and amount columns are plain strings; any arithmetic on them needs parsing by the
     * caller, which must also handle null or non-numeric text.
     */
    public String partUprc;
    public String procAmt;
    public String partDcAmt;
    public String itemNm;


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

    public String getCntrNo() {
        return cntrNo;
    }

    public void setCntrNo(String cntrNo) {
        this.cntrNo = cntrNo;
    }

    public String getItemGrpCd() {
        return itemGrpCd;
    }

    public void setItemGrpCd(String itemGrpCd) {
        this.itemGrpCd = itemGrpCd;
    }

    public String getItemTyCd() {
        return itemTyCd;
    }

    public void setItemTyCd(String itemTyCd) {
        this.itemTyCd = itemTyCd;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getPartSn() {
        return partSn;
    }

    public void setPartSn(String partSn) {
        this.partSn = partSn;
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

    public String getPrsntStsCd() {
        return prsntStsCd;
    }

    public void setPrsntStsCd(String prsntStsCd) {
        this.prsntStsCd = prsntStsCd;
    }

    public String getPartUprc() {
        return partUprc;
    }

    public void setPartUprc(String partUprc) {
        this.partUprc = partUprc;
    }

    public String getProcAmt() {
        return procAmt;
    }

    public void setProcAmt(String procAmt) {
        this.procAmt = procAmt;
    }

    public String getPartDcAmt() {
        return partDcAmt;
    }

    public void setPartDcAmt(String partDcAmt) {
        this.partDcAmt = partDcAmt;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }
}
