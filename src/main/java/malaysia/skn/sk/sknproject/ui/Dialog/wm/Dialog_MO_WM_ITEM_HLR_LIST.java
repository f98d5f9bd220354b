/*
 * Shows who holds one item and lets the user start a delivery request from a chosen holder. The
 * item row passed in fills the header, and its itemCd drives a holder lookup through
 * ApiWM.selectHolder each time the dialog is attached to a window. The request button copies the
 * item row plus the checked holder's quantities into a bundle and opens the delivery request
 * screen in the host activity. The phone action opens the holder's member details dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.wm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemHolderAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;

import org.json.JSONObject;

public class Dialog_MO_WM_ITEM_HLR_LIST extends Dialog implements View.OnClickListener , WmItemHolderAdapter.onSelectItemListener {

    private Activity mActivity;
    private EmptyRecyclerView mRecyclerView;
    private WmItemHolderAdapter mAdapter;
    private ArrayList<HashMap<String,String>> mList;
    /**
     * Item row from the caller; it must contain itemCd for the lookup and is copied whole into the
     * request data.
     */
    private HashMap<String,String> mData;
    private TextView prodCd;
    private TextView prodNm;
    private TextView originallyCd;

    public Dialog_MO_WM_ITEM_HLR_LIST(Activity activity , HashMap<String , String> mData) {
        super(activity, R.style.AppTheme);
        mActivity = activity;
        this.mData = mData;
        initView();
    }

    /**
     * The lookup runs on attach rather than in the constructor, so the holder list is refreshed
     * when the dialog is shown.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getList();
    }

    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_wm_item_hlr_list);

        ((TextView)findViewById(R.id.app_bar_title)).setTag("WM3009");
        View backButton = findViewById(R.id.app_bar_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        prodCd = findViewById(R.id.prodCd);
        prodNm = findViewById(R.id.prodNm);
        originallyCd = findViewById(R.id.originallyCd);

        prodCd.setText(mData.get("itemCd"));
        prodNm.setText(mData.get("itemNm"));
        originallyCd.setText(mData.get("baseItemCd"));

        // Only the request button uses this listener, so onClick needs no id check.
        findViewById(R.id.request).setOnClickListener(this);

        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setEmptyView(findViewById(R.id.emptyView));
        mAdapter = new WmItemHolderAdapter(mList = new ArrayList<>() , this);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        Define.getAllTagInView(findViewById(R.id.dialog_contents));
    }

    @Override
    public void onClick(View v) {
        // A holder must be checked; otherwise AL0045 is shown and nothing opens.
        HashMap<String, String> select = mAdapter.getCheckedItem();
        if ( select == null ){
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(),"AL0045"));
            return;
        }
        HashMap<String , String > addData = new HashMap<>();
        // This copies the field mData, before the local list of the same name declared below
        // shadows it. The holder's useful, stock and due-out quantities then override any keys of
        // the same name.
        addData.putAll(mData);
        addData.put("usefulQy",select.get("usefulQy"));
        addData.put("ivtQy",select.get("ivtQy"));
        addData.put("otbnDueQy",select.get("otbnDueQy"));

        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, String>> mData = new ArrayList<>();
        mData.add(addData);
        // The delivery request screen gets a one-row list under datas, type code 30, and the
        // holder's engineer name and number as the employee. mActivity must be an ActivityBase for
        // this cast.
        bundle.putSerializable("datas" , mData);
        bundle.putString("typeCode","30");
        bundle.putString("emplNm",select.get("engrNm"));
        bundle.putString("emplNo",select.get("istEngr"));

        ((ActivityBase)mActivity).makeFragmentToScreenCode(Define.Screen2Code.MO_WM_ITEM_DLVR_REQ.code,false,"",bundle);
        dismiss();
    }

    /**
     * Sends the logged-in employee, warehouse and organisation from preferences, together with the
     * item code. The holderList array in the reply replaces the list contents, and a null from
     * validResultData leaves the list unchanged.
     */
    private void getList() {
        ConnectValue connectValue = new ConnectValue(getContext());

        Map<String , Object> data = new HashMap<>();

        String emplNo = SimplePreferences.getStringPreference(getContext() , Define.EMPL_NO);
        String wrhCd = SimplePreferences.getStringPreference(getContext() , Define.WRH_CD);
        String orgzCd = SimplePreferences.getStringPreference(getContext() , Define.ORGZ_CD);

        data.put("emplNo",emplNo);
        data.put("wrhCd",wrhCd);
        data.put("orgzCd",orgzCd);
        data.put("itemCd",mData.get("itemCd"));

        connectValue.addConnectMapAll("cond" , data);

        ApiWM mApi = new ApiWM(mActivity);
        Define.addLoading(mActivity,null);
        mApi.selectHolder(connectValue, new ConnectPost(mActivity){
            @Override
            public void completeSync(String mode, StringBuffer result) {
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(Dialog_MO_WM_ITEM_HLR_LIST.this.getContext(), mode, result);
                if (jsonObject != null) {
                    ArrayList<HashMap<String, String>> dataList = Define.jsonArrayToArrayList(jsonObject.optJSONArray("holderList"));
                    mList.clear();
                    mList.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onPhoneClick(int position) {
        // Renames holder fields to the keys the member details dialog reads; for example, istEngr
        // becomes orgmbNo and houseTelno becomes houseTelNo.
        HashMap<String, String> data = mList.get(position);

        HashMap<String , String> addData = new HashMap<>();
        addData.put("orgmbNo",data.get("istEngr"));
        addData.put("orgmbNm",data.get("engrNm"));
        addData.put("mobNo",data.get("mobNo"));
        addData.put("houseTelNo",data.get("houseTelno"));
        addData.put("cmpTelNo",data.get("cmpTelno"));
        addData.put("orgzNm",data.get("orgzNm"));
        addData.put("fileUrl",data.get("proofphtFileno"));

        new Dialog_MO_OG_ORGMB_DTLS(getContext() , addData).show();
    }
}
