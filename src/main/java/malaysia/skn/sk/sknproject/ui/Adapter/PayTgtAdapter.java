/*
 * Lists payment targets from a list of maps, one row per entry with the customer name, contract
 * number, customer type and an amount line. The amount is parsed from its string during binding,
 * and the holder formats it into a resource string together with a label looked up by code.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class PayTgtAdapter extends RecyclerView.Adapter<PayTgtAdapter.Holder> {

    public static String NAME = "custNm";
    public static final String CONTRACTNO = "cntrNo";
    public static final String AMOUNT = "rcivTgtAmt";
    public static final String TYPE = "custTyNm";

    /**
     * Always two fraction digits and at least one integer digit, so 1234.5 shows as "1,234.50" and
     * 0 as "0.00".
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");

    private ArrayList<HashMap<String, String>> mDataList;

    public PayTgtAdapter(ArrayList<HashMap<String, String>> list) {
        mDataList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_fi_pay_tgt_list_item, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        holder.name.setText(mDataList.get(position).get(NAME));
        holder.contractNo.setText(mDataList.get(position).get(CONTRACTNO));
        holder.type.setText(mDataList.get(position).get(TYPE));

        double amount = 0;

        // A missing or non-numeric amount leaves 0, so the row shows 0.00 instead of failing.
        try {
            amount = Double.parseDouble(mDataList.get(position).get(AMOUNT));
        } catch (Exception e) {

        }

        holder.setAmount(amount);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView name, contractNo, type, amount;

        Holder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            contractNo = itemView.findViewById(R.id.contractNo);
            type = itemView.findViewById(R.id.type);
            amount = itemView.findViewById(R.id.amount);
        }

        public void setAmount(double amount){
            // The billing_amount string gets the coded label FI3005 and the formatted amount as
            // its two format arguments.
            String temp = itemView.getContext().getResources().getString(R.string.billing_amount, Define.getTextFromCode(itemView.getContext(), "FI3005"), df.format(amount));

            this.amount.setText(temp);
        }
    }

}
