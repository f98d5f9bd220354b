/*
 * Shows commission rows, each a label looked up from a code plus a formatted pay amount. The
 * constructor takes the row list and a map from code to label. onBindViewHolder turns each row's
 * commAtcCd into its label through mapInfo and formats payAmt with grouping and two decimals.
 * setData replaces the rows in place and refreshes the list.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;

public class CommissionDetailAdapter extends RecyclerView.Adapter<CommissionDetailAdapter.CommissionViewHolder> {

    private ArrayList<HashMap<String, String>> mList;
    /**
     * Lookup from a commission code to the text shown for it; it is read, never changed.
     */
    private HashMap<String, String> mapInfo;
    /**
     * "#,##0.00" groups thousands and always keeps two decimals: 1234.5 gives "1,234.50" and 0
     * gives "0.00".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    public CommissionDetailAdapter(ArrayList<HashMap<String, String>> list, HashMap<String, String> mapInfo) {
        this.mList = list;
        this.mapInfo = mapInfo;
        df.setDecimalSeparatorAlwaysShown(true);
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_commission_layout, parent, false);
        return new CommissionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommissionViewHolder holder, int position) {
        if(holder != null && mList.size() > 0) {
            HashMap<String, String> map = mList.get(position);
            // An empty or missing payAmt counts as 0; text that is not a number makes parseDouble
            // throw NumberFormatException.
            double payAmtDouble = TextUtils.isEmpty(map.get("payAmt")) ? 0 : Double.parseDouble(map.get("payAmt"));

            // The label is mapInfo's value for the row's code; a code missing from mapInfo gives a
            // null text.
            holder.commAtcCdTv.setText(mapInfo.get(map.get("commAtcCd")));
            holder.payAmtTv.setText(df.format(payAmtDouble));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(ArrayList<HashMap<String, String>> list) {
        // Clears and refills the list given to the constructor, so a caller holding that list sees
        // the same change.
        mList.clear();
        mList.addAll(list);

        notifyDataSetChanged();
    }

    public class CommissionViewHolder extends RecyclerView.ViewHolder {
        public TextView commAtcCdTv, payAmtTv;

        public CommissionViewHolder(View v) {
            super(v);
            commAtcCdTv = (TextView) v.findViewById(R.id.tv_row_commission_comm_atc_cd);
            payAmtTv = (TextView) v.findViewById(R.id.tv_row_commission_pay_amt);
        }
    }
}
