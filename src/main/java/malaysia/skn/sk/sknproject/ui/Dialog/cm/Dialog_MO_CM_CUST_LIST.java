/*
 * Lets the user pick a customer, either through a free search (customer name plus an NRIC,
 * business-number or mobile-number value and a purchase-type code) or through one of three loyalty
 * lists, and hands the chosen row to a subclass through the abstract codeSelectData. The
 * constructor runs initView, which wires the chooser buttons, calls makeSearchView to set up the
 * sliding search form, and then calls initViewData to attach CustomerDialogListAdapter to
 * mCustomerList. searchCustomer picks one server call by its argument, replaces mCustomerList with
 * the parsed rows and pushes them into the adapter. When the adapter reports a selection,
 * onRowSelect copies it into mSelectedList and shows the ok button. Tapping ok then routes by
 * custAuthSts and by the purchase-type button's tag: it may send an authorisation link, open a
 * trade-up or membership follow-up, or return the row directly.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.cm;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CustomerDialogListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.UISearchSlide;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.DialogTradeUpTgtList;
import malaysia.skn.sk.sknproject.ui.membership.DialogMembershipList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses receive the result through codeSelectData and onDismiss; the dialog itself handles
 * every click through onClick and every row selection through onRowSelect.
 */
public abstract class Dialog_MO_CM_CUST_LIST extends Dialog implements View.OnClickListener, CustomerDialogListAdapter.OnListEventListener {
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime, which onClick uses to
     * drop repeated taps.
     */
    long mLastClickTime = 0;
    Context mContext ;
    FragmentBase mFragment ;
    EditText et_customer_search, et_cus_etc ;
    Button bt_customer_search, bt_cus_search_type, bt_cus_purchase_type;
    ChipsLayout chips_cust_list ;
    RecyclerView rv_cust_list;
    UISearchSlide slide_cust_list ;
    LinearLayout ll_customer_list, ll_cross_package, ll_trade_up, ll_svc_membership, ll_select_customer, lay_nodata, lv_error_message, ll_loyalty_program;
    ListView lv_customer_list1;

    /**
     * Contract number chosen in the trade-up target dialog; it is passed on as cntrno to
     * codeSelectData.
     */
    String selectedCntr="";

    View btn_cross_package, btn_trade_up, btn_svc_membership;
    ImageView iv_info_cross_package, iv_info_trade_up, iv_info_svc_membership, error_msg_img;
    TextView error_msg_txt;
    Button ok;
    CustomerDialogListAdapter adapter;
    String mCntrNo;
    /**
     * Taken from the first row of a selectCustInfo result. When it is "N", the ok button sends an
     * authorisation link instead of confirming a customer.
     */
    private String custAuthSts = "";
    /**
     * Mobile number from that same first row; sendCustAuthLink sends it in place of the number the
     * user typed.
     */
    private String custAuthStsMobNo = "";

    /**
     * "Y" hides the loyalty program section in initViewData and limits the purchase-type popup to
     * code "00". Any other value, including the default "N", leaves both unrestricted.
     */
    private String isQuotation = "N";

    /**
     * Set by the three loyalty buttons and by the purchase-type tag during a search or link
     * request. The close button resets only isServiceMembership, and the free-search entry resets
     * the first three.
     */
    Boolean
            isServiceMembership = false, isCrossPackage = false, isTradeUp = false, nonLoyaltySearch = false;

    OnResultListener onResultListener ;
    /**
     * mCustomerList holds the rows of the latest search, each a map of field name to string value.
     * mSelectedList holds the copy taken in onRowSelect; the ok handler reads its element 0.
     */
    ArrayList<HashMap<String, String>> mCustomerList, mSelectedList ;

    /**
     * Builds the whole view immediately, using the fragment's context and AppTheme, so the dialog
     * is ready before show(). The fragment is kept for its child fragment manager, which the
     * membership dialog needs. With this constructor isQuotation stays "N".
     */
    public Dialog_MO_CM_CUST_LIST(FragmentBase ff, HashMap<String, String> intent){
        super(ff.getContext(), R.style.AppTheme);
        mFragment = ff;
        mContext = ff.getContext();
        initView();
    }

