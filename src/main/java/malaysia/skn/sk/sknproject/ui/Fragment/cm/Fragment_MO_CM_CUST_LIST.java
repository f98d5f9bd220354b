/*
 * Runs a customer search screen: a slide-out form of search fields, a chips bar that sums up the
 * entered terms, and a result list with a no-data view. initView sets up the top bar, the slide
 * and the chips, and makeSearchView fills the slide with the form and wires its buttons;
 * searchCustomer needs the adapter that initViewData creates. Pressing search goes through
 * onClick, setChipsString and searchParamValidation to searchCustomer, which posts the fields with
 * the stored employee and organization codes and refills the list in the ConnectPost callback. The
 * search type button's tag, BIRTH or BIZNUM, decides which request field gets the extra text
 * field.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.cm;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CustomerListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.UISearchSlide;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomerDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_MO_CM_CUST_LIST  extends FragmentBase implements OnSearchClickListener, android.view.View.OnClickListener, CustomerListAdapter.OnListEventListener {

    /**
     * The search form views are looked up inside the slide in makeSearchView, not in the fragment
     * layout.
     */
    Button bt_customer_search       ;
    Button bt_reset                 ;
    EditText et_cus_contract        ;
    EditText et_cus_name            ;
    EditText et_cus_etc             ;
    EditText et_cus_mobile          ;
    Button bt_cus_search_type       ;
    Button bt_cus_purchase_type     ;
    ChipsLayout chips_cust_list     ;
    UISearchSlide slide_cust_list   ;
    ListView        lv_customer_list1;
    CustomerListAdapter mCustomerAdapter;
    /**
     * Replaced by a freshly converted list on each successful response, then handed to the
     * adapter.
     */
    ArrayList<HashMap<String,String>> mCustomerList;
    LinearLayout lay_nodata;

    /**
     * Elapsed-realtime milliseconds of the last accepted click, used by onClick to drop repeated
     * taps.
     */
    long mLastClickTime = 0;

    @Override
    public int getXmlLayout() {
        return R.layout.layout_mo_cm_cust_list;
    }

    /**
     * Marks the top bar search as visible and selected to match the slide that makeSearchView
     * opens; the no-data view shows until a search returns rows.
     */
    @Override
    public void initView(View view) {
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        if ( mCustomerList == null) {
            mCustomerList = new ArrayList<>();
        }
        slide_cust_list = (UISearchSlide)  view.findViewById(R.id.slide_cust_list);
        chips_cust_list = (ChipsLayout)    view.findViewById(R.id.chips_cust_list);
        lv_customer_list1 = (ListView)     view.findViewById(R.id.lv_customer_list1);
        lay_nodata        = (LinearLayout) view.findViewById(R.id.lay_nodata);
        lay_nodata.setVisibility(View.VISIBLE);

        // Tapping the chips bar toggles the slide the same way onSearch does, but leaves the chips
        // text unchanged.
        chips_cust_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slide_cust_list != null && slide_cust_list.isSlideOpen()) {
                    ((ActivityBase) getActivity()).setTopBarSearchelected(false);
                    slide_cust_list.closeSlide();
                }
                else {
                    ((ActivityBase) getActivity()).setTopBarSearchelected(true);
                    slide_cust_list.openSlide();
                }
            }
        });
        makeSearchView();
        Define.getAllTagInView(view);

    }

    @Override
    public void onClick(View v) {

        // A click within 500 ms of the last accepted one is ignored: a tap at 1000 ms after one at
        // 700 ms gives 300 < 500 and returns. Ignored taps do not move the timestamp.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.bt_customer_search:
                // The bar is hidden first; setChipsString then decides what it shows.
                chips_cust_list.setVisibility(View.GONE);
                setChipsString();
                searchParamValidation();
                break;
            case R.id.bt_reset:
                reset();
                break;
            case R.id.bt_cus_search_type:
                // Closes the keyboard before the type dropdown is anchored to the button.
                DisplayUtil.hideKeyboard(v, context);
                showCusTypePopup((Button)(v));
                break;
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the adapter over a new list and registers this fragment for row events. The touch
     * listener returns false, so the list still scrolls and takes taps after the keyboard is
     * hidden.
     */
    @Override
    public void initViewData() {
        mCustomerList = new ArrayList<>();
        mCustomerAdapter = new CustomerListAdapter(context, mCustomerList);
        mCustomerAdapter.setOnListEvent(this);
        lv_customer_list1.setAdapter(mCustomerAdapter);
        lv_customer_list1.setOnTouchListener( new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v,context);
                return false;
            }
        });

    }

    /**
     * Fills the slide with the inflated form, opens it, then finds each field inside the slide and
     * clears it.
     */
    public void makeSearchView(){

        slide_cust_list.initView(addSearchLayout());
        slide_cust_list.openSlide();

        bt_customer_search       = (Button)slide_cust_list.findViewById(R.id.bt_customer_search);
        bt_customer_search.setOnClickListener(this);

        bt_reset = (Button)slide_cust_list.findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);

        et_cus_contract        = (EditText)slide_cust_list.findViewById(R.id.et_cus_contract);
        et_cus_contract.setText("");

        et_cus_name            = (EditText)slide_cust_list.findViewById(R.id.et_cus_name);
        et_cus_name.setText("");

        et_cus_mobile          = (EditText)slide_cust_list.findViewById(R.id.et_cus_mobile);
        et_cus_mobile.setText("");

        bt_cus_search_type     = (Button)slide_cust_list.findViewById(R.id.bt_cus_search_type);
        bt_cus_search_type.setOnClickListener(this);
        // The tag is the value searchCustomer reads; the text is only the label. It starts as
        // BIZNUM with the OD0013 label, matching the second popup entry.
        bt_cus_search_type.setTag("BIZNUM");
        bt_cus_search_type.setText(Define.getTextFromCode(context,"OD0013"));

        et_cus_etc             = (EditText)slide_cust_list.findViewById(R.id.et_cus_etc);
        et_cus_etc.setText("");

    }

    public View addSearchLayout(){

        View view = LayoutInflater.from(context).inflate(R.layout.lay_customer_search,null);

        // Returning true consumes touches on the form background that no child handles, so they do
        // not reach what lies under the slide.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v,context);
                return true;
            }
        });

        return view;
    }

    /**
     * Clears only the four text fields; the search type button keeps its tag and label.
     */
    public void reset() {

        et_cus_name.setText("");
        et_cus_mobile.setText("");
        et_cus_contract.setText("");
        et_cus_etc.setText("");

    }

    /**
     * Gives the chips bar the four raw field values. The final check re-hides the bar when all
     * four are empty strings.
     */
    public void setChipsString() {
        chips_cust_list.setVisibility(View.GONE);
        String cus_name = et_cus_name.getText().toString();
        String cus_mob = et_cus_mobile.getText().toString();
        String cus_num = et_cus_contract.getText().toString();
        String cus_birth_etc = et_cus_etc.getText().toString();
        chips_cust_list.setString(cus_name,cus_mob,cus_num,cus_birth_etc);

        if ("".equals(cus_name) && "".equals(cus_mob) && "".equals(cus_num) && "".equals(cus_birth_etc)) {
            chips_cust_list.setVisibility(View.GONE);
        }
    }


    /**
     * Each popup entry pairs a code (cmCd) with a display label (cmCdNm). Picking one copies the
     * label to the button text and the code to its tag.
     */
    private void showCusTypePopup(final Button btn){
        ArrayList<HashMap<String,String>> etc_btn_array = new ArrayList<>();

        HashMap<String,String> map1 = new HashMap<>();
        map1.put("cmCd", "BIRTH");
        map1.put("cmCdNm", Define.getTextFromCode(context,"OD0012"));
        etc_btn_array.add(map1);

        HashMap<String,String> map2 = new HashMap<>();
        map2.put("cmCd", "BIZNUM");
        map2.put("cmCdNm", Define.getTextFromCode(context,"OD0013"));
        etc_btn_array.add(map2);

        DialogSelectWhite dlgSelect = new DialogSelectWhite(getActivity(), null, null," ",etc_btn_array) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                btn.setText(map.get("cmCdNm"));
                btn.setTag(map.get("cmCd"));
            }
        };
        dlgSelect.showAsDropDown(btn);

    }



    /**
     * Moves the list back to the first row, only when there are rows to show.
     */
    public void setTableScrollTo() {

        if (lv_customer_list1!=null &&  mCustomerList.size()>0) {
            lv_customer_list1.setSelection(0);
        }

    }

    /**
     * Passes straight on to searchCustomer.
     */
    public void searchParamValidation(){

        searchCustomer();
    }

    /**
     * Sends the extra field as bthd or bsnmNo by the button tag and sends the other as empty. For
     * example, tag BIZNUM with "12345" typed gives bsnmNo "12345" and bthd "". Any other tag
     * leaves both empty.
     */
    public void searchCustomer () {
        String dpndCd =bt_cus_search_type.getTag().toString();
        String birth = "";
        String biz_num = "";

        if ("BIRTH".equals(dpndCd)) {
            birth = et_cus_etc.getText().toString();
            biz_num = "";
        }
        else if ("BIZNUM".equals(dpndCd)) {
            biz_num = et_cus_etc.getText().toString();
            birth = "";
        }

        // The loading overlay is removed in the callback, whether or not the response was valid.
        Define.addLoading(context,"");
        HashMap<String, String> map = new HashMap<>();
        map.put("emplNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO));
        map.put("orgzCd", SimplePreferences.getStringPreference(context, Define.ORGZ_CD));
        map.put("custNm", et_cus_name.getText().toString());
        map.put("mobNo", et_cus_mobile.getText().toString());
        map.put("cntrNo", et_cus_contract.getText().toString());
        map.put("bthd", birth);
        map.put("bsnmNo", biz_num);

        ConnectValue connectValue = new ConnectValue(context);
        // All criteria are nested under the single key "cond".
        connectValue.addConnectMapAll("cond", map);
        ApiSV apiSV = new ApiSV(context);
        apiSV.selectCustList(connectValue, new ConnectPost(context){
            @Override
            public void completeSync(String jsonData, StringBuffer errorData) {
                // When this yields null or the object has no "list", the rows and the no-data view
                // stay as they were. The loading overlay, the slide and the top bar are still
                // reset below.
                JSONObject jObject = Define.validResultData(context, jsonData, errorData);
                if (jObject != null) {
                    if (jObject.has("list")) {
                        mCustomerList.clear();
                        JSONArray jData = jObject.optJSONArray("list");
                        // The converted array replaces the field. The no-data view shows only when
                        // it has zero rows, and the adapter receives the new list.
                        mCustomerList = Define.jsonArrayToArrayList(jData);
                        if (mCustomerList.size() == 0) {
                            lay_nodata.setVisibility(View.VISIBLE);
                        }
                        else {
                            lay_nodata.setVisibility(View.GONE);
                        }
                        mCustomerAdapter.addList(mCustomerList);
                        setTableScrollTo();
                    }
                }
                Define.removeLoading();
                slide_cust_list.closeSlide();
                ((ActivityBase) getActivity()).setTopBarSearchelected(false);
            }
        });

        mCustomerAdapter.notifyDataSetChanged();
    }

    /**
     * Top bar search toggle. Closing the slide refreshes the chips from the current fields without
     * running a search; opening it marks the top bar selected.
     */
    @Override
    public void onSearch(View v) {
        if(slide_cust_list != null && slide_cust_list.isSlideOpen()) {
            ((ActivityBase) getActivity()).setTopBarSearchelected(false);
            slide_cust_list.closeSlide();
            setChipsString();
        }
        else {
            ((ActivityBase) getActivity()).setTopBarSearchelected(true);
            slide_cust_list.openSlide();
        }
    }

    /**
     * Opens the customer detail dialog from the first map of the list that the adapter passes in.
     */
    @Override
    public void onRowSelect(int position, ArrayList<HashMap<String, String>> list) {

        DialogCustomerDetail dialogCustomerDetail  = new DialogCustomerDetail(getActivity(), list.get(0));
        dialogCustomerDetail.show();

    }


}
