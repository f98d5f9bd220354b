/*
 * Collects payment card details in a full-screen dialog, shows totals computed from the product
 * rows passed in, and hands the entered values to a caller-supplied listener. The constructor
 * inflates the views and copies the rows. The setters then adjust the name, membership layout and
 * cross-package flag. Picker popups write their choice into button texts and into the
 * selected-bank and selected-deduction maps. On save, saveRps first sets isCardValid, then
 * validationCheck reads it together with the button texts. Only when every check passes is a
 * CardInfoVo built, sent to the listener, and the dialog dismissed.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.fi;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.utils.CreditCardNumberTextWatcher;
import malaysia.skn.sk.sknproject.utils.CreditCardType;
import malaysia.skn.sk.sknproject.utils.UtilsItem;

/**
 * Every view field below is filled by initView in the constructor, so any setter that touches
 * views is only usable after construction.
 */
public class DialogCardInfoRps extends Dialog {

    /**
     * Holds the card number as typed; saveRps and getCardInfo strip '-' characters before using
     * it.
     */
    EditText ccPan2Et;
    TextView usernameEt;

    Button ccMonthBtn;
    Button ccYearBtn;
    Button bankBtn;
    Button deductionMethodBtn;
    Button saveRpsBtn;

    TextView payRps;
    TextView payMonthlyRps;
    TextView payMonthlyMembershipRps;

    /**
     * Error labels that validationCheck shows or hides per field; tvCardNumberError is also passed
     * to the number watcher.
     */
    TextView tvBankError;
    TextView tvCcMonthError;
    TextView tvCardNumberError;
    TextView tvDeductionMth;
    LinearLayout llOrderPayment;
    LinearLayout llRentalFee;
    LinearLayout llMembershipFee;

    Activity mActivity;
    /**
     * Each map is null until the user picks from its popup; getCardInfo then sends an empty string
     * for that field.
     */
    HashMap<String, String> mSelectedBank;
    HashMap<String, String> mSelectedDeductionMethod;

    /**
     * While true, saveRps still validates but neither calls the listener nor dismisses the dialog.
     */
    private boolean isSending = false;

    /**
     * Written by saveRps immediately before validationCheck reads it, so the order of those two
     * steps matters.
     */
    private boolean isCardValid = false;
    private String getCardNum = "";
    private boolean isMembership = false;
    private boolean isCrossPackage = false;

    /**
     * Only the "custNm" entry is used; a null map leaves the name label unchanged.
     */
    public void setData(HashMap<String, String> item) {
        if(item != null) {
            usernameEt.setText(item.get("custNm"));
        }
    }

    /**
     * Own list, filled by addAll, so the caller's list can change later without altering the
     * totals; the maps inside are the same objects.
     */
    ArrayList<HashMap<String,String>> arrayProductData = new ArrayList<HashMap<String, String>>();

    /**
     * A null argument keeps the previous value; the flag is read only when the deduction popup is
     * opened.
     */
    public void setIsCrossPackage(Boolean _isCrossPackage) {
        if(_isCrossPackage != null) {
            isCrossPackage = _isCrossPackage;
        }
    }