    public Dialog_MO_CM_CUST_LIST(FragmentBase ff, HashMap<String, String> intent, String isQuotation){
        super(ff.getContext(), R.style.AppTheme);
        mFragment = ff;
        mContext = ff.getContext();
        // isQuotation must be assigned before initView, because initViewData reads it to decide
        // whether the loyalty section is shown.
        this.isQuotation = isQuotation;
        initView();
    }

    /**
     * Order matters here. The content view must be set before any findViewById. The lists must
     * exist before initViewData wraps mCustomerList in the adapter. makeSearchView must run before
     * any search, because it assigns the search fields and the default tags that searchCustomer
     * reads.
     */
    public void initView(){

        // Android requires a window feature to be requested before content is added, so this call
        // has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mo_cm_cust_list);

        final TextView app_bar_title = (TextView)findViewById(R.id.app_bar_title);
        app_bar_title.setText(Define.getTextFromCode(mContext,"OD0064"));

        Button bt_close = (Button)findViewById(R.id.app_bar_close);
        bt_close.setVisibility(View.VISIBLE);

        // Behaves as a back step. While a list or search view is showing (the chooser is GONE), it
        // clears the results and returns to the chooser instead of closing the dialog. The
        // trade-up callback triggers this same path through performClick.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_select_customer.getVisibility()==View.GONE) {
                    mCustomerList.clear();
                    ll_select_customer.setVisibility(View.VISIBLE);
                    lv_customer_list1.setVisibility(View.GONE);
                    chips_cust_list.setVisibility(View.GONE);
                    slide_cust_list.setVisibility(View.GONE);
                    lv_error_message.setVisibility(View.GONE);
                    ok.setVisibility(View.GONE);
                    app_bar_title.setText(Define.getTextFromCode(mContext,"OD0064"));
                    isServiceMembership = false;
                }
                else {
                    dismiss();
                }
            }
        });


        // On the first call both lists are still null, so they are created here. This gives the
        // adapter and the ok handler non-null lists to work with.
        if(mCustomerList == null) {
            mCustomerList = new ArrayList<HashMap<String, String>>();
        }

        if(mSelectedList == null) {
            mSelectedList = new ArrayList<HashMap<String, String>>();
        }

        slide_cust_list = (UISearchSlide)findViewById(R.id.slide_cust_list);
        chips_cust_list = (ChipsLayout)findViewById(R.id.chips_cust_list);
        rv_cust_list = (RecyclerView)findViewById(R.id.rv_cust_list);
        ll_customer_list = (LinearLayout)findViewById(R.id.ll_customer_list);
        ll_cross_package = (LinearLayout)findViewById(R.id.ll_cross_package);
        ll_trade_up = (LinearLayout)findViewById(R.id.ll_trade_up) ;
        ll_svc_membership = (LinearLayout)findViewById(R.id.ll_svc_membership);
        lv_customer_list1 = (ListView)findViewById(R.id.lv_customer_list1);
        ll_select_customer = (LinearLayout)findViewById(R.id.ll_select_customer);
        lv_error_message = (LinearLayout)findViewById(R.id.lv_error_message);
        error_msg_img = (ImageView)findViewById(R.id.error_msg_img);
        error_msg_txt = (TextView)findViewById(R.id.error_msg_txt);

        btn_cross_package = findViewById(R.id.btn_cross_package);
        btn_trade_up = findViewById(R.id.btn_trade_up);
        btn_svc_membership = findViewById(R.id.btn_svc_membership);

        ll_loyalty_program = (LinearLayout)findViewById(R.id.ll_loyalty_program);
        iv_info_cross_package = (ImageView) findViewById(R.id.iv_info_cross_package);

        lay_nodata = (LinearLayout)findViewById(R.id.lay_nodata);
        // This is overridden in initViewData, which shows the no-data panel whenever the list is
        // empty, as it is right after construction.
        lay_nodata.setVisibility(View.GONE);

        // Enters free-search mode. The search slide opens, and ok stays hidden until the adapter
        // reports a selected row.
        ll_customer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isServiceMembership = false;
                isTradeUp = false;
                isCrossPackage =  false;

                ll_select_customer.setVisibility(View.GONE);
                lv_customer_list1.setVisibility(View.VISIBLE);
                chips_cust_list.setVisibility(View.VISIBLE);
                slide_cust_list.setVisibility(View.VISIBLE);
                slide_cust_list.openSlide();
                ok.setVisibility(View.GONE);
                app_bar_title.setText(Define.getTextFromCode(mContext,"CM0071"));

                nonLoyaltySearch = true;
            }
        });

        // Each loyalty button works the same way: it reattaches the adapter, sets the chips, and
        // starts searchCustomer with its own key using the current search fields. ok becomes
        // visible but stays disabled until a row is selected.
        btn_cross_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isServiceMembership = false;
                isTradeUp = false;
                isCrossPackage =  true;

                ll_select_customer.setVisibility(View.GONE);
                lv_customer_list1.setVisibility(View.VISIBLE);
                chips_cust_list.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                app_bar_title.setText("Cross Package");

                // Reattaching the adapter matters when a previous authorisation prompt hid the
                // list or left it without an adapter.
                lv_customer_list1.setAdapter(adapter);

                setChipsString("crossPackage");
                searchCustomer("crossPackage");
            }
        });

        btn_trade_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCrossPackage= false;
                isServiceMembership = false;
                isTradeUp = true;

                ll_select_customer.setVisibility(View.GONE);
                lv_customer_list1.setVisibility(View.VISIBLE);
                chips_cust_list.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                app_bar_title.setText("Trade Up");

                lv_customer_list1.setAdapter(adapter);

                setChipsString("tradeUp");
                searchCustomer("tradeUp");
            }
        });

        btn_svc_membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCrossPackage= false;
                isTradeUp = false;
                isServiceMembership = true;

                ll_select_customer.setVisibility(View.GONE);
                lv_customer_list1.setVisibility(View.VISIBLE);
                chips_cust_list.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                app_bar_title.setText("Service Membership");

                lv_customer_list1.setAdapter(adapter);

                setChipsString("serviceMembership");
                searchCustomer("serviceMembership");
            }
        });

        // Tapping the chips toggles the search slide, so the user can reopen the form to change
        // the criteria.
        chips_cust_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slide_cust_list != null && slide_cust_list.isSlideOpen()) {
                    slide_cust_list.closeSlide();
                } else {
                    slide_cust_list.openSlide();
                }
            }
        });

        // ok starts disabled. It is enabled only by onRowSelect or by the custAuthSts "N" branch
        // of the selectCustInfo callback.
        ok = (Button)findViewById(R.id.ok);
        ok.setEnabled(false);

        ok.setOnClickListener(this);
        lv_error_message.setVisibility(View.GONE);
        ok.setVisibility(View.GONE);

        makeSearchView();

        Define.getAllTagInView(getWindow().getDecorView());

        initViewData();
    }

    /**
     * Binds the adapter to the current mCustomerList and registers this dialog as its row
     * listener. It then sets the no-data panel and the loyalty section from the list size and
     * isQuotation.
     */
    private void initViewData(){

        adapter = new CustomerDialogListAdapter(mContext, mCustomerList );
        adapter.setOnListEvent(this);
        lv_customer_list1.setAdapter(adapter);

        if (mCustomerList.size() == 0) {
            lay_nodata.setVisibility(View.VISIBLE);
        }else{
            lay_nodata.setVisibility(View.GONE);
        }

        if (isQuotation.equals("Y")) {
            ll_loyalty_program.setVisibility(View.GONE);
        }else{
            ll_loyalty_program.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Whatever this preference holds, both branches run the default Dialog back handling.
        boolean modify = SimplePreferences.getBooleanPreference(mContext, Define.WORK_DETAIL_REFRESH_YN);

        if(modify) {
            super.onBackPressed();
        }else {
            super.onBackPressed();
        }

    }

    /**
     * One handler serves the search button, ok, and the two type buttons. Any click within 500 ms
     * of the previously accepted one is ignored.
     */
    @Override
    public void onClick(View view) {

        // Example: if the last accepted click was at 10000 ms and a new one comes at 10300 ms, the
        // difference of 300 is below 500 and the click is dropped. A click at 10600 would pass and
        // become the new reference time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()){
            case R.id.bt_customer_search:
                searchParamValidation();
                break;
            case R.id.ok:

                // When the searched customer has no consent ("N"), ok asks for confirmation first.
                // On confirm it sends an authorisation link, and no customer is returned.
                if (custAuthSts.equals("N")) {

                    DialogMessage alertCustAuth = new DialogMessage(getContext());

                    alertCustAuth.setAlertTitle(Define.getTextFromCode(getContext(),"AL0612"));

                    alertCustAuth.setOtherButtonTexts(getContext().getString(R.string.al_cancle));
                    alertCustAuth.setAlertButtonTexts(getContext().getString(R.string.al_ok));

                    alertCustAuth.simpleSelectAlertEvent(Define.getTextFromCode(getContext(),"AL0612"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType returnTag) {
                            if(returnTag == DialogMessage.AlertEventType.EventConfirm){
                                sendCustAuthLink(); // selectCustAuthLink
                            }
                        }
                    });

                }
                else {
                    // The branch is chosen by the purchase-type button's tag, not by which loyalty
                    // button opened the list. Tag "03" returns the first selected row with empty
                    // contract fields, then opens the membership list for that custNo and closes
                    // this dialog.
                    if (bt_cus_purchase_type.getTag().toString().equals("03")){
                        HashMap<String, String> mDataDetail = mSelectedList.get(0);
                        codeSelectData(mSelectedList.get(0), "", "", "", "", "");

                        DialogMembershipList dialogMembershipList = new DialogMembershipList();
                        dialogMembershipList.setTitle("Existing Product(s)");
                        dialogMembershipList.setCustNo(mDataDetail.get("custNo"));
                        dialogMembershipList.setQuotation(false);
                        dialogMembershipList.show(mFragment.getChildFragmentManager(), "DialogMembershipList");

                        dismiss();
                    } else if (bt_cus_purchase_type.getTag().toString().equals("02")){

                        // Tag "02" defers codeSelectData until a contract is chosen in
                        // DialogTradeUpTgtList, which receives the selected row.
                        final HashMap custData = mSelectedList.get(0);

                        DialogTradeUpTgtList pDialog = new DialogTradeUpTgtList(mContext, custData){
                            @Override
                            public void codeSelectCntr(String cntrNo, String grossCreditAmt, String monthlyCreditAmt, String prmtId, String addMnth) {

                                // The chosen contract and its amounts are forwarded together with
                                // the customer row. The close-button click then returns this
                                // dialog to the chooser, because a list view is showing, and
                                // onDismiss(true) tells the subclass that a trade-up pick has been
                                // made.
                                selectedCntr = cntrNo;
                                Dialog_MO_CM_CUST_LIST.this.codeSelectData(custData, selectedCntr, grossCreditAmt, monthlyCreditAmt, prmtId, addMnth);

                                findViewById(R.id.app_bar_close).performClick();
                                Dialog_MO_CM_CUST_LIST.this.onDismiss(true);
                            }
                        };

                        pDialog.setQuotation(false);
                        pDialog.show();

                    }else{
                        // Every other tag, such as "00" or "01", returns the first selected row
                        // with empty contract fields and closes the dialog.
                        System.out.println("mSelectedList.get(0): "+mSelectedList.get(0));
                        codeSelectData(mSelectedList.get(0), "", "", "", "", "");
                        dismiss();
                    }
                }
                break;

            case R.id.bt_cus_search_type:
                // The soft keyboard is hidden before the dropdown is anchored to the tapped
                // button.
                DisplayUtil.hideKeyboard(view, mContext);
                showCusTypePopup((Button)view);
                break;

            case R.id.bt_cus_purchase_type:
                DisplayUtil.hideKeyboard(view, mContext);
                showPurchaseTypePopup((Button)view);
                break;
        }
    }

    /**
     * Requests an authorisation link for the customer found by the last search, using the mobile
     * number taken from that result rather than the typed one. The loading indicator is removed at
     * the end of every callback, whatever the response holds.
     */
    private void sendCustAuthLink() {
        Define.addLoading(mContext, "");

        HashMap<String, String> connectParam = new HashMap<String,String>();
        connectParam.put("custNm", Define.nullCheck(et_customer_search.getText().toString()));
        connectParam.put("custNric", "");
        connectParam.put("custBizNo", "");
        connectParam.put("mobNo", custAuthStsMobNo);
        connectParam.put("seller", SimplePreferences.getStringPreference(mContext, "usrId"));

        // Tags "01", "02" and "03" each raise the matching loyalty flag. "00" and any other tag
        // leave the flags as they are.
        if(!bt_cus_purchase_type.getTag().toString().equals("00")) {

            if (bt_cus_purchase_type.getTag().toString().equals("01")) {
                isCrossPackage = true;
            } else if (bt_cus_purchase_type.getTag().toString().equals("02")) {
                isTradeUp = true;
            } else if (bt_cus_purchase_type.getTag().toString().equals("03")) {
                isServiceMembership = true;
            }
        }

        connectParam.put("loyaltyProgram", bt_cus_purchase_type.getTag().toString());

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond",connectParam);

        new ApiSD(mContext).selectCustAuthLink(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer error) {

                JSONObject jsObj = Define.validResultData(mContext,response,error);

                if (jsObj!=null) {

                    if (jsObj.has("result")) {
                        String result = jsObj.optString("result");

                        // Only result "100" changes the screen: the error panel is shown, ok is
                        // hidden, and confirming the alert closes the dialog. Any other result
                        // changes nothing visible.
                        if (result.equals("100")) {

                            final String sContent = Define.getTextFromCode(mContext,"SD1029");

                            lv_error_message.setVisibility(View.VISIBLE);
                            ok.setVisibility(View.GONE);

                            DialogMessage alertCustAuth = new DialogMessage(mContext);

                            alertCustAuth.simpleAlert("Alert", Define.getTextFromCode(mContext,"CM0116"),sContent, new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType returnTag) {
                                    if(returnTag == DialogMessage.AlertEventType.EventConfirm){
                                        dismiss();
                                    }
                                }
                            });

                        }
                    }
                }

                Define.removeLoading();
            }
        });

    }

    /**
     * "crossPackage" shows two fixed labels. Every other key shows the two search inputs, or
     * "search" when both are empty. Example: a name of "ABC" and an id value of "0123" give
     * setString("ABC", "0123").
     */
    public void setChipsString(String str){

        if (str == "crossPackage") {
            chips_cust_list.setString("WPU","APU");
            return;
        }

        String etc_input_str = et_customer_search.getText().toString();
        String et_left_input_str = et_cus_etc.getText().toString();

        if("".equals(etc_input_str) && "".equals(et_left_input_str)) {
            chips_cust_list.setString("search");

        } else {
            chips_cust_list.setString( etc_input_str, et_left_input_str);
        }
    }

    /**
     * Offers three fixed search types. The chosen cmCd goes into the button's tag, which
     * searchCustomer and searchParamValidation read to decide which field et_cus_etc fills.
     */
    private void showCusTypePopup(final Button target){

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String,String> map = new HashMap<>();
        map.put("cmCd", "NRIC");
        map.put("cmCdNm", Define.getTextFromCode(mContext, "OD0020")); // NRIC / Passport No.
        list.add(map);

        map = new HashMap<>();
        map.put("cmCd", "BIZNUM");
        map.put("cmCdNm",Define.getTextFromCode(mContext, "OD0013")); // Business Registration No.
        list.add(map);

        map = new HashMap<>();
        map.put("cmCd", "mobNo");
        map.put("cmCdNm",Define.getTextFromCode(mContext, "CM0043")); // Mobile No.
        list.add(map);

        new DialogSelectWhite(mContext, null, null," ", list){
            @Override
            public void codeSelectData(HashMap<String, String> info) {
                target.setText(info.get("cmCdNm"));
                target.setTag(info.get("cmCd"));

                // Input type 1 is InputType.TYPE_CLASS_TEXT, for business numbers, and 2 is
                // TYPE_CLASS_NUMBER, for NRIC and mobile numbers. The field is then cleared so a
                // value typed under the old type is not sent under the new one.
                if("BIZNUM".equals(info.get("cmCd"))) {
                    et_cus_etc.setInputType(1);
                } else {
                    et_cus_etc.setInputType(2);
                }

                et_cus_etc.setText("");
            }
        }.showAsDropDown(target);
    }

    /**
     * Reads the purchase-type codes (group SD248) from the local code table. The chosen row's name
     * becomes the button text and its cmCd becomes the tag that searches and the ok handler read.
     */
    private void showPurchaseTypePopup(final Button target){

        HashMap map = new HashMap();
        map.put("cmGrpCd", "SD248"); // purchase type

        ArrayList<HashMap<String, String>> arrPurchaseType = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);
        if (isQuotation.equals("Y")) {
            // Rows are removed through the iterator, which avoids a
            // ConcurrentModificationException while the list is being walked. Only code "00"
            // remains in quotation mode.
            for (Iterator<HashMap<String, String>> iterator = arrPurchaseType.iterator(); iterator.hasNext(); ) {
                HashMap<String, String> value = iterator.next();
                if (!value.get("cmCd").equals("00")) {
                    iterator.remove();
                }
            }
        }
        Log.d("TAG", "mapInfo: "+arrPurchaseType);

        new DialogSelectWhite(mContext, null, null," ", arrPurchaseType){
            @Override
            public void codeSelectData(HashMap<String, String> info) {
                target.setText(info.get("cmCdNm"));
                target.setTag(info.get("cmCd"));
            }
        }.showAsDropDown(target);
    }

    /**
     * Inflates the search form with no parent, so UISearchSlide can attach it. A touch on the
     * form's background hides the keyboard and consumes the event.
     */
    public View addSearchLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lay_dialog_customer_search, null);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, mContext);
                return true;
            }
        });
        return view;
    }

    /**
     * Looks the search controls up inside the slide, because they live in the inflated search
     * layout and not in the dialog's own layout. The defaults are search type "mobNo" and the
     * first purchase-type row.
     */
    public void makeSearchView() {
        slide_cust_list.initView(addSearchLayout());
        slide_cust_list.openSlide();

        bt_customer_search = slide_cust_list.findViewById(R.id.bt_customer_search);
        bt_customer_search.setOnClickListener(this);
        et_customer_search = slide_cust_list.findViewById(R.id.et_customer_search);

        bt_cus_search_type = slide_cust_list.findViewById(R.id.bt_cus_search_type);
        bt_cus_search_type.setOnClickListener(this);
        bt_cus_search_type.setTag("mobNo");
        bt_cus_search_type.setText(Define.getTextFromCode(mContext, "CM0043")); // Mobile No.

        bt_cus_purchase_type = slide_cust_list.findViewById(R.id.bt_cus_purchase_type);
        bt_cus_purchase_type.setOnClickListener(this);

        HashMap map = new HashMap();
        map.put("cmGrpCd", "SD248"); // purchase type

        ArrayList<HashMap<String, String>> arrPurchaseType = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, map);

        // This requires the SD248 code list to hold at least one row; an empty list makes get(0)
        // throw IndexOutOfBoundsException while the dialog is being constructed.
        bt_cus_purchase_type.setText(arrPurchaseType.get(0).get("cmCdNm"));
        bt_cus_purchase_type.setTag(arrPurchaseType.get(0).get("cmCd"));

        et_cus_etc = slide_cust_list.findViewById(R.id.et_cus_etc); // 고객 정보 직접 입력 EditText

        et_cus_etc.setText("");

        Define.getAllCapsInEditText(slide_cust_list);
    }

    /**
     * Receives the chosen customer row. The contract fields are filled only on the trade-up path
     * and are empty strings everywhere else.
     */
    public abstract void codeSelectData(HashMap<String, String> info,
                                        String cntrno,
                                        String grossCreditAmt,
                                        String dvcChgMonth,
                                        String prmtId,
                                        String addMnth);
    /**
     * Called with true after a trade-up contract has been chosen.
     */
    public abstract void onDismiss(Boolean flag);

    /**
     * Called by the adapter whenever the selection changes. ok is enabled and labelled "Confirm".
     * ArrayList.clone gives a shallow copy, so later additions to or removals from the adapter's
     * list do not change mSelectedList, but the row maps themselves are shared.
     */
    @Override
    public void onRowSelect(final int pos, final ArrayList<HashMap<String, String>> selectList) {
        ok.setEnabled(true);
        ok.setVisibility(View.VISIBLE);
        ok.setText("Confirm");
        mSelectedList = (ArrayList<HashMap<String, String>>) selectList.clone();
    }

    /**
     * Scrolls back to the first row after new results arrive. It does nothing while the current
     * list is empty.
     */
    public void setTableScrollTo() {
        if(lv_customer_list1 != null && mCustomerList.size() > 0) {
            lv_customer_list1.setSelection(0);

        }
    }

    /**
     * Two checks run in order. First, a customer name must be entered and a purchase type chosen
     * (the button text must not be "Select"). Second, the id field must not be empty; in that case
     * alert AL0007 is shown with {S1} replaced by the label of the current search type. Example:
     * with tag "mobNo" and an empty id field, the CM0040 text fills {S1}.
     */
    public void searchParamValidation(){
        String errStr = null;
        if(TextUtils.isEmpty(et_customer_search.getText().toString()) || bt_cus_purchase_type.getText().toString().equals("Select")) {
            errStr = "Please enter the content.";
        }

        if(errStr == null) {
            String cmCdNm = "";
            if("NRIC".equals(bt_cus_search_type .getTag().toString())) {
                cmCdNm = Define.getTextFromCode(getContext(),"OD0020"); // NRIC / Passport No.
            } else if("BIZNUM".equals(bt_cus_search_type.getTag().toString())) {
                cmCdNm = Define.getTextFromCode(getContext(),"OD0013");
            } else if("mobNo".equals(bt_cus_search_type.getTag().toString())) {
                cmCdNm = Define.getTextFromCode(getContext(),"CM0040");
            }

            if(Define.nullCheck(et_cus_etc.getText().toString()).length() == 0) {
                errStr = Define.getTextFromCode(getContext(),"AL0007").replace("{S1}", cmCdNm);
            }
        }

        if(errStr != null) {
            new DialogMessage(mContext).simpleAlert(errStr);
        }
        else {
            // Once validation passes, the slide closes and a full customer search runs under the
            // "allCustomer" key.
            slide_cust_list.closeSlide();
            lv_customer_list1.setAdapter(adapter);
            chips_cust_list.setVisibility(View.VISIBLE);
            setChipsString("allCustomer");
            searchCustomer("allCustomer");
        }
    }

    /**
     * Exactly one of nric, bizNo and phone receives the typed id value, chosen by the search-type
     * tag; the other two are sent empty. The key picks the endpoint: the three loyalty keys call
     * their own list calls, and every other key calls selectCustInfo with the purchase-type code
     * added.
     */
    public void searchCustomer(String param){
        String nric = "", bizNo = "", phone = "";
        if("NRIC".equals(bt_cus_search_type.getTag().toString())) {
            nric = et_cus_etc.getText().toString();
        } else if("BIZNUM".equals(bt_cus_search_type.getTag().toString())) {
            bizNo = et_cus_etc.getText().toString();
        } else if("mobNo".equals(bt_cus_search_type.getTag().toString())) {
            phone = et_cus_etc.getText().toString();
        }

        Define.addLoading(mContext, "");

        HashMap<String, String> connectParam = new HashMap<String,String>();
        connectParam.put("custNm", Define.nullCheck(et_customer_search.getText().toString()));
        connectParam.put("custNric", nric);
        connectParam.put("custBizNo", bizNo);
        connectParam.put("mobNo", phone);
        connectParam.put("seller", SimplePreferences.getStringPreference(mContext, "usrId"));

        ApiSD mApiSD = new ApiSD(mContext);

        if (param == "crossPackage") {
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("cond", connectParam);

            mApiSD.selectCrossTgtList(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer error) {

                    JSONObject jsObj = Define.validResultData(mContext,response,error);
                    if (jsObj!=null) {
                        if (jsObj.has("tgtList")) {

                            // mCustomerList is then pointed at a new list parsed from tgtList, and
                            // adapter.addList hands that new list to the adapter. The same pattern
                            // repeats in the two branches below.
                            mCustomerList.clear();

                            JSONArray jsArr = jsObj.optJSONArray("tgtList");
                            mCustomerList = Define.jsonArrayToArrayList(jsArr);

                            if (mCustomerList.size() == 0) {
                                lay_nodata.setVisibility(View.VISIBLE);
                            }else{
                                lay_nodata.setVisibility(View.GONE);
                            }

                            adapter.addList(mCustomerList );
                            setTableScrollTo();
                        }
                    }
                    // The loading indicator is removed at the end of each callback, including
                    // responses that fail validation or carry no tgtList.
                    Define.removeLoading();
                }
            });
        }else if (param == "tradeUp") {
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("cond", connectParam);

            mApiSD.selectTradeUpTgt(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer error) {

                    JSONObject jsObj = Define.validResultData(mContext,response,error);
                    if (jsObj!=null) {
                        if (jsObj.has("tgtList")) {

                            mCustomerList.clear();

                            JSONArray jsArr = jsObj.optJSONArray("tgtList");
                            mCustomerList = Define.jsonArrayToArrayList(jsArr);

                            if (mCustomerList.size() == 0) {
                                lay_nodata.setVisibility(View.VISIBLE);
                            }else{
                                lay_nodata.setVisibility(View.GONE);
                            }

                            adapter.addList(mCustomerList );
                            setTableScrollTo();
                        }
                    }
                    Define.removeLoading();
                }
            });
        }else if (param == "serviceMembership") {
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("cond", connectParam);

            mApiSD.selectSvcMembershipList(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer error) {

                    JSONObject jsObj = Define.validResultData(mContext,response,error);
                    if (jsObj!=null) {
                        if (jsObj.has("tgtList")) {

                            mCustomerList.clear();

                            JSONArray jsArr = jsObj.optJSONArray("tgtList");
                            mCustomerList = Define.jsonArrayToArrayList(jsArr);

                            if (mCustomerList.size() == 0) {
                                lay_nodata.setVisibility(View.VISIBLE);
                            }else{
                                lay_nodata.setVisibility(View.GONE);
                            }

                            adapter.addList(mCustomerList );
                            setTableScrollTo();
                        }
                    }
                    Define.removeLoading();
                }
            });
        }else {

            if(!bt_cus_purchase_type.getTag().toString().equals("00")) {

                if (bt_cus_purchase_type.getTag().toString().equals("01")) {
                    isCrossPackage = true;
                } else if (bt_cus_purchase_type.getTag().toString().equals("02")) {
                    isTradeUp = true;
                } else if (bt_cus_purchase_type.getTag().toString().equals("03")) {
                    isServiceMembership = true;
                }
            }

            // Only the full customer search sends loyaltyProgram; the three loyalty list calls
            // send the plain search conditions.
            connectParam.put("loyaltyProgram", bt_cus_purchase_type.getTag().toString());

            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("cond", connectParam);

            mApiSD.selectCustInfo(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer error) {

                    JSONObject jsObj = Define.validResultData(mContext,response,error);
                    if (jsObj!=null) {
                        // ok is hidden until a row is selected. The first row's custAuthSts
                        // decides what is shown: "" puts the rows into the list, while "N" hides
                        // the list, shows the SD1028 message and turns ok into an enabled "Send
                        // Link" button, so the next ok click goes to sendCustAuthLink. Any other
                        // value updates neither the adapter nor the panels.
                        if (jsObj.has("list")) {
                            lv_error_message.setVisibility(View.GONE);
                            mCustomerList.clear();

                            JSONArray jsArr = jsObj.optJSONArray("list");
                            mCustomerList = Define.jsonArrayToArrayList(jsArr);

                            ok.setVisibility(View.GONE);

                            if (mCustomerList.size() == 0) {
                                lay_nodata.setVisibility(View.VISIBLE);
                            }else{
                                lay_nodata.setVisibility(View.GONE);

                                // 'N': no consent history
                                custAuthSts =  mCustomerList.get(0).get("custAuthSts");
                                custAuthStsMobNo =  mCustomerList.get(0).get("mobNo");

                                if (custAuthSts.equals("")) {
                                    adapter.addList(mCustomerList ); // update
                                    setTableScrollTo();
                                }
                                else if (custAuthSts.equals("N")) {

                                    lv_customer_list1.setVisibility(View.GONE);
                                    lv_error_message.setVisibility(View.VISIBLE);
                                    error_msg_txt.setText(Define.getTextFromCode(mContext,"SD1028"));

                                    ok.setVisibility(View.VISIBLE);
                                    ok.setEnabled(true);
                                    ok.setText("Send Link");

                                }
                            }
                        }

                        // This check is independent of the "list" branch, so one response can both
                        // fill the list and show an error. Codes "-100" and "-1" show the server's
                        // rtnMsg in the error panel and hide ok.
                        if (jsObj.has("rtnCode")){
                            String result = jsObj.optString("rtnCode");

                            if (result.equals("-100") || result.equals("-1")) {

                                if (jsObj.has("rtnMsg")) {
                                    String sContent = jsObj.optString("rtnMsg");
                                    lv_error_message.setVisibility(View.VISIBLE);
                                    ok.setVisibility(View.GONE);

                                    error_msg_txt.setText(sContent);
                                }
                            }
                        }
                    }
                    Define.removeLoading();
                }
            });
        }

        // Runs as soon as the request call returns, before the callbacks above replace the list.
        adapter.notifyDataSetChanged();
    }

}
