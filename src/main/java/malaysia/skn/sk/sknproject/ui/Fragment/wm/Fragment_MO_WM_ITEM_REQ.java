/*
 * Builds and submits an item-movement request. The user picks a transfer type from the WM039 code
 * group, a destination, a date, remarks and items entered by code, then sends the whole list.
 * initData reads the prefilled list, type code and chosen employee from the arguments before
 * initView wires the views. initView ends with updateType, which maps the code to a Type and
 * reconfigures the destination field and the adapter. getProd looks an item up on the server and
 * either adds it through the adapter or opens the manual-add popup. request checks every quantity,
 * posts the header with the item list and, on success, resets the form to out-bound with a fresh
 * empty list.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.wm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.watcher.MaxLengthTextWatcher;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemReqAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ORGMB_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.wm.Dialog_MO_WM_ITEM_ADD_POP;

import org.json.JSONObject;

public class Fragment_MO_WM_ITEM_REQ extends FragmentBase implements View.OnClickListener{
    /**
     * Keys for the arguments read in initData. The TYPE_CODE values also serve as WM039 common
     * codes: updateType passes them to getCommonCodeData and matches them in its switch.
     */
    public static final String DATAS_EXTRA = "datas";
    public static final String TYPE_CODE_EXTRA = "typeCode";
    public static final String TYPE_EMPL_NO_EXTRA = "emplNo";
    public static final String TYPE_EMPL_NM_EXTRA = "emplNm";
    public static final String TYPE_CODE_OUT_BOUND = "10";
    public static final String TYPE_CODE_IN_BOUND = "20";
    public static final String TYPE_CODE_ME_OUT_BOUND = "30";

    private TextView transferTy;
    private TextView destination;
    private TextView date;
    private TextView remarks;

    private TextView itemCdTy;
    private TextView itemCd;

    private View add;
    private View request;
    /**
     * Set from preferences in updateType for the in-bound and out-bound types only; getProd and
     * request each read their own local copy of the warehouse code from preferences instead.
     */
    private String wrhCd;
    /**
     * Employee chosen as the destination for ME_OUT_BOUND. It stays null until picked, which
     * getProd checks, and both it and the name are reset to null whenever the transfer type is
     * changed.
     */
    private String selectedEmplNo;
    private String selectedEmplNm;

    private HashMap<String, String> selectedItemCodeType;
    private HashMap<String, String> selectedTransferType;
    private RecyclerView recyclerView;
    private WmItemReqAdapter mAdapter;
    private ArrayList<HashMap<String, String>> mList;
    /**
     * Holds {year, month, day}. request formats it directly as yyyyMMdd, so the month must already
     * be the value that is sent; initView adds one to the month it gets from DateUtil.getNowDate.
     */
    private int[] selectDate;
    private Type mType;
    /**
     * Stays out-bound unless initData finds another code in the arguments.
     */
    private String mTypeCode = TYPE_CODE_OUT_BOUND;

    /**
     * Pairs each movement code sent as mvTyCd with the background of the destination field; only
     * ME_OUT_BOUND uses the required-search drawable, because only that type lets the user pick
     * the destination.
     */
    public enum Type {
        ME_OUT_BOUND(TYPE_CODE_ME_OUT_BOUND, R.drawable.input_required_search),
        IN_BOUND(TYPE_CODE_IN_BOUND, R.drawable.input),
        OUT_BOUND(TYPE_CODE_OUT_BOUND, R.drawable.input);

        String mRequestCode;
        int mDrawableResId;
        Type(String value, int resId) {
            mRequestCode = value;
            mDrawableResId = resId;
        }

        public String getRequestCode() {
            return mRequestCode;
        }
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_wm_item_req;
    }

    @Override
    public void initData() {
        // With no arguments only an empty list is created, so the type stays out-bound and no
        // employee is preselected.
        Bundle bundle = getArguments();
        if (bundle == null) {
            mList = new ArrayList<>();
            return;
        }

        Serializable serializable = bundle.getSerializable(DATAS_EXTRA);
        if (serializable != null) {
            // Unchecked cast: the sender must have put an ArrayList of String maps under
            // DATAS_EXTRA, otherwise a ClassCastException surfaces here.
            mList = (ArrayList<HashMap<String, String>>) serializable;
        } else {
            mList = new ArrayList<>();
        }

        mTypeCode = bundle.getString(TYPE_CODE_EXTRA, TYPE_CODE_OUT_BOUND);
        selectedEmplNo = bundle.getString(TYPE_EMPL_NO_EXTRA);
        selectedEmplNm = bundle.getString(TYPE_EMPL_NM_EXTRA);
    }

    @Override
    public void initView(View v) {
        // Touching the background hides the soft keyboard; returning true consumes the touch.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, getContext());
                return true;
            }
        });

        ((ActivityBase)getActivity()).setTopBarReloadVisible(View.GONE);

        transferTy = v.findViewById(R.id.transferTy);
        destination = v.findViewById(R.id.destination);
        date = v.findViewById(R.id.date);
        remarks = v.findViewById(R.id.remarks);

        itemCdTy = v.findViewById(R.id.itemCdTy);
        itemCd = v.findViewById(R.id.itemCd);

        add = v.findViewById(R.id.itemAdd);
        request = v.findViewById(R.id.request);

        // Defaults the item code type to the first WM038 row; getCommonCodeData takes index 0, so
        // an empty group would throw here.
        selectedItemCodeType = getCommonCodeData("WM038");
        itemCdTy.setText(selectedItemCodeType.get("cmCdNm"));

        date.setOnClickListener(this);
        transferTy.setOnClickListener(this);
        itemCdTy.setOnClickListener(this);

        add.setOnClickListener(this);
        request.setOnClickListener(this);

        // The month is incremented by one before the date is shown and stored, so that request
        // sends the stored value unchanged.
        selectDate = DateUtil.getNowDate();
        selectDate[1] = selectDate[1] + 1;
        Define.setTextViewDateValueTag(date, selectDate);

        // Limits remarks to 300 characters.
        new MaxLengthTextWatcher(remarks, null, 300);

        recyclerView = v.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WmItemReqAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);

        // Has to run after mAdapter and destination exist, since updateType writes to both.
        updateType(mTypeCode);
    }

    @Override
    public void initViewData() {

    }

    private void updateType(String typeCode) {
        // Fetches the WM039 row whose cmCd equals the type code; it is the row whose name
        // updateType shows in transferTy.
        HashMap<String, String> map = getCommonCodeData("WM039", typeCode);
        updateType(typeCode, map);
    }

    private void updateType(String typeCode, HashMap<String, String> selectedTransferType) {
        this.selectedTransferType = selectedTransferType;
        // A code other than the three constants matches no case and leaves mType as it was.
        switch (typeCode) {
            case TYPE_CODE_ME_OUT_BOUND:
                mType = Type.ME_OUT_BOUND;
                break;
            case TYPE_CODE_IN_BOUND:
                mType = Type.IN_BOUND;
                break;

            case TYPE_CODE_OUT_BOUND:
                mType = Type.OUT_BOUND;
                break;
        }

        mAdapter.setEmplNo(selectedEmplNo, selectedEmplNm);
        mAdapter.setType(mType);
        destination.setBackgroundResource(mType.mDrawableResId);

        // Only ME_OUT_BOUND makes the destination clickable and shows the chosen employee. Other
        // types lock the field to the warehouse name in preferences and refresh wrhCd from it.
        if (mType == Type.ME_OUT_BOUND) {
            destination.setOnClickListener(this);
            destination.setEnabled(true);
            destination.setText(selectedEmplNm);

        } else {
            destination.setOnClickListener(null);
            destination.setEnabled(false);
            String destinationText = SimplePreferences.getStringPreference(context, Define.WRH_NM, "");
            wrhCd = SimplePreferences.getStringPreference(context, Define.WRH_CD, "");
            destination.setText(destinationText);
        }

        //Left Padding 변경
        int px = (int) (context.getResources().getDisplayMetrics().density * 10.0F + 0.5F);
        // Converts 10dp to pixels, rounding by adding 0.5 before truncating; for example, a
        // density of 3.0 gives 30.5, which becomes 30 px. Only the left padding changes.
        destination.setPadding(px, destination.getPaddingTop(), destination.getPaddingRight(), destination.getPaddingBottom());

        transferTy.setText(selectedTransferType.get("cmCdNm"));
        // Keeps the displayed transfer type name in preferences under "transfer_type"; nullCheck
        // guards against a row without cmCdNm.
        SimplePreferences.setPreferences(getContext(), "transfer_type", Define.nullCheck(selectedTransferType.get("cmCdNm")));
        Define.getAllTagInView(getView());
    }

    private void showTransferTypeCombo() {
        HashMap<String, String> whereMap;
        whereMap = new HashMap<>();
        whereMap.put("cmGrpCd", "WM039");
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, whereMap);
        new DialogSelectWhite(getActivity(), "", null, null, datas) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                transferTy.setText(Define.nullCheck(item.get("cmCdNm")));
                // Switching type drops the chosen employee and empties the list in place, because
                // the items were looked up with the previous type's mvTyCd and requester.
                selectedEmplNo = null;
                selectedEmplNm = null;
                updateType(item.get("cmCd"), item);
                mList.clear();
                mAdapter.setEmplNo(null, null);
                mAdapter.notifyDataSetChanged();
                SimplePreferences.setPreferences(Fragment_MO_WM_ITEM_REQ.this.getContext(), "transfer_type", Define.nullCheck(item.get("cmCdNm")));
            }
        }.showAsDropDown(transferTy);
    }

    public void showCalendar() {
        DialogCalendar mCal = new DialogCalendar(getActivity()) {
            int[] pickedDate;

            @Override
            public void calendarSelectDate(int[] startDate, int[] endDate) {
                pickedDate = startDate;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                // The picked date is only written to selectDate and the field on confirm, so a
                // cancelled pick leaves the date that is sent unchanged.
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    selectDate = pickedDate;
                    Define.setTextViewDateValueTag(date, selectDate);
                }

                this.dismiss();
            }
        };
        mCal.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        // Today, as yyyyMMdd, is the earliest date that can be picked, so past dates are excluded;
        // the empty second argument sets no end limit.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String today = dateFormat.format(Calendar.getInstance().getTime());
        mCal.setLimitStartDate(today, "");
        mCal.show();
    }

    private void showItemCodeTypeCombo() {
        HashMap<String, String> whereMap;
        whereMap = new HashMap<>();
        whereMap.put("cmGrpCd", "WM038");
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, whereMap);
        new DialogSelectWhite(getActivity(), "", null, null, datas) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                // Kept as the whole code row, because getProd sends its cmCd and the add popup
                // receives the full map.
                selectedItemCodeType = item;
                itemCdTy.setText(Define.nullCheck(item.get("cmCdNm")));
            }
        }.showAsDropDown(itemCdTy);
    }

    private HashMap<String, String> getCommonCodeData(String cmGrpCd) {
        return getCommonCodeData(cmGrpCd, null);
    }

    /**
     * Queries the local code table by group and, when cmCd is non-empty, also by code, then
     * returns the first row. An empty result throws IndexOutOfBoundsException rather than
     * returning null.
     */
    private HashMap<String, String> getCommonCodeData(String cmGrpCd, String cmCd) {
        HashMap<String, String> map;
        HashMap<String, String> whereMap;
        whereMap = new HashMap<>();
        whereMap.put("cmGrpCd", cmGrpCd);
        if (!TextUtils.isEmpty(cmCd)) {
            whereMap.put("cmCd", cmCd);
        }
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, whereMap);
        map = datas.get(0);
        return map;
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view identity against the stored fields, so only views registered in
        // initView or updateType are handled.
        if (v == transferTy) {
            showTransferTypeCombo();

        } else if (v == date) {
            showCalendar();

        } else if (v == destination) {
            // Opens the employee search with branch members included and the logged-in user
            // excluded. On OK the name, number and adapter are updated together, so later item
            // lookups and the request carry this employee.
            Dialog_MO_CM_SEARCH_ORGMB_POP pop = new Dialog_MO_CM_SEARCH_ORGMB_POP(getActivity(), new Dialog_MO_CM_SEARCH_ORGMB_POP.OnOKClickListener() {
                @Override
                public void onClick(String emplNo, String emplNm, HashMap<String, String> childItem) {
                    destination.setText(selectedEmplNm = emplNm);
                    selectedEmplNo = emplNo;
                    mAdapter.setEmplNo(selectedEmplNo, selectedEmplNm);
                }
            });
            pop.setIncludeBranch(true);
            pop.setIncludeLoginUser(false);
            pop.show();

        } else if (v == itemCdTy) {
            showItemCodeTypeCombo();

        } else if (v == add) {
            getProd();

        } else if (v == request) {
            request();
        }
    }

    /**
     * Builds the lookup condition from the selected item code type, the typed code, the current
     * movement code and the warehouse in preferences, then asks the server for that item.
     */
    private void getProd() {
        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, Object> cond = new HashMap<>();
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String wrhCd = SimplePreferences.getStringPreference(getContext(), Define.WRH_CD);

        cond.put("itemCdTy", selectedItemCodeType.get("cmCd"));
        cond.put("itemCd", itemCd.getText().toString());
        cond.put("mvTyCd", mType.getRequestCode());
        cond.put("wrhCd", wrhCd);

        // ME_OUT_BOUND stops with an AL0007 alert, WM3003 substituted for {S1}, until an employee
        // is chosen. IN_BOUND sends the logged-in employee as reqEmplNo, and OUT_BOUND sends no
        // reqEmplNo.
        if (mType == Type.ME_OUT_BOUND) {
            if (selectedEmplNo == null) {
                String msg = Define.getTextFromCode(getContext(), "AL0007");
                msg = msg.replace("{S1}", Define.getTextFromCode(context, "WM3003"));
                new DialogMessage(getContext()).simpleAlert(msg);
                return;
            }

            cond.put("reqEmplNo", selectedEmplNo);

        } else if (mType == Type.IN_BOUND) {
            cond.put("reqEmplNo", emplNo);
        }

        cond.put("emplNo", emplNo);
        connectValue.addConnectMapAll("cond", cond);

        ApiWM api = new ApiWM(context);
        Define.addLoading(context, null);
        // The loading overlay shown just before is removed first in the callback; validResultData
        // returns null for an unusable response, in which case nothing else happens.
        api.getProdByCode(connectValue, new ConnectPost(context) {

            @Override
            public void completeSync(String jsonString, StringBuffer url) {
                Define.removeLoading();
                JSONObject root = Define.validResultData(Fragment_MO_WM_ITEM_REQ.this.getContext(), jsonString, url);
                if (root != null) {
                    JSONObject obj = root.optJSONObject("cond");
                    HashMap<String, String> map = Define.jsonObjectToHashMap(obj);
                    // An empty cond object means no item matched. The manual-add popup then opens
                    // with the typed code and shares the adapter, and the code field is cleared;
                    // otherwise the returned row is added to the list.
                    if (map.size() == 0) {
                        Dialog_MO_WM_ITEM_ADD_POP pop = new Dialog_MO_WM_ITEM_ADD_POP(Fragment_MO_WM_ITEM_REQ.this.getActivity(), mType, selectedEmplNo, selectedEmplNm);
                        pop.setAdapter(mAdapter);
                        pop.setProdInfo(selectedItemCodeType, itemCd.getText().toString());
                        pop.show();
                        itemCd.setText("");

                    } else {
                        mAdapter.addItem(map);
                    }
                }
            }
        });
    }

    /**
     * Refuses an empty list with AL0045, then converts each row and sends everything in one
     * reqInvMe call.
     */
    public void request() {
        if (mList.size() == 0) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
            return;
        }

        ArrayList<HashMap<String, String>> itemList = new ArrayList<>();

        // Each row is copied with qty renamed to reqQy. The first row whose qty is empty or
        // exactly "0" shows the AL0007/WM4010 alert and aborts the whole request, so nothing is
        // sent.
        for (HashMap<String, String> map: mList) {
            HashMap<String, String> item = new HashMap<>();
            item.put("itemCd", map.get("itemCd"));
            item.put("reqQy", map.get("qty"));
            item.put("itemGrade", map.get("itemGrade"));

            if ("0".equals(map.get("qty")) || TextUtils.isEmpty(map.get("qty"))) {
                String msg = Define.getTextFromCode(getContext(), "AL0007");
                msg = msg.replace("{S1}", Define.getTextFromCode(getContext(), "WM4010"));
                new DialogMessage(getContext()).simpleAlert(msg);
                return;
            }

            itemList.add(item);
        }

        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, Object> cond = new HashMap<>();
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String wrhCd = SimplePreferences.getStringPreference(getContext(), Define.WRH_CD);

        cond.put("emplNo", emplNo);
        cond.put("mvTyCd" ,mType.getRequestCode());
        // Zero-pads the year to four digits and the month and day to two, giving an eight-digit
        // yyyyMMdd string.
        cond.put("mvReqDe", String.format("%04d%02d%02d", selectDate[0], selectDate[1], selectDate[2]));
        cond.put("rm", remarks.getText().toString());
        // For ME_OUT_BOUND the wrhCd field carries the selected employee number rather than the
        // warehouse code from preferences.
        cond.put("wrhCd", mType == Type.ME_OUT_BOUND ? selectedEmplNo : wrhCd);

        connectValue.addConnectMapAll("cond", cond);
        connectValue.addConnectList("itemList", itemList);

        ApiWM api = new ApiWM(context);
        Define.addLoading(context, null);
        api.reqInvMe(connectValue, new ConnectPost(context) {

            @Override
            public void completeSync(String jsonString, StringBuffer url) {
                Define.removeLoading();
                JSONObject root = Define.validResultData(Fragment_MO_WM_ITEM_REQ.this.getContext(), jsonString, url);
                if (root != null) {
                    // The form is reset only after the success alert AL0063 is acknowledged.
                    // updateType returns to out-bound and a new empty list replaces mList for both
                    // the fragment and the adapter; then remarks and the item code are cleared.
                    new DialogMessage(Fragment_MO_WM_ITEM_REQ.this.getContext()).simpleAlert(Define.getTextFromCode(Fragment_MO_WM_ITEM_REQ.this.getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            updateType(TYPE_CODE_OUT_BOUND);
                            mAdapter.changeList(mList = new ArrayList<>());
                            remarks.setText("");
                            itemCd.setText("");
                        }
                    });
                }
            }
        });
    }
}
