/*
 * Lets a user configure a Hello Magic package by customer type (new or existing), sales type
 * (rental or outright) and period, and shows the fee of the price-list row that matches.
 * initViewData sets the default choices, shows the product photo and requests the price list and
 * promotion items for itemCd. Each response and each click runs setData, which reads the selected
 * states of the option views and copies the first matching row into selectedItem. setData reads
 * the views' selected flags, not the int fields, so every setter must keep those flags up to date.
 * next adds order fields and a computed total to selectedItem and hands it, with the linked
 * promotion items, to the parent DialogHelloMagicProdSelect.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHelloMagicProdSelect extends FragmentBase implements View.OnClickListener {
    
    /**
     * Both come from the fragment arguments in initData. itemCd filters the price-list request,
     * and fileUrl, when non-empty, is loaded into photoIv.
     */
    private String itemCd, fileUrl;
    private ImageView photoIv;
    private LinearLayout newLl, userLl;
    private TextView newTv, userTv;
    private LinearLayout rentalLl, outrightLl;
    private TextView rentalTv, outrightTv;
    private LinearLayout years5Ll, years3Ll, year1Ll;
    private TextView years5Tv, years3Tv, year1Tv;
    private TextView contractPeriodTitleTv, rentalFeeTitleTv;
    private TextView feeTv, cycleTv, detailFeeTv, freeTrialTv;
    private TextView uponConfirmationTv, uponSubTv, requiredTv;
    private Button nextBtn;
    
    /**
     * The current choice of each option group. The TYPE_ values are only tags compared in the
     * setters, and setData never reads these ints, only the selected state of the option layouts.
     */
    private int TYPE_NEW=0, TYPE_USER=1, customerType=TYPE_NEW;
    private int TYPE_RENTAL=0, TYPE_OUTRIGHT=1, salesType=TYPE_RENTAL;
    private int TYPE_5_YEARS=0, TYPE_3_YEARS=1, TYPE_1_YEAR=2, contractPeriod=TYPE_5_YEARS;
    
    /**
     * The price-list row matching the current options. setData copies it in, leaving it empty when
     * nothing matches, and next extends it with order fields. next only proceeds when it is
     * non-empty.
     */
    private HashMap<String, String> selectedItem = new HashMap<>();
    /**
     * Promotion items from the last price-list response; next picks those whose prcPlcNo equals
     * the selected row's.
     */
    private ArrayList<HashMap<String, String>> mPrsntPrmtArrayList = new ArrayList<>();
    /**
     * Price-list rows from the last response. setData scans them in order, so the first row
     * matching all three codes wins.
     */
    private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();
    
    @Override
    public void initData() {
        // Without arguments both fields stay null. The request then sends itemCd through
        // Define.nullCheck, and no photo is loaded.
        Bundle bundle = getArguments();
        if(bundle != null){
            itemCd = bundle.getString("itemCd");
            fileUrl = bundle.getString("fileUrl");
        }
    }
    
    @Override
    public void initView(View v) {
        photoIv = v.findViewById(R.id.iv_hello_magic_prod_select_photo);
        newLl = v.findViewById(R.id.ll_hello_magic_prod_select_new);
        newTv = v.findViewById(R.id.tv_hello_magic_prod_select_new);
        userLl = v.findViewById(R.id.ll_hello_magic_prod_select_user);
        userTv = v.findViewById(R.id.tv_hello_magic_prod_select_user);
        rentalLl = v.findViewById(R.id.ll_hello_magic_prod_select_rental);
        rentalTv = v.findViewById(R.id.tv_hello_magic_prod_select_rental);
        outrightLl = v.findViewById(R.id.ll_hello_magic_prod_select_outright);
        outrightTv = v.findViewById(R.id.tv_hello_magic_prod_select_outright);
        years5Ll = v.findViewById(R.id.ll_hello_magic_prod_select_5years);
        years5Tv = v.findViewById(R.id.tv_hello_magic_prod_select_5years);
        years3Ll = v.findViewById(R.id.ll_hello_magic_prod_select_3years);
        years3Tv = v.findViewById(R.id.tv_hello_magic_prod_select_3years);
        year1Ll = v.findViewById(R.id.ll_hello_magic_prod_select_1year);
        year1Tv = v.findViewById(R.id.tv_hello_magic_prod_select_1year);
        contractPeriodTitleTv = v.findViewById(R.id.tv_hello_magic_prod_select_contract_period);
        rentalFeeTitleTv = v.findViewById(R.id.tv_hello_magic_prod_select_rental_fee);
        feeTv = v.findViewById(R.id.tv_hello_magic_prod_select_fee);
        cycleTv = v.findViewById(R.id.tv_hello_magic_prod_select_cycle);
        detailFeeTv = v.findViewById(R.id.tv_hello_magic_prod_select_detail_fee);
        freeTrialTv = v.findViewById(R.id.tv_hello_magic_prod_select_free_trial);
        uponConfirmationTv = v.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation);
        uponSubTv = v.findViewById(R.id.tv_hello_magic_prod_select_upon_confirmation_sub);
        requiredTv = v.findViewById(R.id.tv_hello_magic_prod_select_required);
        nextBtn = v.findViewById(R.id.next);
        
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // All seven option layouts share onClick, which updates the selection and then recomputes
        // the shown fee.
        newLl.setOnClickListener(this);
        userLl.setOnClickListener(this);
        rentalLl.setOnClickListener(this);
        outrightLl.setOnClickListener(this);
        years5Ll.setOnClickListener(this);
        years3Ll.setOnClickListener(this);
        year1Ll.setOnClickListener(this);
    }
    
    /**
     * Builds the order hand-off for the parent dialog from the row chosen by setData.
     */
    private void next() {
        if(selectedItem.size() > 0){
            // Order fields are added to the selected row map itself. setData clears that map on
            // the next option change, so these fields only last until then.
            selectedItem.put("saleSeNm", selectedItem.get("pkgSaleSeNm"));
            selectedItem.put("ordQy", "1");
            selectedItem.put("newCustTy", newLl.isSelected() ? "Y" : "N");
            selectedItem.put("isHelloMagic", "Y");
            selectedItem.put("qty", "1");
            // qty is set to 1 just above, so calculate multiplies by 1 and the total equals the
            // summed fees.
            String total = calculate();
            selectedItem.put("ordFee", total);
            
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            // Collects the promotion items tied to the chosen price plan and copies itemQy into
            // tmpQy on those maps, so the change also stays in mPrsntPrmtArrayList.
            String compareNo = selectedItem.get("prcPlcNo");
            for(HashMap<String, String> prmt : mPrsntPrmtArrayList){
                if(compareNo.equals(prmt.get("prcPlcNo"))){
                    prmt.put("tmpQy", prmt.get("itemQy"));
                    list.add(prmt);
                }
            }
            
            ((DialogHelloMagicProdSelect)getParentFragment()).next(selectedItem, list);
        }else{
            // Reached when no price-list row matched the current options or the list has not
            // arrived yet.
            new DialogMessage(getContext()).simpleAlert("====== NO DATA ======");
        }
    }
    
    @Override
    public void initViewData() {
        // Defaults are new customer, rental and 5 years. setSalesType(rental) already selects 5
        // years, and the following call repeats it from the field's initial value.
        setCustomerType(customerType);
        setSalesType(salesType);
        setContractPeriod(contractPeriod);
        
        if(!TextUtils.isEmpty(fileUrl)){
            Glide.with(getContext()).load(fileUrl).into(photoIv);
        }
    
        // Runs before the request so that, on the first pass, the fee views start blank while
        // mArrayList is still empty.
        setData();
        // The list arrives asynchronously, and its callback runs setData again.
        selectPrmtPrcList();
    }
    
    /**
     * Requests the Hello Magic price list and promotion items for itemCd, with a loading indicator
     * shown until the callback finishes.
     */
    private void selectPrmtPrcList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkgSeCd", "P1002"); // Hello Magic
        map.put("itemCd", Define.nullCheck(itemCd));
    
        Define.addLoading(getContext(), null);
        ConnectValue cv=new ConnectValue(getContext());
        cv.addConnectMapAll("cond", map);
        new ApiSD(getContext()).selectPrmtPrcList(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String r, StringBuffer err) {
                // When validResultData returns null, the lists and the shown fee are left
                // unchanged; the loading indicator is removed either way.
                JSONObject r_data=Define.validResultData(FragmentHelloMagicProdSelect.context, r, err);
                if(r_data != null){
                    JSONArray arr = r_data.optJSONArray("list");
                    JSONArray prsntPrmtItemList = r_data.optJSONArray("prsntPrmtItemList");
                    
                    // Both lists are replaced rather than appended, so repeated requests don't
                    // pile up rows.
                    if(mArrayList.size() > 0) mArrayList.clear();
                    if(mPrsntPrmtArrayList.size() > 0) mPrsntPrmtArrayList.clear();
    
                    mArrayList.addAll(Define.jsonArrayToArrayList(arr));
                    mPrsntPrmtArrayList.addAll(Define.jsonArrayToArrayList(prsntPrmtItemList));
                    // Recomputes the match against the new rows using whatever options are
                    // selected now.
                    setData();
                }
    
                Define.removeLoading();
            }
        });
    }
    
    /**
     * Maps the selected option views to three codes, picks the first matching price-list row and
     * fills the fee views from it.
     */
    private void setData() {
        // Cleared first so that a failed match leaves selectedItem empty, which blocks next.
        selectedItem.clear();
        
        String tgtCustSeCd = newLl.isSelected() ? "10" : "20"; // 10: new customer, 20: existing user
        String pkgSaleSeCd = rentalLl.isSelected() ? "10" : "20"; // 10: rental, 20: outright
        // Rental only offers 5 years, so its period stays 60. Outright uses 24 (1 year) or 48 for
        // new customers, and 36 (1 year) or 60 for existing ones. Example: outright, existing
        // customer, 3 years selected gives tgtCustSeCd 20, pkgSaleSeCd 20 and agrPd 60, compared
        // against svcPdCd.
        String agrPd = "60"; // 5 years
        if(!rentalLl.isSelected()){ // Outright
            if(newLl.isSelected()){
                agrPd = year1Ll.isSelected() ? "24" : "48";
            }else if(year1Ll.isSelected()){
                agrPd = "36";
            }
        }
        
        // Rental matches the period against agrPd, outright against svcPdCd
        for(HashMap<String, String> prmt : mArrayList){
            if(rentalLl.isSelected()){ // Use field, agrPd
                if(tgtCustSeCd.equals(prmt.get("tgtCustSeCd")) &&
                        pkgSaleSeCd.equals(prmt.get("pkgSaleSeCd")) &&
                        agrPd.equals(prmt.get("agrPd"))){
                    selectedItem.putAll(prmt);
                    break;
                }
            }else{ // Use field, svcPdCd
                if(tgtCustSeCd.equals(prmt.get("tgtCustSeCd")) &&
                        pkgSaleSeCd.equals(prmt.get("pkgSaleSeCd")) &&
                        agrPd.equals(prmt.get("svcPdCd"))){
                    selectedItem.putAll(prmt);
                    break;
                }
            }
        }
    
        // Rental shows rentFee per month and outright shows saleFee once. The cycle, period and
        // discount texts are filled the same way in both branches.
        if(selectedItem.size() > 0){
            if(rentalLl.isSelected()){ // Rental
                feeTv.setText("RM" + selectedItem.get("rentFee") + "/month");
                cycleTv.setText("(Service Cycle: every " + selectedItem.get("svcCycleNm") + ")");
                detailFeeTv.setText("RM" + selectedItem.get("rentFee") + "/month");
                // The free-trial text is fixed and not read from the row.
                freeTrialTv.setText("1 MONTH");
                uponConfirmationTv.setText(selectedItem.get("svcPdNm"));
                uponSubTv.setText("└ " + selectedItem.get("tmeDcNm"));
            }else{ // Outright
                feeTv.setText("RM" + selectedItem.get("saleFee"));
                cycleTv.setText("(Service Cycle: every " + selectedItem.get("svcCycleNm") + ")");
                detailFeeTv.setText("RM" + selectedItem.get("saleFee"));
                freeTrialTv.setText("1 MONTH");
                uponConfirmationTv.setText(selectedItem.get("svcPdNm"));
                uponSubTv.setText("└ " + selectedItem.get("tmeDcNm"));
            }
        }else{
            // No matching row, so all fee texts are blanked and no stale price stays on screen.
            feeTv.setText("");
            cycleTv.setText("");
            detailFeeTv.setText("");
            freeTrialTv.setText("");
            uponConfirmationTv.setText("");
            uponSubTv.setText("");
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each case only updates the option views. Ids outside these seven change nothing and fall
        // through to the recompute.
        switch (v.getId()){
            case R.id.ll_hello_magic_prod_select_new:
                setCustomerType(TYPE_NEW);
                break;
            case R.id.ll_hello_magic_prod_select_user:
                setCustomerType(TYPE_USER);
                break;
            case R.id.ll_hello_magic_prod_select_rental:
                setSalesType(TYPE_RENTAL);
                break;
            case R.id.ll_hello_magic_prod_select_outright:
                setSalesType(TYPE_OUTRIGHT);
                break;
            case R.id.ll_hello_magic_prod_select_5years:
                setContractPeriod(TYPE_5_YEARS);
                break;
            case R.id.ll_hello_magic_prod_select_3years:
                setContractPeriod(TYPE_3_YEARS);
                break;
            case R.id.ll_hello_magic_prod_select_1year:
                setContractPeriod(TYPE_1_YEAR);
                break;
        }
        
        // Runs after every click, so the shown fee always follows the latest selection.
        setData();
    }
    
    /**
     * Selects exactly one of the two customer options, layout and label together. A type other
     * than these two leaves the views alone but is still stored.
     */
    private void setCustomerType(int type){
        if(type == TYPE_NEW){
            newLl.setSelected(true);
            newTv.setSelected(true);
            userLl.setSelected(false);
            userTv.setSelected(false);
            // INVISIBLE keeps the notice's space, so the layout does not shift when toggling; the
            // notice shows only for existing users.
            requiredTv.setVisibility(View.INVISIBLE);
        }else if(type == TYPE_USER){
            newLl.setSelected(false);
            newTv.setSelected(false);
            userLl.setSelected(true);
            userTv.setSelected(true);
            requiredTv.setVisibility(View.VISIBLE);
        }
        
        customerType = type;
    }
    
    /**
     * Switching sales type swaps the section titles and resets the period: rental to 5 years,
     * outright to 1 year.
     */
    private void setSalesType(int type){
        if(type == TYPE_RENTAL){
            rentalLl.setSelected(true);
            rentalTv.setSelected(true);
            outrightLl.setSelected(false);
            outrightTv.setSelected(false);
            contractPeriodTitleTv.setText("CONTRACT PERIOD");
            rentalFeeTitleTv.setText("RENTAL FEE");
            setContractPeriod(TYPE_5_YEARS);
        }else if(type == TYPE_OUTRIGHT){
            rentalLl.setSelected(false);
            rentalTv.setSelected(false);
            outrightLl.setSelected(true);
            outrightTv.setSelected(true);
            contractPeriodTitleTv.setText("SERVICE PERIOD");
            rentalFeeTitleTv.setText("OUTRIGHT PRICE");
            setContractPeriod(TYPE_1_YEAR);
        }
        
        salesType = type;
    }
    
    /**
     * Shows only the options valid for the period: 5 years alone, or the 3-year and 1-year pair
     * with the chosen one selected. It does not store the period in contractPeriod.
     */
    private void setContractPeriod(int period){
        // All three are hidden first, so only the branch below decides which are visible.
        years5Ll.setVisibility(View.GONE);
        years3Ll.setVisibility(View.GONE);
        year1Ll.setVisibility(View.GONE);
        
        if(period == TYPE_5_YEARS){
            years5Ll.setVisibility(View.VISIBLE);
            years5Ll.setSelected(true);
            years5Tv.setSelected(true);
        }else{
            // years5Ll keeps its selected flag here but is hidden, and setData does not read it.
            years3Ll.setVisibility(View.VISIBLE);
            year1Ll.setVisibility(View.VISIBLE);
            if(period == TYPE_3_YEARS){
                years3Ll.setSelected(true);
                years3Tv.setSelected(true);
                year1Ll.setSelected(false);
                year1Tv.setSelected(false);
            }else if(period == TYPE_1_YEAR){
                years3Ll.setSelected(false);
                years3Tv.setSelected(false);
                year1Ll.setSelected(true);
                year1Tv.setSelected(true);
            }
        }
    }
    
    @Override
    public int getXmlLayout() {
        return R.layout.screen_hello_magic_prod_select;
    }
    
    /**
     * Builds the order total. regfee, istct, saleFee and prepayFee are always added, and rentFee
     * only when there is no positive prepayment. The sum is then multiplied by qty and formatted
     * with two decimals.
     */
    private String calculate() {
        float regFee=getFloat(selectedItem, "regfee"); // 서비스등록수수료
        float istct=getFloat(selectedItem, "istct");  // 면허세
        float dfee=getFloat(selectedItem, "dfee"); // 배달운송료
        float saleFee=getFloat(selectedItem, "saleFee");
        float rentFee=getFloat(selectedItem, "rentFee");
        float prepayFee=getFloat(selectedItem, "prepayFee");
    
        float total=0;
        total+=regFee;
        total+=istct;
        total+=saleFee;
        total+=prepayFee;
        // Example: regfee 100, rentFee 50 and other fees 0 give 150. With prepayFee 300 the rent
        // is dropped and the total is 400.
        if(prepayFee > 0 == false){
            total+=rentFee;
        }
    
        float qty=getFloat(selectedItem, "qty");
        total*=qty;
    
        // String.format uses the default locale, so the decimal separator follows the device
        // setting; 150 becomes 150.00.
        return String.format("%.2f", total);
    }
    
    /**
     * Missing keys and unparsable text both return 0, because Float.parseFloat throws on null or
     * bad input and any exception is swallowed.
     */
    private float getFloat(HashMap<String, String> map, String key){
        try {
            return Float.parseFloat(map.get(key));
        } catch (Exception e) {
        }
        return 0f;
    }
}
