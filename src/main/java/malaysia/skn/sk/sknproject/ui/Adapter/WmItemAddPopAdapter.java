/*
 * Item-selection list built on WmItemReqBaseAdapter: the view type 0 row uses the header layout,
 * and other rows are item rows whose quantity widgets are hidden and whose checkbox is shown.
 * Binding turns the adapter position into a data index, then fills the available quantity, the
 * codes and the names from that map. The available quantity comes from "myUsefulQy" when the
 * stored "transfer_type" preference is "STO", and from "usefulQy" otherwise. The checked state is
 * read from checkedList by data index.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class WmItemAddPopAdapter extends WmItemReqBaseAdapter {
    public WmItemAddPopAdapter(Activity context, ArrayList<HashMap<String, String>> dataList) {
        super(context, dataList);
        // Turns on the checked-state restore in onBindViewHolder.
        useCheck = true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_recyclerview_header, parent, false);
            holder = new Header(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_wm_item_req_item, parent, false);
            holder = new ViewHolder(view);
            ViewHolder holder2 = (ViewHolder) holder;
            // The quantity widgets are hidden once at creation, so recycled rows stay hidden; the
            // unit text bound later is never visible.
            holder2.qtyLabel.setVisibility(View.GONE);
            holder2.unit.setVisibility(View.GONE);
            holder2.qty.setVisibility(View.GONE);
            holder2.showCheck();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Header rows need no data binding here.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        // skip the header row
        position--;
        // The tag holds the data index, so adapter position 3 is stored as 2.
        holder.itemView.setTag(Integer.valueOf(position));
        ViewHolder holder2 = (ViewHolder) holder;
        if (SimplePreferences.getStringPreference(activity.getApplicationContext(), "transfer_type").equals("STO")){
            holder2.setAvailable(mDataList.get(position).get("myUsefulQy"));
        } else {
            holder2.setAvailable(mDataList.get(position).get("usefulQy"));
        }
        // The product code joins itemCd and itemGrade with no separator, while the name below
        // joins them with "_".
        holder2.prodCd.setText(mDataList.get(position).get("itemCd")+mDataList.get(position).get("itemGrade"));
        holder2.baseProdCd.setText(mDataList.get(position).get("baseItemCd"));
        holder2.itemGradeNm.setText(mDataList.get(position).get("itemGradeNm"));
        holder2.prodNm.setText(mDataList.get(position).get("itemNm")+"_"+mDataList.get(position).get("itemGrade"));
        holder2.unit.setText(mDataList.get(position).get("unit"));

        if (useCheck) {
            // A row counts as checked when checkedList holds any value other than the -1 default
            // for its data index.
            holder2.setChecked(checkedList.get(position, -1) != -1);
        }
    }
}
