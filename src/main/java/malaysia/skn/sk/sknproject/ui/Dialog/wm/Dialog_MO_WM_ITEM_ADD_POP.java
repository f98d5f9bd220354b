/*
 * Lets the user search stock items by product group, product type, item code type, item code and
 * product name, then pick rows and hand them to another list. The dropdown choices come from the
 * local code table; getList validates them, posts them with the dialog's movement type to
 * ApiWM.getTargetIvt and fills the shared mList that mAdapter shows. The chips bar summarises the
 * last search and reopens the search panel, which the back key closes first. setAdapter has to be
 * called before itemAdd, because itemAdd passes the checked rows to that adapter and then
 * dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.wm;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemAddPopAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemReqBaseAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.ChipsLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.CustomUI.SearchLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_ITEM_REQ;

import org.json.JSONObject;

public class Dialog_MO_WM_ITEM_ADD_POP extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    /**
     * Receiving adapter supplied through setAdapter; itemAdd adds the checked rows to it, so it is
     * null until setAdapter is called.
     */
    private WmItemReqBaseAdapter mTargetAdaoter;
    private TextView prodGroup;
    private TextView prodTy;
    private TextView itemCodeType;
    private TextView itemCode;
    private TextView prodName;
    private TextView destination;

    private View search, reset, itemAdd;

    private WmItemAddPopAdapter mAdapter;
    /**
     * Same list instance that mAdapter was built with, so getList and reset change it in place and
     * call notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<HashMap<String, String>> mList;

    /**
     * Code table rows picked in the dropdowns: their cmCd is sent in the request and their cmCdNm
     * is shown. Group and type stay null until chosen, and getList refuses to search while either
     * is null; the item code type is filled in initView.
     */
    HashMap<String,String> selectedProdGroup;
    HashMap<String,String> selectedProdTy;
    HashMap<String,String> selectedItemCodeType;

    private ChipsLayout chips;
    private Fragment_MO_WM_ITEM_REQ.Type mType;
    private SearchLayout searchLayout;

    private String reqEmplNo;
    private String reqEmplNm;

    /**
     * reqEmplNo is sent as the requester and reqEmplNm is shown as destination only for
     * ME_OUT_BOUND. initView runs here, so setProdInfo can be used right after construction.
     */
    public Dialog_MO_WM_ITEM_ADD_POP(Activity activity , Fragment_MO_WM_ITEM_REQ.Type type , String reqEmplNo , String reqEmplNm) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        mType = type;
        this.reqEmplNo = reqEmplNo;
        this.reqEmplNm = reqEmplNm;
        initView();
    }


    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_wm_item_add_pop);

        ((TextView)findViewById(R.id.app_bar_title)).setTag("WM3013");
        View closeButton = findViewById(R.id.app_bar_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemCode        = findViewById(R.id.itemCode);
        prodName        = findViewById(R.id.prodName);
        prodGroup       = findViewById(R.id.prodGroup);
        prodTy          = findViewById(R.id.prodTy);
        itemCodeType    = findViewById(R.id.itemCodeType);
        destination     = findViewById(R.id.destination);
        search          = findViewById(R.id.search);
        reset           = findViewById(R.id.reset);
        itemAdd         = findViewById(R.id.itemAdd);
        chips           = findViewById(R.id.chips);
        searchLayout    = findViewById(R.id.searchLayout);

        search.setOnClickListener(this);
        itemCode.setOnClickListener(this);
        prodGroup.setOnClickListener(this);
        prodTy.setOnClickListener(this);
        reset.setOnClickListener(this);
        itemCodeType.setOnClickListener(this);
        itemAdd.setOnClickListener(this);


        chips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        // Outbound requests name the requesting employee as destination. Other types show the
        // stored warehouse code followed directly by its name, with Define.nullCheck applied to
        // each part.
        if ( mType == Fragment_MO_WM_ITEM_REQ.Type.ME_OUT_BOUND ){
            destination.setText(reqEmplNm);
        }else {
            String wrhCd = SimplePreferences.getStringPreference(getContext() , Define.WRH_CD);
            String wrhNm = SimplePreferences.getStringPreference(getContext() , Define.WRH_NM);
            destination.setText(Define.nullCheck(wrhCd) + Define.nullCheck(wrhNm));
        }
        // Before any search the chips bar shows only the destination; getList later adds the
        // filter texts.
        chips.setString(destination.getText());

        EmptyRecyclerView mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setEmptyView(findViewById(R.id.emptyView));
        mAdapter = new WmItemAddPopAdapter(mActivity,mList = new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setType(mType);

        // Defaults the item code type to the first WM038 row. getList needs this because it reads
        // that row's cmCd without a null check.
        selectedItemCodeType = getCommonCodeData("WM038");
        itemCodeType.setText(selectedItemCodeType.get("cmCdNm"));
        Define.getAllTagInView(findViewById(R.id.dialog_contents));
    }

    @Override
    public void onClick(View v) {
        // Only these six ids are handled; itemCode also has this listener but matches no case, so
        // a click on it does nothing here.
        switch (v.getId()){
            case R.id.search        : getList();                break;
            case R.id.reset         : reset();                  break;
            case R.id.itemAdd       : itemAdd();                break;
            case R.id.prodGroup     : showProdGroupCombo();     break;
            case R.id.prodTy        : showProdTyCombo();        break;
            case R.id.itemCodeType  : showItemCodeTypeCombo();  break;
        }
    }

    private void getList() {
        List<String> needMessageList = new ArrayList<>();
        List<String> needNewMessageList = new ArrayList<>();

        // Both dropdowns are required, and missing ones are reported together in one alert. For
        // example, with group and type both unset, AL0007 is shown with the two label texts joined
        // by a comma.
        if ( selectedProdGroup == null	) needMessageList.add("WM2003");        //제품그룹
        if ( selectedProdTy    == null	) needMessageList.add("WM2004");        //제품유형

        if ( isNeedMoreInfoDialog(needMessageList) ) return;

        // At least one of item code or product name must be entered; the alert fills {S1} of
        // AL0064 with both field labels.
        if ( TextUtils.isEmpty(itemCode.getText()) && TextUtils.isEmpty(prodName.getText())){
            String infoText = Define.getTextFromCode(getContext(), "AL0064")
                    .replace("{S1}", TextUtils.join(", ", new String[]{Define.getTextFromCode(getContext(),"WM2005"), Define.getTextFromCode(getContext(),"WM2006")}));
            new DialogMessage(getContext()).simpleAlert(infoText);
            return;
        }

        // The allowed code length depends on the chosen code type: for cmCd 1 it must be exactly
        // 12 characters, otherwise at least 5. So a 4-character code always fails, and an
        // 11-character code fails only under type 1.
        if (itemCode.getText().length() != 0) {
            if ( selectedItemCodeType.get("cmCd").equals("1")){
                if ( itemCode.getText().length() != 12) needNewMessageList.add("WM2005");           //제품코드
            }else {
                if ( itemCode.getText().length() < 5 ) needNewMessageList.add("WM2005"); //제품코드
            }
        }
        if (prodName.getText().toString().trim().length() != 0) {
            if ( prodName.getText().length() < 1 ) needNewMessageList.add("WM2006");    //제품명
        }

        if ( isNeedValidateInfoDialog(needNewMessageList) ) return;

        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String , Object> data = new HashMap<>();

        String emplNo = SimplePreferences.getStringPreference(getContext() , Define.EMPL_NO);
        String wrhCd = SimplePreferences.getStringPreference(getContext() , Define.WRH_CD);

        // mvTyCd comes from the dialog's type. The group and type codes fall back to empty
        // strings, although the check above already requires both.
        data.put("mvTyCd",mType.getRequestCode());
        data.put("itemGrpCd",selectedProdGroup == null ? "" : selectedProdGroup.get("cmCd"));
        data.put("itemTyCd",selectedProdTy == null ? "" : selectedProdTy.get("cmCd"));
        data.put("itemCdTy",selectedItemCodeType.get("cmCd"));
        data.put("itemCd",itemCode.getText().toString());
        data.put("itemNm",prodName.getText().toString());
        data.put("wrhCd",wrhCd);
        data.put("emplNo",emplNo);

        // The requester sent is the passed employee for ME_OUT_BOUND and the logged-in employee
        // for IN_BOUND; other types send no reqEmplNo.
        if ( mType == Fragment_MO_WM_ITEM_REQ.Type.ME_OUT_BOUND ){
            data.put("reqEmplNo" , reqEmplNo);
        }else if ( mType == Fragment_MO_WM_ITEM_REQ.Type.IN_BOUND ){
            data.put("reqEmplNo" , emplNo);
        }

        connectValue.addConnectMapAll("cond" , data);

        ApiWM mApi = new ApiWM(mActivity);
        // The callback removes the loading indicator before checking the result, so it also clears
        // when validResultData returns null.
        Define.addLoading(mActivity,null);
        mApi.getTargetIvt(connectValue, new ConnectPost(mActivity){
            @Override
            public void completeSync(String mode, StringBuffer result) {
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(Dialog_MO_WM_ITEM_ADD_POP.this.getContext(), mode, result);
                if (jsonObject != null) {
                    // The array under cond replaces the list contents; the chips then show the
                    // destination and all filter texts, and the search panel collapses to reveal
                    // the results.
                    ArrayList<HashMap<String, String>> dataList = Define.jsonArrayToArrayList(jsonObject.optJSONArray("cond"));
                    mList.clear();
                    mList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                    chips.setString(destination.getText()
                            , prodGroup.getText()
                            , prodTy.getText()
                            , itemCode.getText()
                            , prodName.getText());
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showProdGroupCombo(){
        HashMap<String,String> where = new HashMap<>();
        where.put("cmGrpCd", "WM001");
        where.put("refCd2","Y");

        DataBaseManager mManager = DataBaseManager.getInstance();
        ArrayList<HashMap<String, String>> codeList = mManager.selectTableData(DatabaseInfo.tableCodeList, where);
        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                // Changing the group clears the chosen type, because the type list is filtered by
                // the group code and an earlier type may not belong to the new group.
                selectedProdGroup = code;
                prodGroup.setText(Define.nullCheck(code.get("cmCdNm")));
                selectedProdTy = null;
                Define.setTextFromTag(prodTy);
            }
        };
        dialogSelect.showAsDropDown(prodGroup);
    }

    public void showProdTyCombo(){
        HashMap<String,String> where = new HashMap<>();
        where.put("cmGrpCd", "WM002");
        String cmcd = selectedProdGroup != null ? selectedProdGroup.get("cmCd") : "";
        // Types are filtered by refCd1 equal to the chosen group's cmCd; with no group chosen,
        // every WM002 row is listed.
        if ( !TextUtils.isEmpty( cmcd ) ) where.put("refCd1",cmcd);

        DataBaseManager mManager = DataBaseManager.getInstance();
        ArrayList<HashMap<String, String>> codeList = mManager.selectTableData(DatabaseInfo.tableCodeList, where);
        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                selectedProdTy = code;
                prodTy.setText(Define.nullCheck(code.get("cmCdNm")));
            }
        };
        dialogSelect.showAsDropDown(prodTy);
    }

    private void showItemCodeTypeCombo() {
        HashMap<String,String> where = new HashMap<>();
        where.put("cmGrpCd", "WM038");

        DataBaseManager mManager = DataBaseManager.getInstance();
        ArrayList<HashMap<String, String>> codeList = mManager.selectTableData(DatabaseInfo.tableCodeList, where);
        DialogSelectWhite dialogSelect = new DialogSelectWhite(mActivity, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> code) {
                selectedItemCodeType = code;
                itemCodeType.setText(Define.nullCheck(code.get("cmCdNm")));
            }
        };
        dialogSelect.showAsDropDown(itemCodeType);
    }

    private HashMap<String,String> getCommonCodeData(String groupCode){
        return getCommonCodeData(groupCode , null);
    }

    /**
     * Returns the first code table row for the group, narrowed to one code when code is non-empty.
     * The query must return at least one row, since get(0) is taken unconditionally.
     */
    private HashMap<String,String> getCommonCodeData(String groupCode , String code){
        HashMap<String,String> where = new HashMap<>();
        where.put("cmGrpCd", groupCode);
        if ( !TextUtils.isEmpty(code) ) where.put("cmCd",code);
        return DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, where).get(0);
    }

    private void itemAdd() {
        // With nothing checked, AL0033 is shown and the dialog stays open; otherwise the checked
        // rows go to the adapter given in setAdapter and the dialog closes.
        ArrayList<HashMap<String, String>> checkedData = mAdapter.getCheckedData();
        if ( checkedData.size() == 0 ){
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(),"AL0033"));
            return;
        }
        mTargetAdaoter.addItem(checkedData);
        dismiss();
    }

    /**
     * Clears the results and inputs, restores the default WM038 code type, reopens the search
     * panel and hides the keyboard.
     */
    private void reset() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        selectedItemCodeType = getCommonCodeData("WM038");
        itemCodeType.setText(selectedItemCodeType.get("cmCdNm"));

        itemCode.setText("");
        prodName.setText("");
        selectedProdGroup = null;
        selectedProdTy = null;
        searchLayout.setVisibility(View.VISIBLE);
        DisplayUtil.hideKeyboard(getWindow().getDecorView() , getContext());
    }

    @Override
    public void onBackPressed() {
        // The back key first collapses an open search panel and dismisses the dialog only when the
        // panel is already hidden.
        if ( searchLayout.getVisibility() == View.VISIBLE ){
            searchLayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    public void setAdapter(WmItemReqBaseAdapter mAdapter) {
        this.mTargetAdaoter = mAdapter;
    }

    /**
     * Presets the code type row and the item code search text. The row needs cmCd and cmCdNm keys,
     * because getList and the label read them.
     */
    public void setProdInfo(HashMap<String, String> mData , String schText) {
        this.selectedItemCodeType = mData;
        itemCodeType.setText(this.selectedItemCodeType.get("cmCdNm"));
        itemCode.setText(schText);
    }


    /**
     * Returns false with no dialog when nothing is missing. Otherwise it turns each code into its
     * text, joins them with comma and space into {S1} of AL0007, shows the alert and returns true
     * so the caller stops.
     */
    protected boolean isNeedMoreInfoDialog(List<String> needAddMessage) {
        if (needAddMessage.size() == 0) return false;

        List<String> transCode = new ArrayList<>();
        for (String msg : needAddMessage) {
            transCode.add(Define.getTextFromCode(getContext(), msg));
        }

        String allMessage = TextUtils.join(", ", transCode);
        String infoMsg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", allMessage);

        DialogMessage customDialog = new DialogMessage(getContext());
        customDialog.simpleAlert(infoMsg);

        return true;
    }

    /**
     * Same flow as isNeedMoreInfoDialog, but uses the AL0060 template for entries that are present
     * yet invalid.
     */
    protected boolean isNeedValidateInfoDialog(List<String> needValidMessage) {
        if ( needValidMessage.size() == 0 ) return false;

        List<String> transCode = new ArrayList<>();
        for ( String msg : needValidMessage ){
            transCode.add(Define.getTextFromCode(getContext(),msg));
        }

        String allMessage = TextUtils.join(", ",transCode);
        String infoMsg = Define.getTextFromCode(getContext(),"AL0060").replace("{S1}",allMessage);

        DialogMessage customDialog = new DialogMessage(getContext());
        customDialog.simpleAlert(infoMsg);
        return true;
    }
}
