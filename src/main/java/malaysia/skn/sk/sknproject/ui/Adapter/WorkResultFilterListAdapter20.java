/*
 * Shows each row map of a list (ITEM_NM, ITEM_CD, QTY, BARCODE, BARCODE_YN) as a list row with a
 * checkbox, a serial label and an editable quantity. Row selection is kept as positions in
 * mCheckedList: onTouch toggles a position and calls notifyDataSetChanged, and getView then
 * rebuilds each row's checked state from that list. Quantity edits are written back into the row's
 * map by EditTextWatcher, which then calls onItemChangedListener. Every method that adds, replaces
 * or removes rows also clears mCheckedList, because stored positions would no longer point at the
 * same maps.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;

public class WorkResultFilterListAdapter20 extends BaseAdapter implements View.OnTouchListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null ;
    private ArrayList<HashMap<String, String>> mItemList;
    /**
     * Holds indices into mItemList in the order they were checked, not the maps themselves.
     */
    private ArrayList<Integer> mCheckedList;
    private boolean isCalc = false;
    private boolean isInputFilter = false;
    public OnItemChangedListener onItemChangedListener;

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    class ItemHolder {
        public LinearLayout layResultItem;
        public CheckBox cbResultItem;
        public TextView tvResultItemNm;
        public TextView tvResultItemCd;
        public TextView tvResultSerial;
        public EditText etvResultItemCnt;
    }

    int color16 = 0;
    int color11 = 0;
    int color18 = 0;

    public WorkResultFilterListAdapter20(Context context, ArrayList<HashMap<String, String>> itemList, boolean isCalc, boolean isInputFilter) {
        mContext = context;
        mItemList = itemList;
        mCheckedList = new ArrayList<>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isCalc = isCalc;
        this.isInputFilter = isInputFilter;

        color11 = mContext.getResources().getColor(R.color.color11);
        color18 = mContext.getResources().getColor(R.color.color18);
        color16 = mContext.getResources().getColor(R.color.color16);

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
        return position ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;

        // A null map at this position yields no view at all.
        if (mItemList.get(position) == null) {
            return null;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        View v = ((Activity) mContext).getCurrentFocus();
        if (v != null) v.clearFocus();

        // convertView is never reused, so every call inflates a new row, and its watcher and tags
        // are bound only to this position.
        holder = new ItemHolder();
        View itemLayout = mInflater.inflate(R.layout.lay_result_item_list_item, parent, false);

        holder.layResultItem = itemLayout.findViewById(R.id.lay_result_item);
        holder.layResultItem.setOnTouchListener(this);
        // onTouch reads this tag to find which position to toggle.
        holder.layResultItem.setTag(position);
        holder.cbResultItem = itemLayout.findViewById(R.id.cb_result_item);
        // The checkbox carries its row layout rather than the position, so both touch targets
        // resolve the position the same way.
        holder.cbResultItem.setTag(holder.layResultItem);
        holder.cbResultItem.setOnTouchListener(this);
        holder.tvResultItemNm = itemLayout.findViewById(R.id.tv_result_item_nm);
        holder.tvResultItemCd = itemLayout.findViewById(R.id.tv_result_item_cd);
        holder.tvResultSerial = itemLayout.findViewById(R.id.tv_result_item_serial);
        holder.etvResultItemCnt = itemLayout.findViewById(R.id.etv_result_item_cnt);
        holder.etvResultItemCnt.setTag(position);
        // The text is set before the watcher is attached, so this assignment does not go through
        // onTextChanged and does not notify the listener.
        holder.etvResultItemCnt.setText(mItemList.get(position).get("QTY"));
        holder.etvResultItemCnt.addTextChangedListener(new EditTextWatcher(holder.etvResultItemCnt));

        // Moves the cursor to the end of the text shortly after the field is touched
        holder.etvResultItemCnt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // The move is posted with a 30 ms delay so it runs after the touch has been
                // handled; returning false still lets the EditText handle the touch normally.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null) {
                            if (v instanceof EditText) {
                                try {
                                    if (((EditText) v).getText().toString().trim().length() > 0) {
                                        ((EditText) v).setSelection(((EditText) v).getText().toString().trim().length());
                                    }
                                } catch (StringIndexOutOfBoundsException e) {

                                }
                            }
                        }
                    }
                }, 30);

                return false;
            }
        });

        itemLayout.setTag(holder);

        // The checked state comes only from mCheckedList; touches never change the checkbox
        // directly, because onTouch consumes them.
        holder.cbResultItem.setChecked(false);

        for (int i = 0; i < mCheckedList.size(); i++) {
            if (mCheckedList.get(i).intValue() == position) {
                holder.cbResultItem.setChecked(true);
                break;
            }
        }

        holder.tvResultItemNm.setText(mItemList.get(position).get("ITEM_NM"));
        holder.tvResultItemCd.setText(mItemList.get(position).get("ITEM_CD"));

        // Only the exact value "N" hides the serial. Any other value shows it and locks the
        // quantity field, so serial rows keep their quantity.
        if (Define.nullCheck(mItemList.get(position).get("BARCODE_YN")).equals("N")) {
            holder.tvResultSerial.setVisibility(View.GONE);
        } else {
            holder.tvResultSerial.setVisibility(View.VISIBLE);
            holder.tvResultSerial.setText(mItemList.get(position).get("BARCODE"));
            holder.etvResultItemCnt.setEnabled(false);
        }

        return itemLayout;
    }

    public void setListItem(ArrayList<HashMap<String, String>> list) {
        // The old list is replaced, not cleared, so a list the caller still holds keeps its items.
        mItemList = list;
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the list the adapter holds, which may be the caller's list passed to the
     * constructor or to setListItem.
     */
    public void addListItem(ArrayList<HashMap<String, String>> list) {
        isCalc = false;
        mItemList.addAll(list);
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Each barcode becomes its own row with quantity "1" and BARCODE_YN "Y", so it shows its
     * serial and its quantity cannot be edited.
     */
    public void addBarcodeItem(ArrayList<HashMap<String, String>> list){
        for(int i=0; i<list.size(); i++){

            HashMap<String, String> mCells = new HashMap<String, String>();
            mCells.put("ITEM_NM", list.get(i).get("ITEM_NM"));
            mCells.put("QTY", "1");
            mCells.put("ITEM_CD", list.get(i).get("ITEM_CD"));
            mCells.put("BARCODE", list.get(i).get("BARCODE"));
            mCells.put("BARCODE_YN", "Y");

            mItemList.add(mCells);
        }

        isCalc = false;
        mCheckedList.clear();
        notifyDataSetChanged();

    }

    /**
     * Existing checks are cleared first, so every position appears exactly once.
     */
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
     * Returns shallow copies of the rows whose BARCODE is not empty, so changing those maps does
     * not change the adapter's rows.
     */
    public ArrayList<HashMap<String, String>> getBarcodeItems(){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>() ;

        for (int i = 0; i < mItemList.size(); i++) {
            if (!"".equals(Define.nullCheck(mItemList.get(i).get("BARCODE")))) {
                list.add((HashMap<String, String>) mItemList.get(i).clone());
            }
        }

        return list ;
    }

    /**
     * Copies come back in the order the rows were checked, not in list order.
     */
    public ArrayList<HashMap<String, String>> getCheckedItems() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>() ;

        for (int i = 0; i < mCheckedList.size(); i++) {
            list.add((HashMap<String, String>) mItemList.get(mCheckedList.get(i)).clone());
        }

        return list ;
    }

    /**
     * ArrayList.remove(Object) matches by HashMap.equals, that is by contents, so the copies from
     * getCheckedItems find their rows. Each argument removes only the first equal row: with two
     * identical rows and one copy, one row stays.
     */
    public void removeCheckedItems(ArrayList<HashMap<String, String>> list) {
        ArrayList<Integer> removeArray = new ArrayList<>() ;

        for (int i = 0; i < list.size(); i++) {
            mItemList.remove(list.get(i));
        }

        isCalc = false;
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes every row whose ITEM_CD equals the ITEM_CD of any map in the argument. For example,
     * rows A, A, B and argument A leave only B; j-- re-examines the index the next row shifted
     * into. Argument maps need a non-null ITEM_CD.
     */
    public void removeSameItems(ArrayList<HashMap<String, String>> list) {

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mItemList.size(); j++) {
                if (list.get(i).get("ITEM_CD").equals(mItemList.get(j).get("ITEM_CD"))) {
                    mItemList.remove(mItemList.get(j));
                    j--;
                }
            }
        }

        isCalc = false;
        mCheckedList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * ACTION_DOWN hides the keyboard. ACTION_UP toggles the touched position: it returns false
     * when it unchecks and true when it checks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DisplayUtil.hideKeyboard(view, mContext);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A CheckBox carries its row layout as tag; the row layout carries the position
            LinearLayout layout = null;
            if (view instanceof CheckBox) {
                layout = (LinearLayout) view.getTag();
            } else {
                layout = (LinearLayout) view;
            }

            int position = (Integer) layout.getTag();

            if (mCheckedList != null) {
                Iterator<Integer> iter = mCheckedList.iterator();

                while (iter.hasNext()) {
                    if (position == iter.next().intValue()) {
                        iter.remove();
                        notifyDataSetChanged();
                        return false;
                    }
                }

                mCheckedList.add(position); //체크된 목록에 추가
                notifyDataSetChanged();
            }
        }

        return true;
    }

    /**
     * Bound to a single row position, which is fixed when the watcher is created from the field's
     * tag.
     */
    private class EditTextWatcher implements TextWatcher {
        int position;

        public EditTextWatcher(EditText editText) {
            position = Integer.parseInt(editText.getTag().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mItemList == null)
                return;

            if (mItemList.size() < position)
                return;

            // Clearing the field stores nothing. If QTY was "5" and the user deletes it, the map
            // keeps "5".
            if (s == null || "".equals(s.toString())) {
                return;
            }

            // The text is stored as typed, with no numeric check.
            mItemList.get(position).put("QTY", s.toString());

            // Every stored edit notifies the listener, including typing into an empty field.
            if (onItemChangedListener != null) {
                onItemChangedListener.onItemChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
