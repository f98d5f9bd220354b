/*
 * Shows a header row followed by one single-select row per map, each with two text fields and
 * three labelled quantities. Tapping a row checks its box. The check handler then stores that
 * row's data index in checkPosition and redraws every row, so only the matching row stays checked.
 * getCheckedItem returns the selected map, changeList swaps the data and clears the selection, and
 * a tap on the phone view passes the row's data index to the listener.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class WmItemHolderAdapter extends RecyclerView.Adapter<WmItemHolderAdapter.Holder> {
    private ArrayList<HashMap<String, String>> mDataList;
    private onSelectItemListener mListener;
    /**
     * -1 means nothing is selected; any other value is an index into mDataList, not an adapter
     * position.
     */
    private int checkPosition = -1;

    public WmItemHolderAdapter(ArrayList<HashMap<String, String>> list, onSelectItemListener listener) {
        super();
        mDataList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_recyclerview_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_wm_item_hld_list_item, parent, false);
        }
        // The view type equals the position, so 0 gets the header and every other position gets a
        // selectable row; a holder is only reused for the same position.
        return viewType == 0 ? new HeaderHolder(view) : new SelectableHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (!(holder instanceof SelectableHolder)) {
            return;
        }
        // skip the header row
        position--;

        SelectableHolder holder1 = (SelectableHolder) holder;
        // The click and check handlers read this data index back from the tag.
        holder1.itemView.setTag(position);
        HashMap<String,String> map = mDataList.get(position);
        Resources res = holder.itemView.getContext().getResources();
        holder1.istEngr.setText(map.get("istEngr"));
        holder1.engrNm.setText(map.get("engrNm"));
        // Each quantity line fills the stock_info format string with a label looked up by code and
        // the value from the map.
        String qy = res.getString(R.string.stock_info,Define.getTextFromCode(holder.itemView.getContext(),"CM0120"),map.get("ivtQy"));
        String useful = res.getString(R.string.stock_info,Define.getTextFromCode(holder.itemView.getContext(),"WM2009"),map.get("usefulQy"));
        String head = res.getString(R.string.stock_info,Define.getTextFromCode(holder.itemView.getContext(),"WM2010"),map.get("otbnDueQy"));
        holder1.ivtQy.setText(qy);
        holder1.usefulQy.setText(useful);
        holder1.otbnDueQy.setText(head);
        holder1.setChecked(checkPosition == position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, not even the header; an empty list shows only the header.
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void changeList(ArrayList<HashMap<String, String>> list) {
        mDataList = list;
        // The old index may not exist in the new list, so the selection is cleared.
        checkPosition = -1;
        notifyDataSetChanged();
    }

    public HashMap<String, String> getCheckedItem() {
        if (checkPosition == -1) {
            return null;
        }
        return mDataList.get(checkPosition);
    }

    class Holder extends RecyclerView.ViewHolder {
        public Holder(View view){
            super(view);
        }
    }

    class HeaderHolder extends Holder {
        HeaderHolder(View view) {
            super(view);
            TextView title = view.findViewById(R.id.title);
            title.setText(Define.getTextFromCode(title.getContext(),"WM3011"));
        }
    }

    class SelectableHolder extends Holder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        CompoundButton mCheck;
        View mPhone;
        TextView otbnDueQy;
        TextView usefulQy;
        TextView ivtQy;
        TextView istEngr;
        TextView engrNm;

        SelectableHolder(View view) {
            super(view);
            mCheck = (CompoundButton) view.findViewById(R.id.check);
            mPhone = view.findViewById(R.id.phone);
            otbnDueQy = view.findViewById(R.id.otbnDueQy);
            usefulQy = view.findViewById(R.id.usefulQy);
            ivtQy = view.findViewById(R.id.ivtQy);
            istEngr = view.findViewById(R.id.istEngr);
            engrNm = view.findViewById(R.id.engrNm);

            // Row taps and phone taps share one onClick, which tells them apart by the view that
            // was clicked.
            view.setOnClickListener(this);
            mPhone.setOnClickListener(this);
        }

        public void setChecked(boolean checked) {
            // The listener is detached while setting the state, so binding does not fire
            // onCheckedChanged and start another notifyDataSetChanged.
            mCheck.setOnCheckedChangeListener(null);
            mCheck.setChecked(checked);
            mCheck.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == mPhone) {
                if (mListener != null) {
                    mListener.onPhoneClick((Integer) itemView.getTag());
                }
            } else {
                // Row taps only ever check the box; CompoundButton reports no change when it is
                // already checked, so the user can move the selection but not clear it.
                mCheck.setChecked(true);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer) itemView.getTag();
            // Uncheck events are ignored; the previous row is cleared by the full redraw, which
            // binds each row against the new checkPosition.
            if (isChecked) {
                checkPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    public interface onSelectItemListener {
        void onPhoneClick(int position);
    }
}
