/*
 * Shows a list of claim amounts passed in through the fragment arguments under "payAmtList", with
 * a formatted total below it. initData builds a code-to-name map from the local code table's CR008
 * group and reads the list. initView then hands both to a CommissionDetailAdapter, so the list has
 * to be set before initView runs. initViewData labels the footer and computes the total, and
 * setRefresh swaps in new rows and recomputes it.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.ui.Adapter.CommissionDetailAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;

/**
 * Description	: 클레임 내역
 */
public class FragmentClaimDetails extends FragmentBase{

    private TextView totalCommissionTv, totalCommissionAmtTv;
    private EmptyRecyclerView mRecyclerView;
    private CommissionDetailAdapter mAdapter;
    /**
     * Groups thousands and always prints two decimals, so 1234.5 is shown as "1,234.50".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    /**
     * Code-to-name lookup for the CR008 group, filled once in initData and passed to the adapter.
     */
    private HashMap<String, String> mapInfo = new HashMap<>();
    private ArrayList<HashMap<String, String>> amtList;
    private double totalAmt = 0;

    @Override
    public int getXmlLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initData() {
        /* 코드 테이블의 CR008 그룹 Code List */
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cmGrpCd", "CR008");

        ArrayList<HashMap<String, String>>  codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, hashMap);

        // Each row maps its cmCd to its cmCdNm; if a cmCd repeats, the name from the last row
        // wins.
        for(HashMap<String, String> data : codeList) {
            String cmCd = data.get("cmCd");
            String cmCdNm = data.get("cmCdNm");
            mapInfo.put(cmCd, cmCdNm);
        }

        Bundle bundle = getArguments();
        if(bundle != null) {
            // Stays null when the fragment was created without arguments.
            amtList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("payAmtList");
        }
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.ll_tab).setVisibility(View.VISIBLE);

        TextView tv_left = (TextView)view.findViewById(R.id.tv_left);
        tv_left.setText("CLAIM");

        TextView tv_right = (TextView)view.findViewById(R.id.tv_right);
        tv_right.setText("Amount");

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CommissionDetailAdapter(amtList, mapInfo);
        mRecyclerView.setAdapter(mAdapter);

        totalCommissionTv = view.findViewById(R.id.tv_total_commission);
        totalCommissionAmtTv = view.findViewById(R.id.tv_total_commission_amt);
    }

    @Override
    public void initViewData() {
        totalCommissionTv.setText("TOTAL CLAIM");
        setTotalAmt();
    }


    /**
     * Starts from zero on every call, so calling it again after a refresh never double counts.
     */
    private void setTotalAmt() {
        totalAmt = 0;
        for(HashMap<String, String> item : amtList) {
            // Blank values and amounts of zero or less are left out, and a non-numeric payAmt
            // makes parseDouble throw NumberFormatException. For example, "1200.5", "-50" and ""
            // give a total of 1200.5, shown as "1,200.50".
            if(!TextUtils.isEmpty(item.get("payAmt")) && Double.parseDouble(item.get("payAmt")) > 0) {
                totalAmt += Double.parseDouble(item.get("payAmt"));
            }
        }
        totalCommissionAmtTv.setText(df.format(totalAmt));
    }

    /**
     * 클레임 내역 데이터 갱신
     */
    public void setRefresh(ArrayList<HashMap<String, String>> amtList){
        // Copies the new rows into the existing list instead of replacing the reference, and
        // recomputes the total only after the adapter has the data.
        this.amtList.clear();
        this.amtList.addAll(amtList);
        mAdapter.setData(amtList);
        setTotalAmt();
    }
}
