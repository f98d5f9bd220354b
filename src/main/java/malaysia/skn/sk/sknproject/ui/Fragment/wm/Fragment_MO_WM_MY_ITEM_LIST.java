/*
 * Shows a searchable list of stock items for the logged-in employee's warehouse. Each filter
 * dropdown is filled from the local code table by a cmGrpCd group, and the row the user picks is
 * kept in a selected* field. reset() sets the default stock and item-code-type choices. getList()
 * validates the choices and text fields, sends them with the stored employee and warehouse numbers
 * to ApiWM.selectMeIvt, and refills mList, which the adapter displays. Checked rows go to the item
 * delivery request screen with type code "10" or "20", and the top-bar search toggle shows or
 * hides the filter panel.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.wm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.MyItemAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.CustomUI.RegMandatoryTextView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.wm.Dialog_MO_WM_ITEM_HLR_LIST;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONObject;

public class Fragment_MO_WM_MY_ITEM_LIST extends FragmentBase implements View.OnClickListener, OnSearchClickListener, MyItemAdapter.onSelectItemListener {
    /**
     * Backing list for mAdapter. getList and reset swap in a new list through changeList, the
     * response callback refills it in place, and onHolderClick indexes into it, so it must stay
     * the same object the adapter holds.
     */
    ArrayList<HashMap<String, String>> mList;
    MyItemAdapter mAdapter;
    /**
     * Holds the inBound and outBound buttons; it becomes visible only after a search whose
     * selected product group has cmCd "3000".
     */
    View buttonLayout;
    View inBound;
    View outBound;
    View mSearchLayout;
    TextView prodGroup;
    TextView prodTy;
    TextView stock;
    RegMandatoryTextView WM2006;
    TextView prodName;
    TextView itemCodeType;
    TextView itemCode;
    TextView gradeTy;
    View mSearch;
    /**
     * Set in onAttach, which the fragment lifecycle runs before initView, so it is ready for the
     * dialogs, code-table lookups and the request built here.
     */
    private Context mContext;

    /**
     * Each selected* field holds the whole code-table row the user picked (read here through its
     * cmCd and cmCdNm keys), or null while nothing has been chosen.
     */
    HashMap<String, String> selectedProdGroup;
    HashMap<String, String> selectedProdTy;
    HashMap<String, String> selectedStock;
    HashMap<String, String> selectedItemCodeType;
    HashMap<String, String> selectedGrade;

    public Fragment_MO_WM_MY_ITEM_LIST() {
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_wm_my_item_list;
    }

    /**
     * The adapter must exist before the closing reset() call, because reset calls
     * mAdapter.changeList.
     */
    @Override
    public void initView(View mView) {
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);

        mSearchLayout = mView.findViewById(R.id.searchLayout);
        prodGroup = mView.findViewById(R.id.prodGroup);
        prodTy = mView.findViewById(R.id.prodTy);
        stock = mView.findViewById(R.id.stock);
        WM2006 = mView.findViewById(R.id.WM2006);
        prodName = mView.findViewById(R.id.prodName);
        mSearch = mView.findViewById(R.id.search);
        inBound = mView.findViewById(R.id.inBound);
        outBound = mView.findViewById(R.id.outBound);
        itemCodeType = mView.findViewById(R.id.itemCodeType);
        itemCode = mView.findViewById(R.id.itemCode);
        gradeTy = mView.findViewById(R.id.gradeTy);
        buttonLayout = mView.findViewById(R.id.buttonLayout);

        // Runs getList directly, so unlike the shared onClick handler it skips the
        // checkDoubleClick guard.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });
        prodGroup.setOnClickListener(this);
        prodTy.setOnClickListener(this);
        stock.setOnClickListener(this);
        inBound.setOnClickListener(this);
        outBound.setOnClickListener(this);
        itemCodeType.setOnClickListener(this);
        gradeTy.setOnClickListener(this);
        mView.findViewById(R.id.reset).setOnClickListener(this);

        // The keyboard's search action hides the keyboard and runs the same search as the button;
        // returning true consumes that action, and any other action returns false so the default
        // handling applies.
        prodName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DisplayUtil.hideKeyboard(v, mContext);
                    mSearch.callOnClick();
                    return true;
                }
                return false;
            }
        });

        EmptyRecyclerView deliveryList = mView.findViewById(R.id.list);
        deliveryList.setEmptyView(mView.findViewById(R.id.emptyView));
        deliveryList.setAdapter(mAdapter = new MyItemAdapter(mList = new ArrayList<>(), this, false, mContext));
        deliveryList.setLayoutManager(new LinearLayoutManager(mContext));

        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        // Fills in the default stock and item code type, which getList reads without null checks.
        reset();
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        // When checkDoubleClick returns true, the click is dropped before any dropdown or
        // navigation starts.
        if(checkDoubleClick())return;
        switch (v.getId()) {
            case R.id.prodGroup:
                showProdGroupCombo();
                break;
            case R.id.prodTy:
                showProdTyCombo();
                break;
            case R.id.stock:
                showStockCombo();
                break;
            case R.id.itemCodeType:
                showItemCodeTypeCombo();
                break;
            case R.id.inBound:
                // The inBound button sends "20" and outBound sends "10"; gotoRequestDialog handles
                // "10" specially.
                gotoRequestDialog("20");
                break;
            case R.id.outBound:
                gotoRequestDialog("10");
                break;
            case R.id.gradeTy:
                showGradeTypeCombo();
                break;
            case R.id.reset:
                reset();
                break;
            default:
                break;
        }
    }

    /**
     * Lists the WM001 code rows in a dropdown under the field. Picking a group clears the chosen
     * product type and resets its text, because showProdTyCombo filters types by the group's cmCd,
     * so an old type may not belong to the new group.
     */
    public void showProdGroupCombo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "WM001");
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(mContext, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                selectedProdGroup = item;
                prodGroup.setText(Define.nullCheck(item.get("cmCdNm")));
                selectedProdTy = null;
                Define.setTextFromTag(prodTy);
            }
        };
        dialogSelectWhite.showAsDropDown(prodGroup);
    }

    public void showProdTyCombo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "WM002");

        // The refCd1 filter is added only when a group with a non-empty cmCd is chosen; otherwise
        // every WM002 row is offered.
        String refCd1 = "";
        if (selectedProdGroup != null) {
            refCd1 = selectedProdGroup.get("cmCd");
        }
        if (!TextUtils.isEmpty(refCd1)) {
            param.put("refCd1", refCd1);
        }

        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(mContext, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                selectedProdTy = item;
                prodTy.setText(Define.nullCheck(item.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(prodTy);
    }

    public void showStockCombo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "WM036");
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(mContext, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                selectedStock = item;
                stock.setText(Define.nullCheck(item.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(stock);
    }


    private void showItemCodeTypeCombo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "WM038");
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getActivity(), "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                selectedItemCodeType = item;
                itemCodeType.setText(Define.nullCheck(item.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(itemCodeType);
    }

    private void showGradeTypeCombo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "WM042");
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(getActivity(), "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
                selectedGrade = item;
                gradeTy.setText(Define.nullCheck(item.get("cmCdNm")));
            }
        };
        dialogSelectWhite.showAsDropDown(gradeTy);
    }

    /**
     * Without a cmCd this returns the first row of the group, which is how reset picks the default
     * item code type.
     */
    private HashMap<String, String> getCommonCodeData(String cmGrpCd) {
        return getCommonCodeData(cmGrpCd, null);
    }

    /**
     * Returns the first matching row. For example, ("WM036", "1") matches on both group and code
     * and returns the row whose cmCd is "1". Callers rely on at least one match, since get(0)
     * throws on an empty result.
     */
    private HashMap<String, String> getCommonCodeData(String cmGrpCd, String cmCd) {
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", cmGrpCd);
        if (!TextUtils.isEmpty(cmCd)) {
            param.put("cmCd", cmCd);
        }
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        return codeList.get(0);
    }

    /**
     * Validates in order: product group and type are mandatory; unless the stock choice is "1", an
     * item code or a product name is required; then the item code length is checked. Only after
     * all checks pass does it clear the list and send the request. The filter panel closes as soon
     * as the request is sent.
     */
    private void getList() {
        List<String> needNosInfos = new ArrayList<>();
        List<String> wrongInfos = new ArrayList<>();

        if (selectedProdGroup == null) {
            needNosInfos.add("WM2003");
        }
        if (selectedProdTy == null) {
            needNosInfos.add("WM2004");
        }

        // Returns early when isNeedMoreInfoDialog returns true for the collected missing-field
        // codes.
        if (isNeedMoreInfoDialog(needNosInfos)) {
            return;
        }

        // With the reset default stock cmCd "1", a search may leave both item code and name empty.
        // For any other stock choice, one of them is needed, otherwise AL0064 is shown with {S1}
        // replaced by the two field labels joined with ", ".
        if (!"1".equals(selectedStock.get("cmCd"))) {
            if (TextUtils.isEmpty(itemCode.getText()) && TextUtils.isEmpty(prodName.getText())) {
                String message = Define.getTextFromCode(mContext, "AL0064")
                        .replace("{S1}", TextUtils.join(", ", new String[]{Define.getTextFromCode(mContext, "WM2005"), Define.getTextFromCode(mContext, "WM2006")
                        }));
                new DialogMessage(mContext).simpleAlert(message);
                return;
            }
        }

        // The length rule depends on the item code type. With type cmCd "1" the code must be
        // exactly 12 characters; with any other type it needs at least 5. For example, "ABC12"
        // passes the second rule but adds WM2005 under the first.
        if (itemCode.getText().length() != 0) {
            if ((selectedItemCodeType.get("cmCd").equals("1"))) {
                if (itemCode.getText().length() != 12) {
                    wrongInfos.add("WM2005");
                }
            } else {
                if (itemCode.getText().length() < 5) {
                    wrongInfos.add("WM2005");
                }
            }

        }
        if (prodName.getText().toString().trim().length() != 0) {
            if (prodName.getText().toString().trim().length() < 1) {
                wrongInfos.add("WM2006");
            }
        }

        if (isNeedValidateInfoDialog(wrongInfos)) {
            return;
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        Map<String, String> cond = new HashMap<>();

        String emplNo = SimplePreferences.getStringPreference(mContext, Define.EMPL_NO);
        String wrhCd = SimplePreferences.getStringPreference(mContext, Define.WRH_CD);

        cond.put("emplNo", emplNo);
        cond.put("wrhCd", wrhCd);
        // Filters left unchosen are sent as empty strings. itemCdTy is read directly because reset
        // always sets it.
        cond.put("selTyCd", selectedStock == null ? "" : selectedStock.get("cmCd"));
        cond.put("itemGrpCd", selectedProdGroup == null ? "" : selectedProdGroup.get("cmCd"));
        cond.put("itemTyCd", selectedProdTy == null ? "" : selectedProdTy.get("cmCd"));
        cond.put("itemGrade", selectedGrade == null ? "" : selectedGrade.get("cmCd"));
        cond.put("itemCdTy", selectedItemCodeType.get("cmCd"));
        cond.put("itemCd", itemCode.getText().toString());
        cond.put("itemNm", prodName.getText().toString());
        // The filter map is sent wrapped under the "cond" key.
        connectValue.addConnectMapAll("cond", cond);

        // Empties the displayed list before the request, so old results are not visible while the
        // new ones load.
        mAdapter.changeList(mList = new ArrayList<>());

        ApiWM apiWM = new ApiWM(context);
        // The loading overlay is removed first thing in completeSync, whether or not the response
        // is valid.
        Define.addLoading(context, null);

        apiWM.selectMeIvt(connectValue, new ConnectPost(context) {
            @Override
            public void completeSync(String returnValue, StringBuffer errMsg) {
                Define.removeLoading();
                JSONObject result = Define.validResultData(mContext, returnValue, errMsg);
                // Only a non-null result from validResultData changes the list; otherwise the list
                // stays empty after the clear above.
                if (result != null) {

                    // Rows from the response's "cond" array replace mList's contents in place.
                    // That is the list the adapter received through changeList, so
                    // notifyDataSetChanged shows them.
                    ArrayList<HashMap<String, String>> value = Define.jsonArrayToArrayList(result.optJSONArray("cond"));
                    mList.clear();
                    mList.addAll(value);
                    // The holder column and the inbound/outbound buttons are shown only when the
                    // searched product group has cmCd "3000".
                    mAdapter.setShowHolder(selectedProdGroup.get("cmCd").equals("3000"));
                    mAdapter.notifyDataSetChanged();

                    buttonLayout.setVisibility(selectedProdGroup.get("cmCd").equals("3000") ? View.VISIBLE : View.GONE);
                }
            }
        });
        // This runs right after the request is sent, not when the reply arrives, and it keeps the
        // top-bar toggle in step with the hidden panel.
        mSearchLayout.setVisibility(View.GONE);

        ((ActivityBase) getActivity()).setTopBarSearchelected(false);
    }

    /**
     * Clears results, hides the buttons and holder column, and restores the stock choice to code
     * "1" and the item code type to the first WM038 row. It also clears both text fields and the
     * group and type choices.
     */
    private void reset() {
        mAdapter.changeList(mList = new ArrayList<>());
        buttonLayout.setVisibility(View.GONE);
        mAdapter.setShowHolder(false);
        Define.getAllTagInView(mSearchLayout);
        Define.getAllTagInView(buttonLayout);

        selectedStock = getCommonCodeData("WM036", "1");
        selectedItemCodeType = getCommonCodeData("WM038");

        stock.setText(selectedStock.get("cmCdNm"));
        itemCodeType.setText(selectedItemCodeType.get("cmCdNm"));
        itemCode.setText("");
        prodName.setText("");
        selectedProdGroup = null;
        selectedProdTy = null;
        DisplayUtil.hideKeyboard(getView(), mContext);
    }

    /**
     * At least one checked row is required; with none, AL0045 is shown and nothing opens.
     */
    private void gotoRequestDialog(String typeCode) {
        ArrayList<HashMap<String, String>> selected = mAdapter.getCheckedData();
        if (selected.size() == 0) {
            String msg = Define.getTextFromCode(context,"AL0045" );
            new DialogMessage(context).simpleAlert(msg);
            return;
        }

        if ("10".equals(typeCode)) { //10:출고요청 출고 할때 들어오는데 보유량 대입
            for (HashMap<String, String> data : selected) {
                // For outbound requests, each checked row's usefulQy is set to its wrhIvtQy value
                // before being passed on.
                data.put("usefulQy", data.get("wrhIvtQy"));
            }
        }

        Bundle args = new Bundle();
        // An ArrayList of HashMaps is Serializable, so the checked rows can travel in the Bundle
        // under "datas" along with the typeCode.
        args.putSerializable("datas", selected);
        args.putString("typeCode", typeCode);
        makeFragmentToScreenCode(Define.Screen2Code.MO_WM_ITEM_DLVR_REQ, args);
    }

    /**
     * Flips the toggle's selected state and sets the panel from the old state: a selected toggle
     * becomes unselected and hides the panel, and an unselected one shows it.
     */
    @Override
    public void onSearch(View v) {
        boolean selected = v.isSelected();
        v.setSelected(!selected);
        mSearchLayout.setVisibility(selected?View.GONE:View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext=context;
    }

    @Override
    public void initData() {

    }

    /**
     * The position indexes mList, the list the adapter is displaying, and the dialog opens for
     * that row's data.
     */
    @Override
    public void onHolderClick(int position) {
        HashMap<String, String> data = mList.get(position);
        Dialog_MO_WM_ITEM_HLR_LIST dialog = new Dialog_MO_WM_ITEM_HLR_LIST(getActivity(), data);
        dialog.show();
    }
}
