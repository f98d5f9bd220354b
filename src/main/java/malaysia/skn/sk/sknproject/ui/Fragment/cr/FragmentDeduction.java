/*
 * Shows the deduction items passed in the arguments under ddctAmtList as a divided list, labelled
 * by names from the local code table, with a total headed Total Deduction. initData fills the
 * code-to-name map from CR008 rows and reads the arguments. initView gives both to
 * CommissionDetailAdapter, and initViewData sets the label and sum. setRefresh replaces the items
 * and recomputes the sum.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.cr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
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

public class FragmentDeduction extends FragmentBase {

    private CommissionDetailAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;
    private ArrayList<HashMap<String, String>> amtList;
    private HashMap<String, String> mapInfo;
    private TextView totalCommissionTv;
    private TextView totalCommissionAmtTv;
    private CheckBox commissionCb;
    /**
     * Prints amounts with two decimals and thousands grouping, so 98765.4 becomes 98,765.40.
     */
    private DecimalFormat df;
    private double totalAmt;

    public FragmentDeduction() {
        df = new DecimalFormat("#,##0.00");
        mapInfo = new HashMap<>();
        totalAmt = 0;
    }

    @Override
    public int getXmlLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public void initData() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("cmGrpCd", "CR008");
        // Maps cmCd to cmCdNm for code table rows in group CR008. A repeated cmCd keeps the last
        // name read.
        ArrayList<HashMap<String, String>> list = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, cond);

        for (HashMap<String, String> map : list) {
            String cmCd = map.get("cmCd");
            String cmCdNm = map.get("cmCdNm");
            mapInfo.put(cmCd, cmCdNm);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // amtList is set only when arguments exist, and it is the same list later summed and
            // shown.
            amtList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("ddctAmtList");
        }
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new CommissionDetailAdapter(amtList, mapInfo);
        mRecyclerView.setAdapter(mAdapter);

        totalCommissionTv = view.findViewById(R.id.tv_total_commission);
        totalCommissionAmtTv = view.findViewById(R.id.tv_total_commission_amt);
        commissionCb = view.findViewById(R.id.cb_commission);
    }

    @Override
    public void initViewData() {
        totalCommissionTv.setText("Total Deduction");
        setTotalAmt();
    }

    /**
     * Recomputes from zero on each call, adding only the payAmt values of the deduction items that
     * are non-empty and greater than zero. A non-numeric value makes parseDouble throw
     * NumberFormatException. For example, 200, 0 and 35.75 give 235.75.
     */
    private void setTotalAmt() {
        totalAmt = 0.0;
        for (HashMap<String, String> map : amtList) {
            if (!TextUtils.isEmpty(map.get("payAmt")) && Double.parseDouble(map.get("payAmt")) > 0) {
                totalAmt += Double.parseDouble(map.get("payAmt"));
            }
        }

        totalCommissionAmtTv.setText(df.format(totalAmt));
    }

    /**
     * Replaces the contents of amtList, hands the list to the adapter and refreshes the sum. It
     * needs mAdapter and the total text view from initView to exist already.
     */
    public void setRefresh(ArrayList<HashMap<String, String>> list) {
        amtList.clear();
        amtList.addAll(list);
        mAdapter.setData(list);
        setTotalAmt();
    }

}
