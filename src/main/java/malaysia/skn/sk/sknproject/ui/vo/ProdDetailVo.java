/*
 * Holds one product's item and colour codes and names, plus a list of image entries, and converts
 * the four string fields to and from a string map. getHashMap and setHashMap use the same four
 * keys, so a map from one can be fed to the other to copy those fields. imgList takes no part in
 * that conversion.
 */
package malaysia.skn.sk.sknproject.ui.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class ProdDetailVo {

    String itemCd;
    String itemNm;
    String clrCd;
    String clrNm;
    ArrayList<ImgListEntity> imgList = new ArrayList<>();

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getClrCd() {
        return clrCd;
    }

    public void setClrCd(String clrCd) {
        this.clrCd = clrCd;
    }

    public String getClrNm() {
        return clrNm;
    }

    public void setClrNm(String clrNm) {
        this.clrNm = clrNm;
    }

    public ArrayList<ImgListEntity> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<ImgListEntity> imgList) {
        this.imgList = imgList;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ProdDetailVo and is created
     * through one, as in outer.new ImgListEntity().
     */
    public class ImgListEntity {

        String afileNo;
        String afilePath;

        public String getAfileNo() {
            return afileNo;
        }

        public void setAfileNo(String afileNo) {
            this.afileNo = afileNo;
        }

        public String getAfilePath() {
            return afilePath;
        }

        public void setAfilePath(String afilePath) {
            this.afilePath = afilePath;
        }

    }

    /**
     * Builds a new map on each call, so editing it leaves this object unchanged; a null field is
     * stored as a null value under its key.
     */
    public HashMap<String,String> getHashMap(){
        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put("itemCd", itemCd);
        hashMap.put("itemNm", itemNm);
        hashMap.put("clrCd", clrCd);
        hashMap.put("clrNm", clrNm);
        return hashMap;
    }

    /**
     * All four fields are overwritten: a key missing from the map sets its field to null, and a
     * null map throws NullPointerException.
     */
    public void setHashMap(HashMap<String,String> hashMap){
        this.itemCd = hashMap.get("itemCd");
        this.itemNm = hashMap.get("itemNm");
        this.clrCd = hashMap.get("clrCd");
        this.clrNm = hashMap.get("clrNm");
    }

}
