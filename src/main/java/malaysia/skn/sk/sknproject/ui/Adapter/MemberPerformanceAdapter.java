/*
 * Binds a list of member maps to a RecyclerView, each row showing a member number, a name and two
 * formatted count lines. Each count line fills the R.string.stock_info format with a label, looked
 * up by code through Define.getTextFromCode, and a count value taken from the map.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class MemberPerformanceAdapter extends RecyclerView.Adapter<MemberPerformanceAdapter.Holder> {
    /**
     * Map keys read for the completed count and the total count.
     */
    private final String COMPLETE = "selngDcsCnt";
    private final String TOTAL = "totCntrCnt";
    private final String CANCEL = "";

    private ArrayList<HashMap<String, String>> mDataList;

    public MemberPerformanceAdapter(ArrayList<HashMap<String, String>> list) {
        mDataList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_og_orgmb_achv_list_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HashMap<String, String> item = mDataList.get(position);
        Resources resources = holder.getContext().getResources();

        holder.mNumber.setText(item.get("orgmbNo"));
        holder.mName.setText(item.get("orgmbNm"));

        // stock_info takes the label and the value as its two format arguments. A missing key
        // passes null as the value.
        String total = resources.getString(R.string.stock_info, Define.getTextFromCode(holder.getContext(), "CM0120"), item.get(TOTAL));
        String complete = resources.getString(R.string.stock_info, Define.getTextFromCode(holder.getContext(), "MA1006"), item.get(COMPLETE));

        holder.mTotal.setText(total);
        holder.mComplete.setText(complete);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView mNumber;
        TextView mName;
        TextView mTotal;
        TextView mComplete;

        public Holder(@NonNull View v) {
            super(v);
            mNumber = v.findViewById(R.id.number);
            mName = v.findViewById(R.id.name);
            mTotal = v.findViewById(R.id.total);
            mComplete = v.findViewById(R.id.complete);
        }

        /**
         * The context comes from the row view, so resources are resolved through the context the
         * RecyclerView inflated with.
         */
        public Context getContext() {
            return this.itemView.getContext();
        }
    }
}
