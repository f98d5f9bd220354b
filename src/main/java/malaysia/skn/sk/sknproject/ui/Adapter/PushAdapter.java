/*
 * Lists push notifications, showing each one's subject, the registering user's name and the send
 * date, and marks unconfirmed ones by putting the row view in the selected state. changeList swaps
 * in a new list and redraws every row.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Holder.PushHolder;

public class PushAdapter extends RecyclerView.Adapter<PushHolder> {

    List<HashMap<String, String>> mDataList;
    Random random = new Random(System.currentTimeMillis());

    public PushAdapter(List list){
        mDataList = list;
    }

    @NonNull
    @Override
    public PushHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_etc_push_list_item, parent, false);
        PushHolder holder = new PushHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PushHolder holder, int position) {
        // Reset first because holders are reused, so only rows whose cnfirmYn is "N" end up
        // selected.
        holder.itemView.setSelected(false);
        if ("N".equals(Define.nullCheck(mDataList.get(position).get("cnfirmYn")))) {holder.itemView.setSelected(true);}
        holder.mTitle.setText(Define.nullCheck((mDataList.get(position).get("ntcnSj"))));
        holder.mContents.setText(Define.nullCheck(mDataList.get(position).get("regUsrNm")));
        // Only the first eight characters of sendTime are used, read as yyyyMMdd and shown as
        // dd/MM/yyyy, so sendTime must be present and at least that long.
        holder.mDate.setText(DateUtil.dateReformat(mDataList.get(position).get("sendTime").substring(0, 8), "yyyyMMdd", "dd/MM/yyyy"));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Replaces the list reference as given, then redraws every row.
     */
    public void changeList(List list){
        mDataList = list;
        notifyDataSetChanged();
    }
}
