/*
 * Runs a full-screen address picker in which the user chooses a province from a local code table
 * and a city from a server list, searches streets by keyword page by page, and then picks a row or
 * types the address by hand. Confirming passes a map of address fields to the caller's
 * OnOKClickListener and closes the dialog. When the dialog is built with a postcode, showing it
 * first asks the server for that code's province and city and preselects them. UI handlers and
 * network callbacks share and change the selection fields, the postcode fields and the street list
 * with its paging counters. The callbacks run in the order the user acts: province or city, then
 * search, then row selection, then OK.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.cm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableBodyAdapter;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_CM_SEARCH_ZIP_POP extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener {

    private EditText mDetailAddress;
    private EditText mDetailAddress2;
    private TextView mDetailAddress3;

    private Button reset;
    private Context mActivity;
    /**
     * CODE and POST_NO hold the same key, so both read the postcode from a street row or a result
     * map.
     */
    public static final String CODE = "postNo";
    public static final String NAME = "milNm";
    public static final String DETAIL = "detail";
    public static final String ADDRESS= "roadAddr";
    public static final String POST_NO = "postNo";
    public static final String CITY_NM = "cityNm";
    public static final String WRH_CD = "wrhCd";
    public static final String PROVINCE_NM = "provinceNm";
    public static final String DISPLAY = "displayAddr";

    private UITableView mUiTableView;
    private Button mProvinceSelect;
    private Button mCitySelectButton;
    private EditText mKeyword;
    private View mSearch;
    private View searchLayout;
    private ChipsLayout mChips;
    private View mOK;
    private View mDetailLayout;
    /**
     * mCurrentPage is the page number of the last street request, 1-based. callStreet sets it
     * before sending, so the response handler knows whether to replace or append rows.
     */
    private int mCurrentPage = 1;
    /**
     * mTotalCount starts at -1, so the bottom-of-list check (mTotalCount > list size) stays false
     * until a response reports a real total.
     */
    private int mTotalCount = -1;
    /**
     * mSelectedData is the street row the user tapped, or null when the address is typed by hand.
     * confirmAddress takes its branch from this.
     */
    private HashMap<String, String> mSelectedData;
    private HashMap<String, String> mSelectedProvince;
    private HashMap<String, String> mSelectedCity;
    private ArrayList<HashMap<String, String>> mProvinceList;
    private ArrayList<HashMap<String, String>> mCityList;
    private ArrayList<HashMap<String, String>> mStreetDataList;
    /**
     * mCountPerPage is the page size sent as a string in each street request. A total of 120 takes
     * three requests: 50, 50 and 20 rows.
     */
    private String mCountPerPage = "50";
    private String mPostNo;
    private OnOKClickListener mOnOKClickListener;
    /**
     * hasPostNo decides whether callCities() runs on show and whether callStreet sends postNo. It
     * is cleared whenever a province or city is chosen by hand or the form is reset.
     */
    private boolean isNeedWrhCd, hasPostNo;

    /**
     * Receives the final address map when the user confirms. A null listener is allowed; the
     * dialog still closes.
     */
    public interface OnOKClickListener {
        void onClick(HashMap<String, String> selectData);
    }

    public Dialog_MO_CM_SEARCH_ZIP_POP(Context activity) {
        this(activity, null);
    }

    public Dialog_MO_CM_SEARCH_ZIP_POP(Context activity, OnOKClickListener listener) {
        this(activity, null, listener);
    }

    public Dialog_MO_CM_SEARCH_ZIP_POP(Context activity, String postCode, OnOKClickListener listener) {
        this(activity, postCode, false, listener);
    }

    /**
     * Builds the whole view tree in the constructor through initView, so the views exist before
     * the dialog is shown. A null or empty postCode turns off the postcode lookup on show.
     */
    public Dialog_MO_CM_SEARCH_ZIP_POP(Context activity, String postCode,
                                       boolean isNeedWrhCd, OnOKClickListener listener) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        mOnOKClickListener = listener;
        mPostNo = postCode;
        hasPostNo = !TextUtils.isEmpty(postCode);
        this.isNeedWrhCd = isNeedWrhCd;
        // Registering this dialog as its own show listener defers the postcode lookup until the
        // window is visible, so the loading indicator has a window to appear over.
        setOnShowListener(this);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft-input mode is set before super.onCreate so the keyboard stays hidden when the
        // window first appears, even though the keyword field asks for focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Each show triggers callCities(), which does nothing unless a postcode is still pending.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        callCities();
    }

    private void initView() {

        // requestWindowFeature must run before setContentView, or Android throws once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_cm_search_zip_pop);

        TextView title = (TextView) findViewById(R.id.app_bar_title);
        title.setTag("CM0054");

        View close = findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_MO_CM_SEARCH_ZIP_POP.this.dismiss();
            }
        });

        mKeyword = (EditText) findViewById(R.id.streetName);
        // The AllCaps filter makes typed keywords, and the detail fields below, upper case as they
        // are entered.
        mKeyword.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        mKeyword.requestFocus();
        mSearch = findViewById(R.id.search);
        searchLayout = findViewById(R.id.searchLayout);
        mChips = (ChipsLayout) findViewById(R.id.chips);
        mDetailLayout = findViewById(R.id.detailLayout);
        mDetailAddress3 = (TextView) findViewById(R.id.address);
        mDetailAddress2 = (EditText) findViewById(R.id.detailAddress2);
        mDetailAddress2.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        mDetailAddress = (EditText) findViewById(R.id.detailAddress);
        mDetailAddress.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        mProvinceSelect = (Button) findViewById(R.id.provinceSelectButton);
        mCitySelectButton = (Button) findViewById(R.id.citySelectButton);
        mUiTableView = (UITableView) findViewById(R.id.uiTableView);

        // The two watchers keep OK enabled only while both detail fields hold text. Each checks
        // its own new length against the other field's current length.
        mDetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOK.setEnabled(s.length() > 0 &&
                        mDetailAddress2.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDetailAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOK.setEnabled(s.length() > 0 &&
                        mDetailAddress.getText().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // mOK is looked up only after the watchers are attached, but they fire on edits, which
        // come after initView finishes.
        mOK = findViewById(R.id.ok);
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check is >= 60, so a field of 59 characters passes and a field of exactly 60
                // is blocked. The alert has no follow-up action, and the click stops there.
                if(mDetailAddress.getText().length() >= 60 || mDetailAddress2.getText().length() >= 60) {
                    DialogMessage message = new DialogMessage(getContext());
                    message.setCancelable(false);
                    message.setAlertTitle("Alert");
                    message.setAlertButtonTexts("confirm");
                    message.simpleSelectAlertEvent("The maximum character limit for address is 60.", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {

                        }
                    });
                }
                else if(!TextUtils.isEmpty(mPostNo) &&
                        (mDetailAddress2.getText().toString().contains(mPostNo) ||
                        mDetailAddress.getText().toString().contains(mPostNo))){
                    // This branch runs when a postcode is set and either detail field contains it
                    // as plain text. For example, postcode "50000" in "NO 1, 50000 JALAN" triggers
                    // it.
                    DialogMessage message = new DialogMessage(getContext());
                    message.setCancelable(false);
                    message.setAlertTitle("Alert");
                    message.setAlertButtonTexts("No, go back");
                    message.setOtherButtonTexts("Yes, continue");
                    message.simpleSelectAlertEvent("The address you entered may contain a postcode. \n\n" +
                            "Are you sure this is not a postcode and wish to continue?", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            // EventConfirm, from the "No, go back" button, returns and the form
                            // stays as it is. EventOther, from "Yes, continue", goes on to the
                            // normal confirmation.
                            if (type.equals(DialogMessage.AlertEventType.EventConfirm))
                                return;
                            else if (type.equals(DialogMessage.AlertEventType.EventOther))
                                confirmAddress();
                        }
                    });
                } else {
                    confirmAddress();
                }
            }

        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AL0007 is a message template. Its "{S1}" placeholder is replaced by the hints of
                // the fields that failed, here only the keyword field.
                String messageCode = Define.getTextFromCode(getContext(), "AL0007");
                List<CharSequence> chks = new ArrayList<>();

                // An empty map stands for "no province", so callStreet can read cmCd without a
                // null check and the size test below works.
                if(mSelectedProvince == null){
                    mSelectedProvince = new HashMap<>();
                }

                // Keywords need at least 5 characters. "JLN" (3) shows the alert, while "JALAN"
                // (5) searches.
                if(mKeyword.getText().length() < 5){
                    chks.add(mKeyword.getHint().toString());
                }

                if (chks.size() > 0) {
                    messageCode = messageCode.replace("{S1}", TextUtils.join(", ", chks));
                    DialogMessage message = new DialogMessage(getContext());
                    message.simpleAlert(messageCode);
                    return;
                }

                // Hides the search form. The chips then show the query summary, and tapping them
                // brings the form back.
                searchLayout.setVisibility(View.GONE);

                String districtCd = mCitySelectButton.getText().toString();

                // The district sent is the city button's text only when a city is selected, and
                // blank otherwise. The chips list only the parts that were chosen, always ending
                // with the keyword.
                if(mSelectedProvince.size() == 0 && mSelectedCity == null) {
                    mChips.setString(mKeyword.getText());
                    districtCd = "";
                }
                else if(mSelectedProvince.size() == 0){
                    // Here a city is set without a province, so the city text is kept as
                    // districtCd.
                    mChips.setString(mCitySelectButton.getText(), mKeyword.getText());
                }
                else if(mSelectedCity == null){
                    // A province without a city searches the whole province, so the district is
                    // blanked.
                    mChips.setString(mProvinceSelect.getText(), mKeyword.getText());
                    districtCd = "";
                }
                else {
                    mChips.setString(mProvinceSelect.getText(),
                            mCitySelectButton.getText(),
                            mKeyword.getText());
                }
                // A new search always asks for page 1, which makes the response replace the old
                // rows instead of appending to them.
                callStreet(districtCd, mKeyword.getText().toString());

            }
        });

        findViewById(R.id.chips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chip summary only reopens the search form. The previous results and
                // selections stay.
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        reset = (Button) findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reset drops all selections and the postcode, so later searches send no
                // postNo and no preselected province or city.
                Define.setTextFromTag(mProvinceSelect);
                Define.setTextFromTag(mCitySelectButton);
                mSelectedCity = null;
                mSelectedProvince = null;
                mSelectedData = null;
                mDetailAddress.setText("");
                mKeyword.setText("");
                mStreetDataList.clear();
                mPostNo = "";
                hasPostNo = false;
                // dataChanged shows the detail panel because the list is now empty. The next line
                // hides it again, so after a reset no panel is visible.
                dataChanged();
                mDetailLayout.setVisibility(View.GONE);
            }
        });

        // Returning true consumes every touch on the detail panel, so taps on it do not pass
        // through to the table laid out behind it.
        mDetailLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mProvinceSelect.setOnClickListener(this);
        mCitySelectButton.setOnClickListener(this);


        mCityList = new ArrayList<>();

        // The province choices come from the local code table, filtered by group code SV037. Each
        // entry is read through the keys "cmCd" and "cmCdNm".
        HashMap<String, String> codeParam = new HashMap<>();
        codeParam.put("cmGrpCd", "SV037");
        mProvinceList = DataBaseManager.getInstance().selectTableData(
                DatabaseInfo.tableCodeList, codeParam);
        mStreetDataList = new ArrayList<>();
        // The table is configured once with the street list. Later searches refill the same list
        // object and hand it back to the table.
        buildGridList(mStreetDataList);

        Define.getAllTagInView(findViewById(R.id.dialog_contents));
    }

    /**
     * Asks the user to check the three-part address. Only "Yes" (EventConfirm) builds the result,
     * calls the listener and dismisses. "No" leaves the dialog open for edits.
     */
    private void confirmAddress(){
        DialogMessage message = new DialogMessage(getContext());
        message.setOtherButtonTexts("No");
        message.setAlertButtonTexts("Yes");
        message.simpleAlertEvent("Please make sure your address is correct. \n" +
                        mDetailAddress.getText().toString() + ", " +
                        mDetailAddress2.getText().toString() + ", " +
                        mDetailAddress3.getText().toString(),
                new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType type) {
                        if (DialogMessage.AlertEventType.EventConfirm.equals(type)) {
                            HashMap<String, String> map = new HashMap<>();
                            // With no row selected, a fresh map is built from the typed fields,
                            // the current mPostNo and the button texts. For example, "JALAN X",
                            // "SHAH ALAM" and "SELANGOR" give baseAddressNew "JALAN X, SHAH ALAM,
                            // SELANGOR".
                            if (mSelectedData == null) {
                                map.put(DETAIL, mDetailAddress.getText().toString());
                                map.put(CODE, mPostNo);
                                map.put(CITY_NM, mCitySelectButton.getText().toString().toUpperCase(Locale.ROOT));
                                map.put(PROVINCE_NM, mProvinceSelect.getText().toString().toUpperCase(Locale.ROOT));
                                map.put("baseAddressNew", mDetailAddress2.getText().toString() + ", "
                                        + mCitySelectButton.getText().toString().toUpperCase(Locale.ROOT) + ", "
                                        + mProvinceSelect.getText().toString().toUpperCase(Locale.ROOT));

                                TextView textView = findViewById(R.id.address);
                                textView.setText(String.format("%s",
                                        mPostNo + ", "
                                                + mCitySelectButton.getText().toString().toUpperCase(Locale.ROOT) + ", "
                                                + mProvinceSelect.getText().toString().toUpperCase(Locale.ROOT)));

                                if (mOnOKClickListener != null)
                                    mOnOKClickListener.onClick(map);
                            } else {
                                // With a row selected, the row map itself gains DETAIL and
                                // baseAddressNew and is passed on. It keeps the server's postcode,
                                // city and province rather than the button texts.
                                mSelectedData.put(DETAIL, mDetailAddress.getText().toString());
                                mSelectedData.put("baseAddressNew", mDetailAddress2.getText().toString().toUpperCase(Locale.ROOT)
                                        + ", " + mSelectedData.get(CITY_NM).toUpperCase(Locale.ROOT)
                                        + ", " + mSelectedData.get(PROVINCE_NM).toUpperCase(Locale.ROOT));

                                TextView textView = findViewById(R.id.address);
                                textView.setText(String.format("%s",
                                        mSelectedData.get(POST_NO).toUpperCase(Locale.ROOT)
                                                + ", " + mSelectedData.get(CITY_NM).toUpperCase(Locale.ROOT)
                                                + ", " + mSelectedData.get(PROVINCE_NM).toUpperCase(Locale.ROOT)));

                                if (mOnOKClickListener != null)
                                    mOnOKClickListener.onClick(mSelectedData);
                            }
                            // Dismissal follows the listener call, so the listener runs while the
                            // dialog is still showing.
                            Dialog_MO_CM_SEARCH_ZIP_POP.this.dismiss();
                        }
                    }
                });
    }

    /**
     * Sets up a two-column, single-select table of postcode and street name, bound to the given
     * list. It also adds handlers for row taps and for scrolling to the bottom.
     */
    private void buildGridList( ArrayList<HashMap<String, String>> list) {

        UITableViewInfo.COLUMN_TYPE[] COLUMN_TYPE
                = {UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};

        UITableViewInfo.COLUNM_GRAVITY[] COLUNM_GRAVITY
                = {UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.LEFT};

        // The widths follow the column order of dataKeys: 75 for the postcode and 400 for the
        // address name.
        Integer[] widthPixels = {75, 400};

        String[] dataKeys = {CODE, NAME};

        String[] headerTitles = {
                Define.getTextFromCode(getContext(), "CM0058"), //Postal Code

                Define.getTextFromCode(getContext(), "CM0057") //Address
        };
        mUiTableView.setColumnNumbering(false);
        mUiTableView.setAllCheckEnable(false);
        mUiTableView.setColumnTypes(COLUMN_TYPE);
        mUiTableView.setColumnGravitys(COLUNM_GRAVITY);
        mUiTableView.setColumnWidths(widthPixels);
        mUiTableView.setColumnDataKeys(dataKeys);
        mUiTableView.setHeaderTitles(headerTitles);
        mUiTableView.setTableDatas(list);
        // View.setOnScrollChangeListener exists only from API 23. On older devices, scrolling
        // leaves focus where it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mUiTableView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View focus = getCurrentFocus();
                    if (focus != null)
                        focus.clearFocus();

                }
            });
        }
        mUiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {

            @Override
            public void onTableRowSelect(UITableView view, int index, ArrayList<HashMap<String, String>> list) {
                // In single-check mode, the first element of the selected list is the tapped row.
                // Its name fills the second detail field and its postcode, city and province fill
                // the address label.
                mSelectedData = list.get(0);
                EditText detailAddress2 = findViewById(R.id.detailAddress2);
                detailAddress2.setText(String.format("%s",
                        mSelectedData.get(NAME).toUpperCase(Locale.ROOT)));

                TextView textView = findViewById(R.id.address);
                textView.setText(String.format("%s",
                        mSelectedData.get(POST_NO)
                                + ", " + mSelectedData.get(CITY_NM).toUpperCase(Locale.ROOT)
                        + ", " + mSelectedData.get(PROVINCE_NM).toUpperCase(Locale.ROOT)));

                mDetailLayout.setVisibility(View.VISIBLE);
            }
        });

        mUiTableView.setOnDetectBottomListener(new UITableBodyAdapter.OnDetectBottomListener() {
            @Override
            public void onDetectBottom() {
                // The next page is requested only while fewer rows are loaded than the server's
                // total. With a total of 120 and 100 rows loaded, page 3 is fetched; at 120 rows,
                // nothing more is requested.
                if(mTotalCount > mStreetDataList.size()){

                    String districtCd = mCitySelectButton.getText().toString();
                    // Paging uses the same district rule as a fresh search: blank when no city is
                    // selected.
                    if (mSelectedCity == null) districtCd = "";

                    callStreet(districtCd, mKeyword.getText().toString(), mCurrentPage+1);
                }
            }
        });

        mUiTableView.makeSingleCheckTableView();

        mUiTableView.setTableTotalLabelVisible(View.GONE);

    }

    /**
     * Shows the manual-entry panel when there are no rows and hides it otherwise. It then rebinds
     * the table and scrolls to the top.
     */
    private void dataChanged() {
        if (mStreetDataList.size() < 1) {
            mDetailLayout.setVisibility(View.VISIBLE);
        } else {
            mDetailLayout.setVisibility(View.GONE);
        }
        mUiTableView.setTableDatas(mStreetDataList);
        mUiTableView.setTableScrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.provinceSelectButton) {
            showProvinceCombo();
        }
        else if (v.getId() == R.id.citySelectButton){
            showCityCombo();
        }
    }

    /**
     * Choosing a province clears the city and the postcode and then loads that province's cities.
     * Until that request returns, the city list still holds the previous cities.
     */
    private void showProvinceCombo() {

        new DialogSelectWhite(mActivity, "",
                null, null, mProvinceList) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                mSelectedProvince = data;
                mProvinceSelect.setText(Define.nullCheck(data.get("cmCdNm")));
                mSelectedCity = null;
                mPostNo = "";
                hasPostNo = false;
                Define.setTextFromTag(mCitySelectButton);
                callCities(data.get("cmCd"), data.get("cmCdNm"));
            }
        }.showAsDropDown(mProvinceSelect);
    }

    /**
     * Replaces the cached city list with copies of the given maps, so later edits to the source
     * list do not change mCityList.
     */
    private void setCities(ArrayList<HashMap<String, String>> list) {

        mCityList.clear();
        for (Map<String, String> data: list) {
            HashMap<String, String> cityItem = new HashMap<>(data);
            mCityList.add(cityItem);
        }
        Define.getTextFromCode(getContext(), mCitySelectButton.getTag().toString());
    }

    /**
     * Without loaded cities the city button does nothing. The list fills after a province is
     * chosen or the postcode lookup succeeds.
     */
    private void showCityCombo() {
        if (mCityList == null || mCityList.size() == 0) return;
        DialogSelectWhite selectWhite = new DialogSelectWhite(mActivity, "", null, null, mCityList) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                mSelectedCity = data;
                mCitySelectButton.setText(data.get(CITY_NM));
                // Picking a city stops postNo from being sent in street searches, though mPostNo
                // itself is kept for the result map and the labels.
                hasPostNo = false;
            }
        };
        selectWhite.setDisplayKey(CITY_NM);
        selectWhite.showAsDropDown(mCitySelectButton);
    }

    /**
     * Postcode lookup: it reads the province and city from "cond1", matches the province by code
     * against the local list, and matches the city by name in the returned list.
     */
    private void callCities() {
        // After a successful lookup, hasPostNo stays true, so each later show repeats the request.
        if (!hasPostNo) return;

        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();
        cond.put("postNo", mPostNo);

        connectValue.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).restGetCityList(connectValue, new ConnectPost(getContext()){
            @Override
            public void completeSync(String result, StringBuffer returnCode) {
                JSONObject response = Define.validResultData(Dialog_MO_CM_SEARCH_ZIP_POP.this.getContext(), result, returnCode);
                if (response != null) {
                    HashMap<String, String> info
                            = Define.jsonObjectToHashMap(response.optJSONObject("cond1"));
                    String provinceCd = info.get("provinceCd"),
                    provinceNm = info.get("provinceNm"),
                    cityNm = info.get("cityNm");
                    // If no local province has that code, mSelectedProvince stays as it was, but
                    // the button still shows the server's name.
                    for (HashMap<String, String> province: mProvinceList
                         ) {
                        if (province.get("cmCd").equals(provinceCd)) {
                            mSelectedProvince = province;
                            break;
                        }
                    }
                    mProvinceSelect.setText(provinceNm);
                    mCitySelectButton.setText(cityNm);
                    ArrayList<HashMap<String, String>> list
                            = Define.jsonArrayToArrayList(response.optJSONArray("list"));
                    for (HashMap<String, String> city: list
                    ) {
                        // The selected city is the map from the returned list whose cityNm equals
                        // the name in "cond1". If none matches, mSelectedCity stays unchanged.
                        if (city.get("cityNm").equals(cityNm)) {
                            mSelectedCity = city;
                            break;
                        }
                    }
                    setCities(list);
                }
                else {
                    // A failed or invalid response closes the dialog and drops the postcode.
                    Dialog_MO_CM_SEARCH_ZIP_POP.this.dismiss();
                    mPostNo = null;
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * Loads the cities of a chosen province by code and name. A failed response leaves the old
     * city list in place.
     */
    private void callCities( String provinceCd, String provinceNm ) {

        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();
        cond.put("provinceCd", provinceCd);
        cond.put("provinceNm", provinceNm);

        connectValue.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).restGetCityList(connectValue, new ConnectPost(getContext()){
            @Override
            public void completeSync(String result, StringBuffer returnCode) {
                JSONObject response = Define.validResultData(Dialog_MO_CM_SEARCH_ZIP_POP.this.getContext(), result, returnCode);
                if (response != null) {
                    JSONArray list = response.optJSONArray("list");
                    setCities(Define.jsonArrayToArrayList(list));
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * Convenience form that always starts from page 1.
     */
    private void callStreet(String districtCd, String keyword) {
        callStreet(districtCd, keyword, 1);
    }

    /**
     * Sends one page of a street search. The response either replaces the list (page 1) or appends
     * to it, and it updates the server total used for paging.
     */
    private void callStreet(String districtCd, String keyword, final int currentPage) {

        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();
        // mSelectedProvince must be non-null here. A missing cmCd is turned into whatever
        // Define.nullCheck returns.
        cond.put("provinceCd", Define.nullCheck(mSelectedProvince.get("cmCd")));
        cond.put("districtCd", Define.nullCheck(districtCd));
        cond.put("keyword", keyword);

        // Stored before sending so the completion callback and the next bottom-of-list request use
        // this page number.
        mCurrentPage = currentPage;
        cond.put("currentPage", Integer.toString(currentPage));
        cond.put("countPerPage", mCountPerPage);
        // postNo narrows the search only while a postcode is still in effect.
        if(hasPostNo)
            cond.put("postNo", mPostNo);

        connectValue.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).restGetStreetList(connectValue, new ConnectPost(getContext()){
            @Override
            public void completeSync(String result, StringBuffer returnCode) {
                JSONObject response = Define.validResultData(Dialog_MO_CM_SEARCH_ZIP_POP.this.getContext(), result, returnCode);
                if (response != null) {
                    JSONArray datas = response.optJSONArray("ds_LIST");

                    // Only page 1 clears the earlier rows, so later pages add to the current list.
                    if(mCurrentPage == 1)
                        mStreetDataList.clear();

                    if(datas != null)
                        mStreetDataList.addAll(Define.jsonArrayToArrayList(datas));

                    // An empty page opens the manual-entry panel with a blank street name. The
                    // label is built from mPostNo and the current button texts, since there is no
                    // row to take them from.
                    if(datas == null || datas.length() < 1){
                        mDetailLayout.setVisibility(View.VISIBLE);
                        EditText detailAddress2 = findViewById(R.id.detailAddress2);
                        detailAddress2.setText(String.format("%s",
                                ""));

                        TextView textView = findViewById(R.id.address);
                        textView.setText(String.format("%s",
                                mPostNo
                                        + ", " + mCitySelectButton.getText().toString().toUpperCase(Locale.ROOT)
                                        + ", ")
                                + mProvinceSelect.getText().toString().toUpperCase(Locale.ROOT));

                    } else {
                        mDetailLayout.setVisibility(View.GONE);
                    }

                    // The total comes from ds_LIST_CNT.totalCount, read through
                    // nullCheckForQuantity before parsing. A response without that object keeps
                    // the previous total.
                    JSONObject count = response.optJSONObject("ds_LIST_CNT");
                    HashMap<String, String> countMap = Define.jsonObjectToHashMap(count);
                    if(countMap != null)
                        mTotalCount = Integer.parseInt(Define.nullCheckForQuantity(countMap.get("totalCount")));

                    // The table gets the same list object again, so it shows both the appended and
                    // the replaced rows.
                    if(mUiTableView != null)
                        mUiTableView.setTableDatas(mStreetDataList);

                }
                Define.removeLoading();
            }
        });
    }
}
