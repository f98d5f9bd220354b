/*
 * Shows a copy of the given row list (itemNm, itemCd, ivMngUnit, barcodeYn, barcode, itemQty) with
 * one highlighted row whose index is selectedPosition. A touch on a row sets that index and
 * redraws, and getSelectedItem and setBarcode read or change the map at that index. The list is
 * cloned shallowly, so adding or removing rows leaves the caller's list alone while the row maps
 * stay shared with it. mCheckedList is filled and cleared here, but getView does not show it.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;

public class WorkResultGDListAdapter extends BaseAdapter implements View.OnTouchListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<HashMap<String, String>> mItemList;
    private ArrayList<Integer> mCheckedList;
    public OnItemChangedListener onItemChangedListener;

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    class ItemHolder {
        public LinearLayout layResultItem;
        public TextView tvResultItemNm;
        public TextView tvResultItemCd;
        public TextView tvResultSerial;
        public EditText etvResultItemCnt;
        public TextView tvResultItemAmt;
        public TextView tv_unit;
    }

    int color01 = 0;
    int color11 = 0;
    int color18 = 0;
    int color15 = 0;


    /**
     * Starts at 0, so the first row is highlighted at first. Replacing or removing rows does not
     * change it.
     */
    int selectedPosition = 0;

    public WorkResultGDListAdapter(Context context, ArrayList<HashMap<String, String>> itemList) {
        mContext = context;
        // The list is copied shallowly: later add and remove calls change only this copy, but
        // edits to the maps are seen by the caller.
        mItemList = (ArrayList<HashMap<String, String>>) itemList.clone();
        mCheckedList = new ArrayList<>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        color01 = mContext.getResources().getColor(R.color.color01);
        color11 = mContext.getResources().getColor(R.color.color11);
        color18 = mContext.getResources().getColor(R.color.color18);
        color15 = mContext.getResources().getColor(R.color.color15);

    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;

        PrintLog.print("getView", " Position : " + position);

        if (mItemList.get(position) == null) {
            return null;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        View v = ((Activity) mContext).getCurrentFocus();
        if (v != null) v.clearFocus();

        holder = new ItemHolder();
        View itemLayout = mInflater.inflate(R.layout.lay_result_gd_list_item, parent, false);

        holder.layResultItem = itemLayout.findViewById(R.id.lay_result_item);
        holder.layResultItem.setOnTouchListener(this);
        // onTouch parses this tag to get the touched position.
        holder.layResultItem.setTag(position);
        holder.tvResultItemNm = itemLayout.findViewById(R.id.tv_result_item_nm);
        holder.tvResultItemCd = itemLayout.findViewById(R.id.tv_result_item_cd);
        holder.tvResultSerial = itemLayout.findViewById(R.id.tv_result_item_serial);
        holder.etvResultItemCnt = itemLayout.findViewById(R.id.etv_result_item_cnt);
        holder.tv_unit = itemLayout.findViewById(R.id.tv_unit);
        holder.tv_unit.setText(Define.nullCheck(mItemList.get(position).get("ivMngUnit")));

        itemLayout.setTag(holder);

        holder.tvResultItemNm.setText(mItemList.get(position).get("itemNm"));
        holder.tvResultItemCd.setText(mItemList.get(position).get("itemCd"));

        // Only the exact value "Y" shows the serial.
        if (Define.nullCheck(mItemList.get(position).get("barcodeYn")).equals("Y")) {
            holder.tvResultSerial.setVisibility(View.VISIBLE);
            holder.tvResultSerial.setText(Define.nullCheck(mItemList.get(position).get("barcode")));
        } else {
            holder.tvResultSerial.setVisibility(View.GONE);
        }

        // No watcher is attached, so edits to this field are never written back to itemQty.
        holder.etvResultItemCnt.setText(mItemList.get(position).get("itemQty"));

        if (selectedPosition == position) {
            holder.layResultItem.setBackgroundColor(color15);
        } else {
            holder.layResultItem.setBackgroundColor(color01);
        }


        return itemLayout;
    }

    public void setListItem(ArrayList<HashMap<String, String>> list) {
        // Empties the list held before, if it is a different object: the constructor's copy on the
        // first call, and the caller's list passed to an earlier setListItem after that.
        if (mItemList != list) mItemList.clear();
        mItemList = list;
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    public void addListItem(ArrayList<HashMap<String, String>> list) {
        mItemList.addAll(list);
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    public void setCheckAll() {
        mCheckedList.clear();
        for (int i = 0; i < mItemList.size(); i++) {
            mCheckedList.add(i);
        }

        notifyDataSetChanged();
    }

    public ArrayList<HashMap<String, String>> getItemList() {
        return mItemList;
    }

    /**
     * Returns a copy of the row at idx if its barcode is not empty, or an empty list otherwise;
     * idx must be in range.
     */
    public ArrayList<HashMap<String, String>> getBarcodeItems(int idx) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (!"".equals(Define.nullCheck(mItemList.get(idx).get("barcode")))) {
            list.add((HashMap<String, String>) mItemList.get(idx).clone());
        }
        return list;
    }

    /**
     * Returns the row's own map, not a copy. With 3 rows and selectedPosition 3 it returns a new
     * empty map.
     */
    public HashMap<String, String> getSelectedItem() {
        if (mItemList.size() > selectedPosition) {
            return mItemList.get(selectedPosition);
        } else {
            return new HashMap<>();
        }
    }

    public int getSelectedItemPos() {
        return selectedPosition;
    }

    /**
     * Rows are matched by map contents. selectedPosition is not adjusted, so with row 2 selected,
     * removing row 0 highlights the row that used to be at index 3.
     */
    public void removeCheckedItems(ArrayList<HashMap<String, String>> list) {
        ArrayList<Integer> removeArray = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            mItemList.remove(list.get(i));
        }

        mCheckedList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * With an empty list, or after a removal that shrinks the list below selectedPosition, no row
     * is selected and the barcode is not set.
     */
    public void setBarcode(String barcode) {
        if (mItemList.size() > selectedPosition) {
            mItemList.get(selectedPosition).put("barcode", barcode);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DisplayUtil.hideKeyboard(view, mContext);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tag is the position stored by getView.
            int position = Integer.valueOf(view.getTag().toString());

            if (view instanceof CheckBox) {
                // A CheckBox touch toggles PROC_YN between "Y" and "N". The key must be present,
                // or equals throws a NullPointerException.
                if (mItemList.get(position).get("PROC_YN").equals("Y")) {
                    mItemList.get(position).put("PROC_YN", "N");
                } else {
                    mItemList.get(position).put("PROC_YN", "Y");
                }
            } else {
                // Any other touched view, such as the row layout, becomes the selected row.
                selectedPosition = position;
            }

            notifyDataSetChanged();
        }

        // Every event is consumed.
        return true;
    }


}