    /**
     * Assigned in the constructor after initView; the value "2001" makes the deduction choices
     * display as "Credit Card".
     */
    String mCustTyDtlCd = "";
    /**
     * The constructor computed the membership label while isMembership was still false, so this
     * recomputes it. For example, rows with rentFee 50 and ordQy 2 first show "RM 100.00"; rows
     * with mbrshFee 30 and 20 then show "RM 50.00". A null argument changes neither the flag nor
     * the layout.
     */
    public void setIsMembership(Boolean _isMembership) {
        if(_isMembership != null) {
            this.isMembership = _isMembership;

            if(isMembership){ // membership
                llOrderPayment.setVisibility(View.GONE);
                llRentalFee.setVisibility(View.GONE);
                llMembershipFee.setVisibility(View.VISIBLE);

                payMonthlyMembershipRps.setText("RM " + calculateRentalFee());
            }else{
                llOrderPayment.setVisibility(View.VISIBLE);
                llRentalFee.setVisibility(View.VISIBLE);
                llMembershipFee.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from saveRps with this dialog and the collected values, just before the dialog
     * dismisses itself.
     */
    public interface OnRequestSuccessListener {
        void onRequestSuccess(Dialog dialog, CardInfoVo vo);
    }

    /**
     * The order is initView, then initData, then storing the customer type code, so nothing in
     * initView may read mCustTyDtlCd.
     */
    public DialogCardInfoRps(Activity activity, ArrayList<HashMap<String, String>> arrayProductDataParam, String custTyDtlCd, OnRequestSuccessListener listener) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        mListener = listener;
        initView(arrayProductDataParam);
        initData();
        mCustTyDtlCd = custTyDtlCd;
    }

    private void initData() {
    }

    /**
     * Sets up the title, close button, pickers and save button, and fills the totals from the
     * copied product rows.
     */
    private void initView(ArrayList<HashMap<String, String>> arrayProductDataParam) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_card_info_rps);

        ((TextView) findViewById(R.id.app_bar_title)).setTag("CM0095");

        // A null list leaves arrayProductData empty, so every total below shows "RM 0.00".
        if(arrayProductDataParam != null) {
            arrayProductData.addAll(arrayProductDataParam);
        }

        ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(getContext(),
                "CM0095"));
        View btnClose = findViewById(R.id.app_bar_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before leaving the dialog or opening a popup; the same
                // call precedes each picker below.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismiss();
            }
        });

        ccPan2Et = (EditText) findViewById(R.id.et_card_info_cc_pan_rps_2);

        tvCardNumberError = (TextView) findViewById(R.id.tv_card_number_error);
        // The watcher is given the error label so it can react while the number is being typed.
        CreditCardNumberTextWatcher ccNumTextWatcher = new CreditCardNumberTextWatcher(ccPan2Et,tvCardNumberError);
        ccPan2Et.addTextChangedListener(ccNumTextWatcher);

        ccMonthBtn = (Button) findViewById(R.id.btn_card_info_cc_month_rps);
        ccMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                showDialogMonth();
            }
        });

        ccYearBtn = (Button) findViewById(R.id.btn_card_info_cc_year_rps);
        ccYearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                showDialogYear();
            }
        });

        usernameEt = (TextView) findViewById(R.id.et_card_info_username_rps);

        bankBtn = (Button) findViewById(R.id.btn_card_info_bank_rps);
        bankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                showBankCombo();
            }
        });

        deductionMethodBtn = (Button) findViewById(R.id.btn_deduction_method_rps);
        deductionMethodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                showDeductionMethod();
            }
        });

        saveRpsBtn = (Button) findViewById(R.id.saveRpsBtn);
        saveRpsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRps();
            }
        });


        // The totals are computed once here; nothing below recomputes them except setIsMembership.
        payRps = (TextView) findViewById(R.id.payRps);
        payRps.setText("RM " + calculateOrderPayment());


        payMonthlyRps = (TextView) findViewById(R.id.payMonthlyRps);
        payMonthlyRps.setText("RM " + calculateRentalFee());

        // At this point isMembership is false, so this label shows the rent-based sum until
        // setIsMembership(true) replaces it.
        payMonthlyMembershipRps = (TextView) findViewById(R.id.payMonthlyMembershipRps);
        payMonthlyMembershipRps.setText("RM " + calculateRentalFee());

        System.out.println("calculateRentalFee(): " + calculateRentalFee() + " & arrayProductData: " + arrayProductData);


        tvBankError = (TextView) findViewById(R.id.tv_bank_error);
        tvCcMonthError = (TextView) findViewById(R.id.tv_cc_month_error);
        tvDeductionMth = (TextView) findViewById(R.id.tv_deduction_method_error);

        // These layouts are looked up last; setIsMembership depends on them, so it must not run
        // before initView has finished.
        llOrderPayment = (LinearLayout) findViewById(R.id.orderPayment);
        llRentalFee = (LinearLayout) findViewById(R.id.rentalFee);
        llMembershipFee = (LinearLayout) findViewById(R.id.membershipFee);
    }

    /**
     * Elapsed-realtime time of the last accepted save tap; 0 lets the first tap through.
     */
    long mLastClickTime = 0;
    private void saveRps(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Taps within 3000 ms of the last accepted one are dropped, even if that tap failed
        // validation. A tap at 1000 ms followed by one at 3500 ms ignores the second, because 2500
        // < 3000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 3000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // For example, "4111-1111-1111-1111" becomes the 16-digit string passed to type detection
        // and the Luhn check.
        getCardNum = ccPan2Et.getText().toString().replace("-","");

        CreditCardType cardType = CreditCardType.detect(getCardNum);

        if(getCardNum.length() == 0 ){
            isCardValid = false;
        }else{
            // Only types whose image resource is "icon_visa" or "icon_mastercard" can pass. They
            // need at least 16 digits and a passing Luhn check. An empty number, an undetected
            // type or any other type leaves isCardValid false.
            if(cardType != null) {
                if (cardType.getImageResourceName().equals("icon_visa")) {
                    if (getCardNum.length() < 16) {
                        isCardValid = false;
                    } else {
                        Boolean isValid = UtilsItem.INSTANCE.checkLuhn(getCardNum);
                        if (isValid) {
                            isCardValid = true;
                        } else {
                            isCardValid = false;
                        }
                    }
                } else if (cardType.getImageResourceName().equals("icon_mastercard")) {
                    if (getCardNum.length() < 16) {
                        isCardValid = false;
                    } else {
                        Boolean isValid = UtilsItem.INSTANCE.checkLuhn(getCardNum);
                        if (isValid) {
                            isCardValid = true;
                        } else {
                            isCardValid = false;
                        }
                    }
                } else {
                    isCardValid = false;
                }
            }else{
                isCardValid = false;
            }
        }

        // Runs every field check even when the card number has already failed, so all error labels
        // are refreshed in one tap.
        Boolean validationCheck = validationCheck();

        // The listener receives a freshly built CardInfoVo; the dialog closes even when no
        // listener was given.
        if(validationCheck && !isSending) {
            if (mListener != null) {
               mListener.onRequestSuccess(DialogCardInfoRps.this, getCardInfo());
            }

            dismiss();
        }
    }


    /**
     * Yields one entry per product row, holding a null wherever a row lacks the "itemMngOrgz" key.
     */
    public ArrayList<String> listSelectedItemsMngOrgz(){
        ArrayList<String> arrayListSelectedItemsMngOrgz = new ArrayList<>();

        if(arrayProductData != null) {
            for (HashMap<String, String> tempSelectedItem : arrayProductData) {
                arrayListSelectedItemsMngOrgz.add(tempSelectedItem.get("itemMngOrgz"));
            }
        }

        return arrayListSelectedItemsMngOrgz;
    }

    /**
     * For each row, sums regfee, istct, saleFee and prepayFee, plus rentFee only when prepayFee is
     * 0, then multiplies by ordQy. With regfee 100, istct 50, saleFee 0, prepayFee 0, rentFee 80
     * and ordQy 2, the row adds (100+50+0+0+80)*2 = 460, giving "460.00".
     */
    public String calculateOrderPayment(){
        float paymentForOrder = 0.00f;

        if(arrayProductData != null) {
            for (HashMap<String, String> tempItem : arrayProductData) {
                float regFee = getFloat(tempItem, "regfee");
                float intFee = getFloat(tempItem, "istct");
                float depFee = getFloat(tempItem, "dfee");
                float salFee = getFloat(tempItem, "saleFee");
                float rentFee = getFloat(tempItem, "rentFee");
                float prepayFee = getFloat(tempItem, "prepayFee");
                float ordQy = getFloat(tempItem, "ordQy");

                // A positive prepayFee replaces rentFee in the row sum: prepayFee 120 with rentFee
                // 80 adds 120, not 200, per unit.
                paymentForOrder += (regFee + intFee + salFee + prepayFee + (prepayFee > 0 ? 0.00f : rentFee)) * ordQy;
            }
        }

        // Formatted to two decimals with the default locale.
        return String.format("%.2f", paymentForOrder);
    }

    /**
     * Without membership, sums rentFee*ordQy over the rows. With membership, it sums mbrshFee per
     * row and ignores ordQy, so two rows of 30 with ordQy 3 still give "60.00".
     */
    private String calculateRentalFee(){
        float rentalFee = 0.00f;

        if(arrayProductData != null) {
            if(!isMembership){
                for (HashMap<String, String> tempItem : arrayProductData) {
                    float rentFee = getFloat(tempItem, "rentFee");
                    float ordQy = getFloat(tempItem, "ordQy");

                    rentalFee += rentFee * ordQy;
                }
            }else{
                for (HashMap<String, String> tempItem : arrayProductData) {
                    float memFee = getFloat(tempItem, "mbrshFee");

                    rentalFee += memFee;
                }
            }
        }

        return String.format("%.2f", rentalFee);
    }

    /**
     * A missing key makes parseFloat receive null and throw; that error, like any non-numeric
     * text, is caught and yields 0. Callers therefore never fail on incomplete rows.
     */
    private float getFloat( HashMap<String, String> item, String key) {
        float res = 0.00f;

        try {
            String tempStr = item.get(key);
            res = Float.parseFloat(tempStr);
        } catch (Exception exception) {
            res = 0.00f;
        }

        return res;
    }

    /**
     * Reads the deduction and bank codes from the "cmCd" entry of the picked maps. The month and
     * year are the button texts as shown.
     */
    private CardInfoVo getCardInfo() {
        CardInfoVo vo = new CardInfoVo();
        vo.setDeductionMethodRps(mSelectedDeductionMethod == null ? "" : mSelectedDeductionMethod.get("cmCd"));
        vo.setUserNameRps(usernameEt.getText().toString());
        vo.setCcPanRps(ccPan2Et.getText().toString().replace("-",""));
        vo.setBankRps(mSelectedBank != null ? mSelectedBank.get("cmCd") : "");
        vo.setCcMonthRps(ccMonthBtn.getText().toString());
        vo.setCcYearRps(ccYearBtn.getText().toString());
        return vo;
    }


    /**
     * Collects error codes for empty or unpicked fields and an expiry error string. The result is
     * true only when the list is empty and the string is "".
     */
    private boolean validationCheck() {
        List<String> needMoreInfoIdList = new ArrayList<>();
        String needValidateInfoString = "";
        boolean isValidated = false;

        // A picker button whose text still equals the text for code OD0078 counts as not chosen.
        String dropDownDefaultString = Define.getTextFromCode(mActivity, "OD0078");

        // deduction method
        if (deductionMethodBtn.getText().toString().equals(dropDownDefaultString)) {
            needMoreInfoIdList.add("OD0092");

            // show error
            tvDeductionMth.setVisibility(View.VISIBLE);
            tvDeductionMth.setText("Please choose a Deduction Method");
        } else {
            tvDeductionMth.setVisibility(View.INVISIBLE);
        }

        // user name
        if (TextUtils.isEmpty(usernameEt.getText().toString())) {
            needMoreInfoIdList.add("FI4007");
        }

        // cc pan
        if (TextUtils.isEmpty(ccPan2Et.getText().toString())) {
            needMoreInfoIdList.add("FI4002");

            // show error
            tvCardNumberError.setVisibility(View.VISIBLE);
            tvCardNumberError.setText("Please key in Card Number");
        } else {
            // A non-empty number that saveRps judged invalid also fails, but the number error
            // label is not changed here.
            if(!isCardValid){
                needMoreInfoIdList.add("FI4002");
            }
        }

        // bank
        if (bankBtn.getText().toString().equals(dropDownDefaultString)) {
            needMoreInfoIdList.add("FI4005");

            // show error
            tvBankError.setVisibility(View.VISIBLE);
            tvBankError.setText("Please choose a Bank");
        } else {
            tvBankError.setVisibility(View.INVISIBLE);
        }

        // cc expiry month and year
        if (ccYearBtn.getText().toString().equals(dropDownDefaultString) || ccMonthBtn.getText().toString().equals(dropDownDefaultString)) {
            needMoreInfoIdList.add("FI4003");

            // show error
            tvCcMonthError.setVisibility(View.VISIBLE);
            tvCcMonthError.setText("Please choose an Expiry Date");
        } else {
            // Reached only when both buttons differ from the default text; the pickers set them to
            // two-digit strings such as "07" and "27".
            int cardExpiryYear = Integer.parseInt(ccYearBtn.getText().toString());
            int cardExpiryMonth = Integer.parseInt(ccMonthBtn.getText().toString());

            // Two-digit year so it compares directly with the picked year strings.
            int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

            tvCcMonthError.setVisibility(View.INVISIBLE);

            // A picked year before the current two-digit year fails at once; any other year is
            // checked month by month in isCardDateValid.
            if(cardExpiryYear < currentYear){
                needValidateInfoString = "Year";
                // show error
                tvCcMonthError.setVisibility(View.VISIBLE);
                tvCcMonthError.setText("We can't process cards with less than 6 months of validity.");
            }else if(!isCardDateValid(cardExpiryMonth,cardExpiryYear)){
                needValidateInfoString = "Card Expired";
                // show error
                tvCcMonthError.setVisibility(View.VISIBLE);
                tvCcMonthError.setText("We can't process cards with less than 6 months of validity.");
            }
        }

        // Both helpers return true on an error, so each is negated.
        isValidated = !isNeedMoreInfoDialog(needMoreInfoIdList)
                && !isNeedValidateInfoDialog(needValidateInfoString);

        return isValidated;
    }

    /**
     * return true if the card has not expired and its expiry is at least 5 (30-day) months from today
     * @param cardExpiryMonth
     * @param cardExpiryYear
     * @return
     */
    public static boolean isCardDateValid(int cardExpiryMonth, int cardExpiryYear){
        // The expiry is taken as the first day of the expiry month, with the year as 2000 plus the
        // two-digit value and the time of day left as the current time. The gap from now is
        // counted in whole 30-day units.
        Calendar calendar = Calendar.getInstance();
        Date date = new java.util.Date();

        // get current month & year
        int curr_Year = calendar.get(Calendar.YEAR) % 100;
        int curr_Month = calendar.get(Calendar.MONTH) + 1;

        // set to the first day of the expiry month
        calendar.set(cardExpiryYear+2000, cardExpiryMonth -1, 1);

        // get date validation time span
        long getDateValidMonthTimeSpan = (calendar.getTime().getTime() - date.getTime())/(30L*24*60*60*1000);

        // With the first day of the expiry month 140 days ahead, 140/30 truncates to 4, so the
        // card fails. At 150 days the result is 5, so it passes. A past expiry gives a negative
        // span and also fails.
        if(cardExpiryYear < curr_Year){
            return false;
        }else if(cardExpiryYear == curr_Year && cardExpiryMonth < curr_Month){
            return false;
        }else if(getDateValidMonthTimeSpan < 5){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Returns false only for an empty list; any listed code makes it return true. It looks up each
     * view whose resource id name equals the code.
     */
    private boolean isNeedMoreInfoDialog(List<String> needInfoIdList){

        if (needInfoIdList.size() == 0) { return false; }
        List<String> errorMessages = new ArrayList<String>();
        for (String id : needInfoIdList) {
            int resourceID = mActivity.getResources().getIdentifier(id,"id",mActivity.getPackageName());
            TextView textView = findViewById( resourceID);
            if(textView != null){
                String errorCode = textView.getText().toString();
                errorMessages.add(errorCode);
            }
        }


        return true;
    }
    /**
     * Any non-empty text, such as "Year" or "Card Expired", counts as a date error.
     */
    protected boolean isNeedValidateInfoDialog(String cardExpiryError){
        boolean isDateValidationError = !cardExpiryError.equals("");

        return isDateValidationError;
    }

    /**
     * Loads deduction codes of group FI023 and keeps only those allowed for the chosen products.
     * On selection it stores the picked map for getCardInfo.
     */
    private void showDeductionMethod() {

        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "FI023");
        // Rebuilt from the database on each open, so later renaming only affects this popup's
        // copy.
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        // loop to remove the more code
        for(Iterator<HashMap<String, String>> iterator = list.iterator();iterator.hasNext();){
            // Rows are dropped through the iterator itself, so the loop can remove while walking
            // the list.
            HashMap<String,String> code = iterator.next();


            // The product list is scanned again for each code row; isSME is true when any row's
            // "itemMngOrgz" is exactly "SME".
            Boolean isSME = false;
            ArrayList<String> listSelectedItemsMngOrgz = listSelectedItemsMngOrgz();
            if(listSelectedItemsMngOrgz != null) {
                isSME = listSelectedItemsMngOrgz().contains("SME");
            }

            // SME products in a cross package keep cmCd "11" and "12"; SME products otherwise keep
            // rows whose refCd13 is "2"; non-SME products keep cmCd "11" and "12".
            if(isSME){
                if(isCrossPackage){
                    String cmCd = code.get("cmCd");
                    if(!"11".equals(cmCd) && !"12".equals(cmCd)){
                        iterator.remove();
                    }
                }else{
                    String refCd13 = code.get("refCd13");
                    if(!"2".equals(refCd13)){
                        iterator.remove();
                    }
                }
            }else{
                String cmCd = code.get("cmCd");
                if(!"11".equals(cmCd) && !"12".equals(cmCd)){
                    iterator.remove();
                }
            }
        }

        // For customer type "2001", every remaining choice is displayed as "Credit Card", and the
        // button shows the same text after selection.
        if(mCustTyDtlCd.equals("2001")){
            // rename every remaining element to Credit Card
            for(HashMap<String, String> temp: list){
                 temp.put("cmCdNm", "Credit Card");
            }
        }

        // The anonymous subclass receives the tapped row's map; mSelectedDeductionMethod keeps it
        // so its "cmCd" can be sent later.
        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                mSelectedDeductionMethod = map;
                if(mCustTyDtlCd.equals("2001")){
                    deductionMethodBtn.setText("Credit Card");
                }else {
                    deductionMethodBtn.setText(Define.nullCheck(map.get("cmCdNm")));
                }
            }
        };
        dialogSelect.showAsDropDown( deductionMethodBtn);
    }

    /**
     * Offers codes of group FI004. The picked map is kept so that getCardInfo sends its "cmCd",
     * and the button shows its "cmCdNm".
     */
    private void showBankCombo() {
        HashMap<String, String> where = new HashMap<>();
            where.put("cmGrpCd", "FI004");
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                mSelectedBank = map;
                bankBtn.setText(Define.nullCheck(map.get("cmCdNm")));
            }
        };
        dialogSelect.showAsDropDown( bankBtn);
    }

    /**
     * Twelve fixed two-digit month strings, so validationCheck can parse the button text as 1 to
     * 12.
     */
    private void showDialogMonth() {
        String[] strarray = {"01","02","03","04","05","06","07","08","09","10","11","12"};

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (String aStrarray : strarray) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cmCdNm", aStrarray);
            list.add(map);
        }

        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> map) { ccMonthBtn.setText(Define.nullCheck(map.get("cmCdNm"))); }
        };
        dialogSelect.showAsDropDown( ccMonthBtn);
    }

    private void showDialogYear() {

        // Fixed two-digit year strings; isCardDateValid adds 2000 to whichever one is picked.
        String[] strarray = {"24","25","26","27","28","29","30","31","32","33","34","35"};

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (String aStrarray : strarray) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cmCdNm", aStrarray);
            list.add(map);
        }

        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                ccYearBtn.setText(Define.nullCheck(map.get("cmCdNm")));
            }
        };
        dialogSelect.showAsDropDown( ccYearBtn);
    }

    /**
     * Set once by the constructor; a null value is allowed and simply skips the callback.
     */
    OnRequestSuccessListener mListener;

    /**
     * Lets the caller block sending while a request is in progress; saveRps checks it after
     * validation.
     */
    public void setSending(boolean isSending) {
        this.isSending = isSending;
    }

    /**
     * Plain holder of the values read at save time; as an inner class, it can only be created
     * through an instance of this dialog.
     */
    public class CardInfoVo {
        String deductionMethodRps;
        String userNameRps;
        String ccPanRps;
        String bankRps;
        String ccMonthRps;
        String ccYearRps;

        public String getDeductionMethodRps() {
            return deductionMethodRps;
        }

        public void setDeductionMethodRps(String deductionMethodRps) {
            this.deductionMethodRps = deductionMethodRps;
        }

        public String getUserNameRps() {
            return userNameRps;
        }

        public void setUserNameRps(String userNameRps) {
            this.userNameRps = userNameRps;
        }

        public String getCcPanRps() {
            return ccPanRps;
        }

        public void setCcPanRps(String ccPanRps) {
            this.ccPanRps = ccPanRps;
        }

        public String getBankRps() {
            return bankRps;
        }

        public void setBankRps(String bankRps) {
            this.bankRps = bankRps;
        }

        public String getCcMonthRps() {
            return ccMonthRps;
        }

        public void setCcMonthRps(String ccMonthRps) {
            this.ccMonthRps = ccMonthRps;
        }

        public String getCcYearRps() {
            return ccYearRps;
        }

        public void setCcYearRps(String ccYearRps) {
            this.ccYearRps = ccYearRps;
        }
    }
}
