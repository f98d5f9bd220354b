package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

/**
 * Request list built on WmItemReqBaseAdapter: the header shows an add button whose visibility
 * value is passed in at construction, and each item row shows the available quantity, the
 * requested quantity read under the "qty" key, codes, names and a checkbox. The available quantity
 * is chosen from "myUsefulQy" or "usefulQy" by the "transfer_type" preference, as in the other
 * item adapter. The checked state is restored per data index from checkedList.
 */
public class WmItemReqAdapter extends WmItemReqBaseAdapter {
    int visibility = 0;

    public WmItemReqAdapter(Activity context, ArrayList<HashMap<String, String>> dataList, int visibility) {
        super(context, dataList);
        useCheck = true;
        // Sets the key under which each row's requested quantity is read during binding.
        QTY = "qty";
        this.visibility = visibility;
    }

    public WmItemReqAdapter(Activity context, ArrayList<HashMap<String, String>> dataList) {
        // Uses 0 as the header's add-button value.
        this(context, dataList, 0);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (holder instanceof Header) {
            ((Header) holder).showAddButton(visibility);
            return;
        }

        // Adapter position minus one is the data index, both for the tag and for the lookups
        // below.
        holder.itemView.setTag(position - 1);
        ViewHolder holder2 = (ViewHolder) holder;
        if (SimplePreferences.getStringPreference(activity.getApplicationContext(), "transfer_type").equals("STO")){
            holder2.setAvailable(mDataList.get(position-1).get("myUsefulQy"));
        } else {
            holder2.setAvailable(mDataList.get(position-1).get("usefulQy"));
        }
        holder2.setQty(mDataList.get(position-1).get(QTY));
        holder2.prodCd.setText(mDataList.get(position-1).get("itemCd")+mDataList.get(position-1).get("itemGrade"));
        holder2.baseProdCd.setText(mDataList.get(position-1).get("baseItemCd"));
        holder2.itemGradeNm.setText(mDataList.get(position-1).get("itemGradeNm"));
        holder2.prodNm.setText(mDataList.get(position-1).get("itemNm")+"_"+mDataList.get(position-1).get("itemGrade"));
        holder2.unit.setText(mDataList.get(position-1).get("unit"));
        if (useCheck) {
            // A row is checked when checkedList holds any value other than -1 for its data index.
            holder2.setChecked(checkedList.get(position - 1, -1) != -1);
        }
        // The checkbox is shown on every bind, not once when the holder is created.
        holder2.showCheck();
    }
}
