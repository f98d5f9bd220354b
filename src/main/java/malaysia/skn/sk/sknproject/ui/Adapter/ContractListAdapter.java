/*
 * Lists contracts with customer name, contract number, customer type, status and sale type, plus a
 * date line. The date line's text colour and leading dot depend on the status code. The adapter
 * keeps the given list by reference, and changeList swaps in another list and redraws every row.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;

public class ContractListAdapter extends RecyclerView.Adapter<ContractListAdapter.Holder> {
    private List<HashMap<String, String>> mDataList;

    public ContractListAdapter(List<HashMap<String, String>> dataList) {
        mDataList = dataList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_sd_cont_stat_list_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.custName.setText(mDataList.get(position).get("custNm"));
        holder.cntrNo.setText(mDataList.get(position).get("cntrNo"));
        holder.custTyDtlNm.setText(mDataList.get(position).get("custTyDtlNm"));
        holder.cntrSts.setText(mDataList.get(position).get("cntrStsNm"));
        holder.saleSeNm.setText(mDataList.get(position).get("saleSeNm"));

        String cntrSts = mDataList.get(position).get("cntrStsCd");
        // Defaults kept for any status code not matched below: an orange dot with color23 text.
        int dotId = R.drawable.dot_orange;
        int txtColor = R.color.color23;
        // cntrStsCd must be present, since a switch on a null String throws NullPointerException.
        // For example, "30" gives a lime dot with color42 text.
        switch (cntrSts) {
            case "10":
                dotId = R.drawable.dot_red;
                txtColor = R.color.color12;
                break;
            case "30":
                dotId = R.drawable.dot_lime;
                txtColor = R.color.color42;
                break;
            case "40":
                dotId = R.drawable.dot_topaz;
                txtColor = R.color.color22;
                break;
            case "99":
                dotId = R.drawable.dot_purple;
                txtColor = R.color.color24;
                break;
        }
        // stdDe is read as yyyyMMdd and shown as dd/MM/yyyy; what an unparsable value shows
        // depends on DateUtil.
        String date = DateUtil.dateReformat(mDataList.get(position).get("stdDe"), "yyyyMMdd", "dd/MM/yyyy");

        holder.date.setText(date);
        final Context context = holder.date.getContext();
        // Resources.getColor(int, Theme) exists only from API 23, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.date.setTextColor(context.getResources().getColor(txtColor, holder.date.getContext().getTheme()));
        } else {
            holder.date.setTextColor(context.getResources().getColor(txtColor));
        }

        // Draws the dot to the left of the date at its intrinsic size; the zeros leave the other
        // three sides empty.
        holder.date.setCompoundDrawablesWithIntrinsicBounds(dotId, 0, 0, 0);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list can be shown before any data arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void changeList(List<HashMap<String, String>> dataList) {
        // The new list is stored without copying, so the caller's later edits show after the next
        // notify.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView custName, cntrNo, custTyDtlNm, cntrSts, saleSeNm, date;

        public Holder(@NonNull View itemView) {
            super(itemView);
            custName = itemView.findViewById(R.id.custName);
            cntrNo = itemView.findViewById(R.id.cntrNo);
            custTyDtlNm = itemView.findViewById(R.id.custTyDtlNm);
            cntrSts = itemView.findViewById(R.id.cntrSts);
            saleSeNm = itemView.findViewById(R.id.saleSeNm);
            date = itemView.findViewById(R.id.date);
        }
    }
}
