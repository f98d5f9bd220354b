/*
 * Carries gift data as plain string maps: a list of price policy rows and a list of GiftEntity
 * objects, each pairing a gift list with a giftSelect list. Nothing here links the two outer lists
 * or checks map keys. The getters return the stored lists themselves rather than copies, so
 * changes made through a returned list show up in this object.
 */
package malaysia.skn.sk.sknproject.ui.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class GiftVo {

    ArrayList<HashMap<String, String>> pricePolicyList = new ArrayList<>();
    ArrayList<GiftEntity> giftEntityArrayList = new ArrayList<>();

    public ArrayList<HashMap<String, String>> getPricePolicyList() {
        return pricePolicyList;
    }

    public void setPricePolicyList(ArrayList<HashMap<String, String>> pricePolicyList) {
        this.pricePolicyList = pricePolicyList;
    }

    public ArrayList<GiftEntity> getGiftEntityArrayList() {
        return giftEntityArrayList;
    }

    public void setGiftEntityArrayList(ArrayList<GiftEntity> giftEntityArrayList) {
        this.giftEntityArrayList = giftEntityArrayList;
    }

    public static class GiftEntity{
        ArrayList<HashMap<String, String>> gift = new ArrayList<>();
        ArrayList<HashMap<String, String>> giftSelect = new ArrayList<>();

        /**
         * A null argument leaves that field at its empty default list, so both getters return a
         * non-null list right after construction; the setters below assign whatever they are
         * given, null included.
         */
        public GiftEntity(ArrayList<HashMap<String, String>> gift, ArrayList<HashMap<String, String>> giftSelect){
            if (gift != null) {
                this.gift = gift;
            }
            if (giftSelect != null) {
                this.giftSelect = giftSelect;
            }
        }

        public ArrayList<HashMap<String, String>> getGift() {
            return gift;
        }

        public void setGift(ArrayList<HashMap<String, String>> gift) {
            this.gift = gift;
        }

        public ArrayList<HashMap<String, String>> getGiftSelect() {
            return giftSelect;
        }

        public void setGiftSelect(ArrayList<HashMap<String, String>> giftSelect) {
            this.giftSelect = giftSelect;
        }
    }
}
