/*
 * Runs the confirmation step of the order flow: it shows a read-only product table, the up-front
 * and monthly totals, and a payment-type picker that is visible when any product is a sale line or
 * the parent reports Hello Magic. The parent passes products through setProdData and calls
 * changeProd. The next initViewData then rebuilds the table, the totals and the card block once,
 * and resets both the payment choice and the parent's token flags. Picking a payment type sets the
 * parent's token flags and code type. validationCheck demands a pick while the card block is
 * visible, and getData then returns its code.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

public class Fragment_MO_SD_ORD_ACPT_Check extends StepFragment implements View.OnClickListener {

    UITableView uiTableView;
    TextView cardType, paymentType, otherBankName;
    View cardInfoLayout;
    TextView pay, payMonthly;
    ScrollView scrollView;
    View cardLayout;
    TextView cardNumber1, cardNumber2, cardNumber3, cardNumber4, name, month, year;
    LinearLayout ll_rental_fee;
    /**
     * Row picked in the card type combo; a cmCd of "-" marks the Other entry that
     * showCardTypeCombo adds itself.
     */
    HashMap<String, String> selectedCardType;
    /**
     * Row picked in the payment combo; null until a pick and set back to null on every rebuild,
     * which is what validationCheck tests.
     */
    HashMap<String, String> selectedPaymentType;
    /**
     * Starts true so the first initViewData fills the screen; changeProd sets it again and
     * initViewData clears it after a rebuild.
     */
    boolean isProdListChanged = true;
    /**
     * Replaced by an empty list when setProdData gets null, so the loops below see either null
     * (never set) or a list.
     */
    private ArrayList<HashMap<String, String>> prodData;
    /**
     * Read from the parent on each rebuild; it decides which payment codes the combo offers and
     * forces the card block on.
     */
    boolean isHelloMagic = false;

    @Override
    public void initData() {
        if (isInit) {

        }
    }

    @Override
    public void initView(View view) {
        // Stops the text watchers and click listeners from being attached a second time once the
        // base marks the step as set up.
        if (isInit) {
            return;
        }
        uiTableView = (UITableView) view.findViewById(R.id.uiTableView);
        cardType = (TextView) view.findViewById(R.id.cardCode);
        otherBankName = (TextView) view.findViewById(R.id.otherBankName);
        paymentType = (TextView) view.findViewById(R.id.paymentType);
        cardInfoLayout = view.findViewById(R.id.cardInfoLayout);
        pay = (TextView) view.findViewById(R.id.pay);
        payMonthly = (TextView) view.findViewById(R.id.payMonthly);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        cardLayout = view.findViewById(R.id.cardLayout);
        cardNumber1 = (TextView) view.findViewById(R.id.cardNumber1);
        cardNumber2 = (TextView) view.findViewById(R.id.cardNumber2);
        cardNumber3 = (TextView) view.findViewById(R.id.cardNumber3);
        cardNumber4 = (TextView) view.findViewById(R.id.cardNumber4);
        name = (TextView) view.findViewById(R.id.name);
        month = (TextView) view.findViewById(R.id.month);
        year = (TextView) view.findViewById(R.id.year);
        ll_rental_fee = (LinearLayout) view.findViewById(R.id.ll_rental_fee);
        // Chains the card fields: when a field reaches its length, focus moves on, e.g. 4 digits
        // in cardNumber4 go to month, 2 in month go to year, and 2 in year hide the keyboard.
        cardNumber1.addTextChangedListener(new CardInfoTextWatcher(cardNumber2, 4));
        cardNumber2.addTextChangedListener(new CardInfoTextWatcher(cardNumber3, 4));
        cardNumber3.addTextChangedListener(new CardInfoTextWatcher(cardNumber4, 4));
        cardNumber4.addTextChangedListener(new CardInfoTextWatcher(month, 4));
        month.addTextChangedListener(new CardInfoTextWatcher(year, 2));
        year.addTextChangedListener(new CardInfoTextWatcher(null, 2));
        cardType.setOnClickListener(this);
        paymentType.setOnClickListener(this);
        // Builds only the columns here; the rows arrive through setTableDatas in initViewData.
        buildGridList(new ArrayList<HashMap<String, String>>());
        Define.getAllTagInView(view);

    }

    @Override
    public void initViewData() {
        // Skipped when nothing changed, so coming back to this step keeps the payment type already
        // chosen.
        if (isProdListChanged) {
            uiTableView.setTableDatas(prodData);
            cardLayout.setVisibility(View.GONE);
            if (prodData != null) {
                for (HashMap<String, String> map : prodData) {
                    String saleSeCd = map.get("saleSeCd");
                    // 1000 Sale일 경우
                    if ("1000".equals(saleSeCd)) {
                        cardLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            // Casts the parent to Fragment_MO_SD_ORD_ACPT_Main, which must host this fragment; a
            // Hello Magic order always shows the card block and gets the "Tokenization" label on
            // OD0091.
            isHelloMagic = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).isHelloMagic();
            // Hello Magic
            if (isHelloMagic) {
                cardLayout.setVisibility(View.VISIBLE);
                TextView OD0091 = (TextView) getView().findViewById(R.id.OD0091);
                OD0091.setText("Tokenization");
            }
            ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedToken(false);
            ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedTokenRazor(false);
            // Forgets the earlier pick so the new product list needs a fresh choice; the parent's
            // two token flags were set to false just above to match.
            selectedPaymentType = null;
            Define.setTextFromTag(paymentType);

            cardInfoLayout.setVisibility(View.GONE);
            // Both totals are strings with two decimals, and the rental row test below compares
            // against that exact text.
            pay.setText(calculatePay());
            payMonthly.setText(calculateMonthly());
            // The rental fee row is hidden when the list has no rent and shown again when a later
            // list has rent.
            if ("0.00".equals(payMonthly.getText().toString())) {
                ll_rental_fee.setVisibility(View.GONE);
            } else {
                ll_rental_fee.setVisibility(View.VISIBLE);
            }
            // Cleared only after a full rebuild, so a later changeProd is needed before the screen
            // redraws.
            isProdListChanged = false;
        }
    }

    /**
     * Marks the products as changed; setProdData does not do this itself, so the caller needs both
     * before the next initViewData.
     */
    public void changeProd() {
        isProdListChanged = true;
    }

    /**
     * Sums (regfee + istct + saleFee + prepayFee + rentFee) × ordQy per row, dropping rentFee when
     * prepayFee > 0. Example: regfee 100, istct 50, rentFee 30, qty 2 gives (100+50+30)×2 =
     * "360.00"; with prepayFee 120 as well it gives (100+50+120)×2 = "540.00".
     */
    public String calculatePay() {
        float pay = 0;
        if (prodData != null) {
            for (HashMap<String, String> map : prodData) {
                float regFee = getFloat(map, "regfee");
                float isctFee = getFloat(map, "istct");
                float dfee = getFloat(map, "dfee");
                float saleFee = getFloat(map, "saleFee");
                float rentalFee = getFloat(map, "rentFee");
                float prepayFee = getFloat(map, "prepayFee");
                float qty = getFloat(map, "ordQy");
                float oneFee = regFee + isctFee + saleFee + prepayFee;
                if (prepayFee > 0) {
                    rentalFee = 0f;
                }
                oneFee += rentalFee;
                pay += oneFee * qty;
            }
        }
        return String.format("%.2f", pay);
    }

    /**
     * Sums rentFee × ordQy even for prepaid rows, e.g. 30×2 + 45×1 gives "105.00"; a list with no
     * rent gives "0.00", which hides the rental row.
     */
    private String calculateMonthly() {
        float pay = 0;
        if (prodData != null) {
            for (HashMap<String, String> map : prodData) {
                float rentalFee = getFloat(map, "rentFee");
                float rentQty = getFloat(map, "ordQy");
                pay += rentalFee * rentQty;
            }
        }
        return String.format("%.2f", pay);
    }

    /**
     * A missing key, a null value or text that isn't a number all give 0, so such a field adds
     * nothing to either total.
     */
    private float getFloat(HashMap<String, String> map, String key) {
        try {
            return Float.parseFloat(map.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    private void buildGridList(ArrayList<HashMap<String, String>> dataList) {
        // Header titles come from the language table
        String where = Define.LANG_CD + " in ('OD0036', 'OD0037', 'OD0038', 'OD0039') order by " + Define.LANG_CD;

        ArrayList<HashMap<String, String>> langList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableLanguageList, where);

        UITableViewInfo.COLUMN_TYPE[] columnType = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};

        UITableViewInfo.COLUNM_GRAVITY[] columnGravity = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER
        };

        // The widths add up to 357, the total handed to setColumnWeights, so each one is a share
        // of the table width.
        Integer[] colWidtt = {102, 99, 104, 52};
        String[] datakey = {"itemCd", "itemNm", "saleSeNm", "ordQy"};

        String[] columnTitleList = new String[4];
        // Needs all four language rows; they are read by index 0 to 3 with no check on the list
        // size.
        for (int i = 0; i < 4; i++) {
            columnTitleList[i] = langList.get(i).get(Define.LANG_TXT);
        }

        uiTableView.setColumnNumbering(false);
        uiTableView.setAllCheckEnable(false);
        uiTableView.setColumnTypes(columnType);
        uiTableView.setColumnGravitys(columnGravity);
        uiTableView.setColumnWeights(357, colWidtt);
        uiTableView.setColumnDataKeys(datakey);
        uiTableView.setHeaderTitles(columnTitleList);
        uiTableView.setTableDatas(dataList);
        uiTableView.makeTableView();

        uiTableView.setTableTotalLabelVisible(View.GONE);

        // Stops the outer ScrollView from taking touches meant for the table body; returning false
        // still lets the table handle the event itself.
        uiTableView.getUiTableBodyAdapter().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                scrollView.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_check;
    }

    @Override
    public void onClick(View view) {
        // Only paymentType and cardType register this listener, so any other id here is the card
        // type field.
        if (view.getId() == R.id.paymentType) {
            showPaymentTypeCombo();
        } else {
            showCardTypeCombo();
        }
    }

    /**
     * Loads FI023 codes. Without Hello Magic it keeps rows whose refCd6 contains the getCustRefCd4
     * value as a substring (refCd6 "A,B" keeps customer "B"). With Hello Magic it queries only
     * refCd2 "Y" rows instead. Both paths drop cmCd "9".
     */
    private void showPaymentTypeCombo() {
        String authOptCd = getAuthOptCd();
        String custRepCd = getCustRefCd4();
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "FI023");
        if (isHelloMagic) {
            where.put("refCd2", "Y");
        }
        ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);
        if (!isHelloMagic) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> map = iterator.next();
                String refCd6 = map.get("refCd6");
                String cmCd = map.get("cmCd");
                if (TextUtils.isEmpty(refCd6) || !refCd6.contains(custRepCd)) {
                    iterator.remove();
                } else {
                    if (!TextUtils.isEmpty(cmCd) && "9".equals(cmCd)) {
                        iterator.remove();
                    }
                }
            }
        } else {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> map = iterator.next();
                String cmCd = map.get("cmCd");
                if (!TextUtils.isEmpty(cmCd) && "9".equals(cmCd)) {
                    iterator.remove();
                }
            }
        }
        new DialogSelectWhite(getContext(), "", null, null, data) {
            @Override
            public void codeSelectData(HashMap<String, String> data0) {
                selectedPaymentType = data0;
                paymentType.setText(Define.nullCheck(data0.get("cmCdNm")));
                // Codes "1"/"2" turn on the token flag, "7"/"8" the Razor token flag and any other
                // code clears both, so at most one is true; the code is then passed on through
                // setCmCdType.
                switch (selectedPaymentType.get("cmCd")) {
                    case "1":
                    case "2": {
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedTokenRazor(false);
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedToken(true);

                    }
                    break;
                    case "7":
                    case "8": {
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedToken(false);
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedTokenRazor(true);
                    }
                    break;
                    default: {
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedToken(false);
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setNeedTokenRazor(false);
                    }
                }
                ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setCmCdType(selectedPaymentType.get("cmCd"));
            }
        }.showAsDropDown(paymentType);
    }

    /**
     * Offers FI004 codes plus an added Other row; picking Other enables and focuses otherBankName,
     * while any other row disables it.
     */
    private void showCardTypeCombo() {
        HashMap<String, String> where = new HashMap<>();
        where.put("cmGrpCd", "FI004");
        ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where);

        HashMap<String, String> otherMap = new HashMap<>();
        otherMap.put("cmCd", "-");
        otherMap.put("cmCdNm", "Other");
        data.add(otherMap);

        new DialogSelectWhite(getContext(), "", null, null, data) {
            @Override
            public void codeSelectData(HashMap<String, String> data0) {
                selectedCardType = data0;
                cardType.setText(Define.nullCheck(data0.get("cmCdNm")));
                if ("-".equals(selectedCardType.get("cmCd"))) {
                    otherBankName.setEnabled(true);
                    otherBankName.requestFocus();

                } else {
                    otherBankName.setEnabled(false);
                }
            }
        }.showAsDropDown(cardType);
    }

    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> result = new HashMap<>();
        // Reads selectedPaymentType with no null check, so it expects validationCheck to have
        // passed first while the card block is visible.
        if (cardLayout != null && cardLayout.getVisibility() == View.VISIBLE) {
            result.put("fsetlMthCd", selectedPaymentType.get("cmCd"));
        }
        return result;
    }

    @Override
    public boolean validationCheck() {
        List<String> codes = new ArrayList<>();
        // Adds OD0092 when the card block is shown and no payment type is picked; the step is
        // valid when isNeedMoreInfoDialog returns false for the collected codes.
        if (cardLayout.getVisibility() == View.VISIBLE) {
            if (selectedPaymentType == null) {
                codes.add("OD0092");
            }
        }
        return !isNeedMoreInfoDialog(codes);
    }

    public void setProdData(ArrayList<HashMap<String, String>> products) {
        this.prodData = products == null ? new ArrayList<HashMap<String, String>>() : products;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    /**
     * Moves focus to nextEditText when its field reaches maxLength, or hides the keyboard when
     * there is no next field.
     */
    class CardInfoTextWatcher implements TextWatcher {
        TextView nextEditText;
        int maxLength;

        public CardInfoTextWatcher(TextView nextEditText, int maxLength) {
            this.nextEditText = nextEditText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Tests for an exact length match, so deleting characters or pasting past the limit
            // does not move focus.
            if (editable.length() == maxLength) {
                if (nextEditText == null) {
                    DisplayUtil.hideKeyboard(getView(), getContext());
                } else {
                    nextEditText.requestFocus();
                }
            }
        }
    }
}
