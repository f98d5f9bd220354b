/*
 * Lists a customer's trade-up targets in a full-screen plain Dialog and lets the user pick one.
 * The constructor builds the view and immediately requests the list for the custNo in the customer
 * map, so loading starts at construction, before show. A row tap stores the contract number, item
 * type and install address fields and highlights the row in the adapter. Confirm checks that the
 * adapter holds a selected item, then records the selection and closes. The adapter and the
 * response handler share mArrayList, which is cleared and refilled in place.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.ui.membership.MembershipAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogTradeUpTgtList extends Dialog implements View.OnClickListener{

    private MembershipAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list object, so the list must be changed in place rather
     * than reassigned for notifyDataSetChanged to reach the view.
     */
    private ArrayList<HashMap<String,String>> mArrayList = new ArrayList<>();
    /**
     * Must contain custNo when the constructor runs, since the list request reads it during
     * initView.
     */
    HashMap<String,String> mCustData;
    private View mCondition;
    private Button search;
    private TextView appBar;
    private Button confirmBtn;

    OnSaveSuccessDataListener onSaveSuccessDataListener;
    /**
     * The selection fields start empty and are overwritten on each row tap by the adapter
     * listener.
     */
    private String cntrNo = "";
    private String tradeUpItemTyCd = "";
    private String mIstDtlAddr = "";
    private String mIstBassAddr = "";
    private String mIstZip = "";

    Context mContext;
    String title;
    Boolean isQuotation= false;
    Boolean isDismiss = false;

    public DialogTradeUpTgtList(Context context, HashMap<String,String> custData ){
        super(context, R.style.AppTheme);
        this.mContext = context;
        this.mCustData = custData;
        // initView sends the network request, so calling setCustData later does not change the
        // first load.
        initView();
    }

    public void setCustData(HashMap<String,String> custData ){
        this.mCustData = custData;
    }

    public void initData(){

    }

    public void setQuotation(Boolean isQuotation){
        this.isQuotation = isQuotation;
    }

    public void setDismiss(Boolean dismiss){
        this.isDismiss = dismiss;
    }

    public void setOnSaveSuccessDataListener(OnSaveSuccessDataListener listener){
        this.onSaveSuccessDataListener = listener;
    }
    /**
     * Stores the given contract number, item type and install address values in the selection
     * fields.
     */
    public void codeSelectCntr(String cntrNo, String itemTyCd,String istDtlAddr,String istBassAddr,String istZip){
        this.cntrNo = cntrNo;
        this.tradeUpItemTyCd = itemTyCd;
        this.mIstDtlAddr = istDtlAddr;

        this.mIstBassAddr = istBassAddr;


        this.mIstZip = istZip;
    }

    public void initView(){
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_trade_up_list);

        mCondition = findViewById(R.id.condition);

        View back = findViewById(R.id.app_bar_close);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        appBar = (TextView) findViewById(R.id.app_bar_title);
        appBar.setText("Trade Up");

        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validationCheck())
                    btnConfirm();
            }
        });

        mAdapter = new MembershipAdapter(getContext(),mArrayList);
        // Fires on a row tap in the adapter; for example, tapping position 2 copies cntrNo,
        // itemType, istDtlAddr, istBassAddr and istZip from the third map and highlights that row.
        mAdapter.setMemberShipOnClickListener(new MembershipAdapter.MemberShipOnClickListener() {
            @Override
            public void onClick(int pos, View v) {
                cntrNo = mArrayList.get(pos).get("cntrNo");
                Log.d("TAG","VALUE OF SELECTED ITEMTYCD: "+mArrayList.get(pos).toString());
                tradeUpItemTyCd = mArrayList.get(pos).get("itemType");
                mIstDtlAddr = mArrayList.get(pos).get("istDtlAddr");
                mIstBassAddr = mArrayList.get(pos).get("istBassAddr");
                mIstZip = mArrayList.get(pos).get("istZip");
                mAdapter.setSelectPosition(pos);
            }
        });

        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.list);
        mRecyclerView.setEmptyView(findViewById(R.id.emptyView));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // This second item listener updates only cntrNo and the highlighted row, leaving the other
        // selection fields as they were.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                cntrNo = mArrayList.get(position).get("cntrNo");
                mAdapter.setSelectPosition(position);
            }
        });

        initViewData();
    }

    public void initViewData(){
        sendSelectTradeUpTgtList();
    }

    /**
     * The view's previous selected state decides the result: unselected becomes selected and shows
     * the condition panel, while selected becomes unselected and hides it.
     */
    public void onSearch(View v){
        boolean is = v.isSelected();
        v.setSelected(!is);
        mCondition.setVisibility(is ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v){
     }

    private boolean validationCheck(){
        HashMap<String, String> data = mAdapter.getItem();
        // A null or empty map from the adapter counts as no selection, so an alert with message
        // code AL0197 is shown and confirm stops.
        if(data == null || data.size() == 0){
            DialogMessage dialog = new DialogMessage(mContext);
            dialog.simpleAlert(Define.getTextFromCode(mContext, "AL0197"));
            return false;
        }else{
            return true;
        }
    }

    private void sendSelectTradeUpTgtList(){
        HashMap<String,String> cond = new HashMap<>();
        cond.put("custNo",mCustData.get("custNo"));
        // The loading indicator added here is removed in completeSync whether or not the response
        // is valid.
        Define.addLoading(mContext,"");
        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("cond",cond);
        ApiSD api = new ApiSD(mContext);
        api.selectTradeUpTgtList(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String result, StringBuffer response) {
                JSONObject json = Define.validResultData(mContext,result,response);
                // When validResultData returns null, or the response has no tgtList, the previous
                // rows stay in place.
                if(json != null){
                    if(json.has("tgtList")){
                        JSONArray array = json.optJSONArray("tgtList");
                        // Clearing before addAll keeps a repeated load from duplicating rows.
                        if(mArrayList.size() >0 ){
                            mArrayList.clear();
                        }
                        mArrayList.addAll(Define.jsonArrayToArrayList(array));
                        mAdapter.notifyDataSetChanged();
                    }
                }
                Define.removeLoading();
            }
        });
    }

    private void btnConfirm(){

            // Passes the current selection fields back through codeSelectCntr before the dialog
            // closes.
            codeSelectCntr(cntrNo, tradeUpItemTyCd, mIstDtlAddr, mIstBassAddr, mIstZip);
        dismiss();
    }
}
