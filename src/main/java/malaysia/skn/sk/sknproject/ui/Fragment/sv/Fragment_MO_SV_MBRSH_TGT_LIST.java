/*
 * Lists membership target contracts for the employee number kept in preferences, showing one
 * server result in two views: a RecyclerView list and a UITableView grid. The search panel's
 * fields and the status dropdown become the condition map sent to the server, and each successful
 * response replaces the shared mArrayList in place before the grid receives relabeled copies.
 * Tapping a list row or a grid row opens DialogMembershipList for that row's customer. A save
 * reloads the query, and on the grid path a completion navigator dialog may come first. initView
 * must have run before any query or dropdown, since both read the fields it assigns.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sv;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogNavigator;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;
import malaysia.skn.sk.sknproject.ui.membership.DialogMembershipList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the Search and Reset buttons itself and toggles the search panel when the top-bar search
 * control calls onSearch.
 */
public class Fragment_MO_SV_MBRSH_TGT_LIST extends FragmentBase implements View.OnClickListener, OnSearchClickListener,
        OnPaymentSuccessListener {

    UITableView uiTableView;
    MbrshTgtAdapter mAdapter;
    /**
     * One list object shared by the adapter and the list row click listener; it is only cleared
     * and refilled, never reassigned, so the adapter keeps showing the current rows.
     */
    ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sv_mbrsh_tgt_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View view) {
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        mSearchLayout = view.findViewById(R.id.searchLayout);


        mSearch = view.findViewById(R.id.search);
        mReset = view.findViewById(R.id.reset);

        etName = view.findViewById(R.id.et_name);
        etRemainingPeriod = view.findViewById(R.id.et_remaining_period);
        etContractNo = view.findViewById(R.id.et_contract_no);
        btnStatus = view.findViewById(R.id.btn_status);
        // "All" matches a null mSelectedStatus, which sends an empty status code.
        btnStatus.setText("All");
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusCombo();
            }
        });

        mSearch.setOnClickListener(this);
        mReset.setOnClickListener(this);

        EmptyRecyclerView rvList = view.findViewById(R.id.list);
        rvList.setEmptyView(view.findViewById(R.id.emptyView));
        rvList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new MbrshTgtAdapter(getContext(), mArrayList);
        rvList.setAdapter(mAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The position indexes mArrayList directly, so it relies on the adapter and the list
        // holding the same rows; a save here reloads at once, without the completion dialog used
        // by the grid.
        ItemClickSupport.addTo(rvList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {
                // Returns without opening a dialog when checkDoubleClick() is true.
                if (checkDoubleClick()) return;
                DialogMembershipList dialogMembershipList = new DialogMembershipList();
                dialogMembershipList.setCustNo(mArrayList.get(position).get("custNo"));
                dialogMembershipList.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
                    @Override
                    public void onSaveSuccessData(HashMap<String, String> data) {
                        sendSelectMbrshTgtCntrList();
                    }
                });
                dialogMembershipList.show(getChildFragmentManager(), "DialogMembershipList");
            }
        });

        uiTableView = view.findViewById(R.id.uiTableView);
        // Needs uiTableView assigned on the line above, since buildGridList configures it.
        buildGridList();

        Define.getAllTagInView(view);
    }

    View mSearchLayout;
    View mSearch, mReset;
    EditText etName;
    EditText etRemainingPeriod;
    EditText etContractNo;
    Button btnStatus;
    /**
     * Status row picked in the dropdown; its "cmCd" is sent as mbrshStsCd, and null is sent as an
     * empty code.
     */
    HashMap<String, String> mSelectedStatus;
    @Override
    public void onClick(View view) {
        if (checkDoubleClick()) return;
        // Reset only clears the inputs; the shown results stay until Search runs a new query.
        if(view == mReset){
            mSelectedStatus = null;
            etName.setText("");
            etRemainingPeriod.setText("");
            etContractNo.setText("");
            btnStatus.setText("All");
        }else if(view == mSearch){
            sendSelectMbrshTgtCntrList();
        }
    }

    @Override
    public void onSearch(View view) {
        // Panel visibility follows the new selected state of the top-bar view, so each call
        // alternates showing and hiding it.
        view.setSelected(!view.isSelected());
        mSearchLayout.setVisibility(view.isSelected()? View.VISIBLE: View.GONE);
    }

    /**
     * Binds each row to contract number, customer name and a remaining-days label, reading from
     * the list reference it was given.
     */
    public class MbrshTgtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        ArrayList<HashMap<String, String>> arrayList;

        public MbrshTgtAdapter(Context context, ArrayList<HashMap<String, String>> list){
            this.context = context;
            this.arrayList = list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int keyCode) {
            // A single row layout is used, so the view type argument is not consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mo_sv_mbrsh_tgt_list, parent, false);
            return new SvAccViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HashMap<String, String> data = arrayList.get(position);
            // Always true here, because onCreateViewHolder creates only SvAccViewHolder.
            if(holder instanceof SvAccViewHolder){
                SvAccViewHolder viewHolder = (SvAccViewHolder) holder;
                viewHolder.cntrNoTv.setText(data.get("cntrNo"));
                viewHolder.custNmTv.setText(data.get("custNm"));
                String remainDys = data.get("remainDys");
                // A count of "0" shows a blank cell.
                if("0".equals(remainDys)){
                    viewHolder.remainDysTv.setText("");
                }else if("1".equals(remainDys)){
                    viewHolder.remainDysTv.setText("D-" + remainDys + "day");
                }else{
                    viewHolder.remainDysTv.setText("D-" + remainDys + "days");
                }
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    public class SvAccViewHolder extends RecyclerView.ViewHolder {
        TextView cntrNoTv, custNmTv, remainDysTv;

        public SvAccViewHolder(View itemView) {
            super(itemView);
            cntrNoTv = itemView.findViewById(R.id.cntrNoTv);
            custNmTv = itemView.findViewById(R.id.custNmTv);
            remainDysTv = itemView.findViewById(R.id.remainDysTv);
        }
    }

    private void buildGridList() {
        // The five arrays below are parallel: index i of each describes the same column, so they
        // must keep the same length and order. For example index 2 is key "remainDys", title
        // "Remaining Period", width 120, centered.
        UITableViewInfo.COLUMN_TYPE [] COLUMN_TYPES = {
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT,
        };

        UITableViewInfo.COLUNM_GRAVITY [] COLUNM_GRAVITYS = {
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.LEFT,
                UITableViewInfo.COLUNM_GRAVITY.LEFT
        };

        Integer[] DEFAULT_WIDTHS = {250, 130, 120, 100, 200};

        String DEFAULT_COLUMN_KEY [] = {"custNm", "cntrNo", "remainDys", "mbrshStsNm", "mbrshRmk"};
        String DEFAULT_COLUMN_TITLE [] = {"Name", "Contract Number", "Remaining Period", "Status", "Remark"};
        uiTableView.setColumnNumbering(true);
        uiTableView.setColumnTypes(COLUMN_TYPES);
        uiTableView.setColumnGravitys(COLUNM_GRAVITYS);
        uiTableView.setColumnWidths(DEFAULT_WIDTHS);
        uiTableView.setColumnDataKeys(DEFAULT_COLUMN_KEY);
        uiTableView.setHeaderTitles(DEFAULT_COLUMN_TITLE);
        // Runs once every column setter above has been applied.
        uiTableView.makeTableView();

        uiTableView.setTableTotalLabelVisible(View.GONE);

        uiTableView.setOnEventTableSelect(new UITableView.OnTableRowSelectListener() {
            @Override
            public void onTableRowSelect(final UITableView uiTableView, final int selectRow, ArrayList<HashMap<String, String>> datas) {
                if (checkDoubleClick()) return;
                // A null or empty selection is ignored; only the first row in datas supplies the
                // customer number, not selectRow.
                if(datas != null && datas.size() > 0){
                    final DialogMembershipList dialogMembershipList = new DialogMembershipList();
                    dialogMembershipList.setCustNo(datas.get(0).get("custNo"));
                    dialogMembershipList.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
                        @Override
                        public void onSaveSuccessData(HashMap<String, String> data) {
                            // Unlike the list path, the saved data goes through startMbrshComplete
                            // and the dialog is dismissed here explicitly.
                            startMbrshComplete(data);
                            dialogMembershipList.dismiss();
                        }
                    });
                    dialogMembershipList.show(getChildFragmentManager(), "DialogMembershipList");
                }
            }
        });
    }

    /**
     * A null row does nothing, not even a reload. When "isOnline" is "Y" the list reloads at once.
     * Otherwise the same map is marked "isMbrsh" = "Y" and passed to DialogNavigator, and the list
     * reloads only on that dialog's success.
     */
    private void startMbrshComplete(HashMap<String, String> rowData) {
        if(rowData != null){
            if(!"Y".equals(rowData.get("isOnline"))){
                rowData.put("isMbrsh", "Y");
                DialogNavigator dialogNavigator = new DialogNavigator();
                dialogNavigator.setTitle("Membership Complete");
                dialogNavigator.setData(rowData);
                dialogNavigator.setOnSuccessListener(new DialogNavigator.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        sendSelectMbrshTgtCntrList();
                    }
                });
                dialogNavigator.show(getChildFragmentManager(), "Fragment_MO_SV_MBRSH_TGT_LIST");
            }else {
                sendSelectMbrshTgtCntrList();
            }
        }
    }

    @Override
    public void onPaymentSuccess() {

    }

    private void sendSelectMbrshTgtCntrList() {
        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, Object> conds = new HashMap<>();
        // Text fields are sent as typed, so a blank field sends an empty string.
        conds.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        conds.put("custNm", etName.getText().toString());
        conds.put("cntrNo", etContractNo.getText().toString());
        conds.put("remainDys", etRemainingPeriod.getText().toString());
        conds.put("mbrshStsCd", mSelectedStatus == null?"":mSelectedStatus.get("cmCd"));
        // The whole condition map is nested under the "cond" key.
        connectValue.addConnectMapAll("cond", conds);

        // The loading indicator removed at the end of completeSync is shown here, and that removal
        // happens whether or not the result validates.
        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).selectMbrshTgtCntrList(connectValue, new ConnectPost(getContext()){
            @Override
            public void completeSync(String result, StringBuffer status) {
                // When validation returns null, both views, the panel and the top-bar state are
                // left as they were.
                JSONObject resultJson = Define.validResultData(Fragment_MO_SV_MBRSH_TGT_LIST.this.getContext(), result, status);
                if (resultJson != null) {
                    JSONArray listArray = resultJson.optJSONArray("list");

                    // Cleared and refilled in place rather than replaced, keeping the adapter's
                    // reference valid.
                    mArrayList.clear();

                    mArrayList.addAll(Define.jsonArrayToArrayList(listArray));
                    mAdapter.notifyDataSetChanged();
                    // A successful query closes the panel and deselects the top-bar control, so
                    // the next onSearch toggle opens it again.
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase) getActivity()).setTopBarSearchelected(false);

                    // The grid gets copies with the "D-" label; the list rows keep the raw day
                    // count, which the adapter labels itself.
                    ArrayList<HashMap<String, String>> tableList = new ArrayList<>();
                    for(HashMap<String, String> row: mArrayList){
                        // A separate map per row, so relabeling below leaves the maps read by the
                        // adapter and the row click listener unchanged.
                        HashMap<String, String> data = new HashMap<>(row);
                        tableList.add(data);
                        String remainDys = data.get("remainDys");
                        // Only all-digit values are parsed and relabeled: "3" becomes "D-3Days",
                        // "1" and "0" become "D-1Day" and "D-0Day", and "" or "-2" stay as they
                        // are.
                        if(!TextUtils.isEmpty(remainDys) && TextUtils.isDigitsOnly(remainDys)){
                            if(Integer.parseInt(remainDys) > 1){
                                data.put("remainDys", String.format("D-%sDays", remainDys));
                            }else {
                                data.put("remainDys", String.format("D-%sDay", remainDys));
                            }
                        }
                    }
                    uiTableView.setTableDatas(tableList);
                }
                Define.removeLoading();
            }
        });
    }

    @Override
    public void initViewData() {

    }

    /**
     * Options come from the local code table filtered by group code, with an "All" entry whose
     * "cmCd" is empty placed first. Picking "All" therefore sends the same empty code as a null
     * selection.
     */
    private void showStatusCombo(){
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "SD235");
        ArrayList<HashMap<String, String>> codeArray = new ArrayList<>();
        HashMap<String, String> emptyMap = new HashMap<>();
        emptyMap.put("cmCd", "");
        emptyMap.put("cmCdNm", "All");
        codeArray.add(emptyMap);
        codeArray.addAll(DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond));

        new DialogSelectWhite(getContext(), "", null, null, codeArray){
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                mSelectedStatus = map;
                // Only the button label changes here; the new status takes effect on the next
                // Search.
                btnStatus.setText(Define.nullCheck(map.get("cmCdNm")));
            }
        }.showAsDropDown(btnStatus);
    }

}
