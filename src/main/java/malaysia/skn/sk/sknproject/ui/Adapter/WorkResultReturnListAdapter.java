/*
 * Binds a list of return rows, each a string map, into rows showing item name, item code, quantity
 * and a serial number taken from the barcode value. getView builds each row fresh from its map on
 * every call. The quantity field has no text watcher, so edits typed into it are not written back
 * into the map. Touches on a row hide the keyboard and are consumed, and getItemList and
 * getBarcodeItems hand rows back to the caller.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Dialog.svReturn.DialogWorkReturnResult;

/**
 * Unchecked warnings come from casting HashMap.clone(), which returns Object, back to
 * HashMap<String, String>.
 */
@SuppressWarnings("unchecked")
public class WorkResultReturnListAdapter extends BaseAdapter implements View.OnTouchListener {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> mItemList;
    private Context mContext;
    private boolean isCalc = false;
    private boolean isInputFilter = false;
    public OnItemChangedListener onItemChangedListener;

    int color11 = 0, color18 = 0;

    DialogWorkReturnResult dialogWorkReturnResult;

    /**
     * The list is held by reference, and the context must be an Activity because getView casts it.
     */
    public WorkResultReturnListAdapter(Context context, ArrayList<HashMap<String, String>> itemList, boolean isCalc, boolean isInputFilter, DialogWorkReturnResult dialogWorkReturnResult) {
        this.mContext = context;
        this.mItemList = itemList;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isCalc = isCalc;
        this.isInputFilter = isInputFilter;
        color11 = mContext.getResources().getColor(R.color.color11);
        color18 = mContext.getResources().getColor(R.color.color18);
        this.dialogWorkReturnResult = dialogWorkReturnResult;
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
        // The id is just the position, so it does not stay with a row across inserts or removals.
        return position;
    }

    /**
     * Inflates a new row view on every call and ignores convertView, so all texts come from the
     * row map.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null row map yields a null view.
        if(mItemList.get(position) == null) return null;

        // Any focused view in the activity loses focus before the row is built.
        View focusView = ((Activity) mContext).getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }

        ItemHolder itemHolder = new ItemHolder();

        // Rows with barcodeYn "N" are skipped unless input filtering is on. An empty view is
        // handed back instead.
        if (Define.nullCheck(mItemList.get(position).get("barcodeYn")).equals("N") && !isInputFilter) {
            return new View(mContext);
        } else {

            convertView = mInflater.inflate(R.layout.lay_result_return_item_list_item, parent, false);

            itemHolder.layResultItem = (LinearLayout) convertView.findViewById(R.id.lay_result_item);
            itemHolder.layResultItem.setOnTouchListener(this);
            // The layout carries its position as a tag and routes touches to onTouch.
            itemHolder.layResultItem.setTag(position);

            itemHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            itemHolder.tv_item_cd = (TextView) convertView.findViewById(R.id.tv_item_cd);

            itemHolder.etvResultItemCnt = (EditText) convertView.findViewById(R.id.etv_result_item_cnt);
            itemHolder.etvResultItemCnt.setTag(position);

            convertView.setTag(itemHolder);

            itemHolder.tv_result_return_item_serial = (TextView) convertView.findViewById(R.id.tv_result_return_item_serial);

            // When itemQty is not empty it is copied into qty and the serial shows barcode;
            // otherwise the serial keeps its layout text. A missing itemQty also passes, copying
            // null.
            if (!"".equals(mItemList.get(position).get("itemQty"))) {
                mItemList.get(position).put("qty", mItemList.get(position).get("itemQty"));
                itemHolder.tv_result_return_item_serial.setText(mItemList.get(position).get("barcode"));            }

            itemHolder.tv_item_name.setText(mItemList.get(position).get("itemNm"));
            itemHolder.tv_item_cd.setText(mItemList.get(position).get("itemCd"));
            // Display only: with no watcher attached, edits stay in the view and never reach the
            // row map.
            itemHolder.etvResultItemCnt.setText(mItemList.get(position).get("itemQty"));

        }

        return convertView;
    }
    /**
     * A new holder is made on each bind and stored as the row view's tag.
     */
    class ItemHolder {
        public ImageView iv_barcode;
        public LinearLayout layResultItem;
        public TextView tv_item_name, tv_item_cd, tv_result_item_price;
        public EditText etvResultItemCnt;
        public TextView tv_unit, tv_result_return_item_serial;

    }

    public ArrayList<HashMap<String, String>> getItemList() {
        return this.mItemList;
    }

    /**
     * name : getBarcodeItems <br>
     * function : 바코드찍힌 아이템만 return
     * @return
     */
    public ArrayList<HashMap<String, String>> getBarcodeItems(){
        ArrayList<HashMap<String, String>> result = new ArrayList<>();

        for(int i = 0; i < mItemList.size(); i++){
            // A row counts when GD_BARCODE is neither null nor empty; each match is a shallow copy
            // of its map, so changing the copy does not change the row.
            if(!Define.nullCheck(mItemList.get(i).get("GD_BARCODE")).isEmpty())
                result.add((HashMap<String, String>) mItemList.get(i).clone());
        }

        return result;
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public interface OnItemChangedListener {
        public void onItemChanged();
    }

    /**
     * A press hides the keyboard. Returning true consumes every touch this listener gets, so the
     * row's own click handling never runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DisplayUtil.hideKeyboard(v, mContext);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (v instanceof CheckBox) {
                ((Integer) ((LinearLayout) v.getTag()).getTag()).intValue();
            }
        }

        return true;
    }
}
