/*
 * Binds a list of part rows, each a string map, into checkable rows that show name, code, price,
 * unit, quantity and a paid/free fee label, and records which rows are checked. getView builds
 * every row fresh, tags its views with the row position, and routes touches to onTouch, which
 * toggles that position in mCheckedList and redraws. The quantity field's EditTextWatcher checks
 * the typed amount against stock, writes it back into the row map as itemQty and fires
 * OnItemChangedListener. Callers read rows, checked copies or barcode rows back out, and
 * setListItem, addListItem and removeCheckedItems clear the checked state because positions
 * change.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.re.DialogWorkReCallResult;

/**
 * Unchecked warnings come from casting HashMap.clone(), which returns Object, back to
 * HashMap<String, String>.
 */
@SuppressWarnings("unchecked")
public class WorkResultReCallListAdapter extends BaseAdapter implements View.OnTouchListener {

    private LayoutInflater mInflater;
    private ArrayList<HashMap<String, String>> mItemList;
    private Context mContext;
    /**
     * Positions (indices into mItemList) of rows whose selection checkbox is checked; getView
     * reads it to set each checkbox and getCheckedItems maps it back to rows.
     */
    private ArrayList<Integer> mCheckedList;
    /**
     * Cleared together with mCheckedList whenever the row list changes, and handed out as is by
     * getChargedItems.
     */
    private ArrayList<Integer> mCheckedChargeList;
    private boolean isCalc = false;
    private boolean isInputFilter = false;
    /**
     * Applied to each quantity field when its row is bound, so a change shows only after the list
     * is redrawn.
     */
    private boolean isItemCountEnable = true;
    public OnItemChangedListener onItemChangedListener;

    int color11 = 0, color18 = 0;

    DialogWorkReCallResult dialogWorkReCallResult;

    /**
     * The list is kept by reference, not copied, so quantities typed into the rows land in the
     * caller's maps. The context must be an Activity, because getView casts it to one.
     */
    public WorkResultReCallListAdapter(Context context, ArrayList<HashMap<String, String>> itemList, boolean isCalc, boolean isInputFilter, DialogWorkReCallResult dialogWorkReCallResult) {
        this.mContext = context;
        this.mItemList = itemList;
        this.mCheckedList = new ArrayList<Integer>();
        this.mCheckedChargeList = new ArrayList<>();
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isCalc = isCalc;
        this.isInputFilter = isInputFilter;
        color11 = mContext.getResources().getColor(R.color.color11);
        color18 = mContext.getResources().getColor(R.color.color18);
        this.dialogWorkReCallResult = dialogWorkReCallResult;
    }

    /**
     * Affects rows bound afterwards; rows already on screen keep their state until
     * notifyDataSetChanged redraws them.
     */
    public void setItemCountEnable(boolean isEnable){ isItemCountEnable = isEnable; }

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
     * Inflates a new row view on every call and ignores convertView, so nothing carries over from
     * recycled views; checked state and texts come entirely from mCheckedList and the row map.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PrintLog.print("getView", " Position : " + position);

        // A null row map yields a null view.
        if(mItemList.get(position) == null) return null;

        // Any focused view in the activity loses focus before the row is built, so the bind-time
        // setText on the quantity field runs with no focus, which the watcher uses to tell binding
        // from typing.
        View focusView = ((Activity) mContext).getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }

        ItemHolder itemHolder = new ItemHolder();

        // Rows with barcodeYn "N" are skipped unless input filtering is on. An empty view is
        // returned in their place.
        if (Define.nullCheck(mItemList.get(position).get("barcodeYn")).equals("N") && !isInputFilter) {
            return new View(mContext);

        } else {

            convertView = mInflater.inflate(R.layout.lay_result_as_item_list_item, parent, false);

            itemHolder.layResultItem = (LinearLayout) convertView.findViewById(R.id.lay_result_item);
            itemHolder.layResultItem.setOnTouchListener(this);
            // The layout carries the position as its tag; the selection checkbox reaches it
            // through its own tag, which points at this layout.
            itemHolder.layResultItem.setTag(position);

            itemHolder.cbResultItem = (CheckBox) convertView.findViewById(R.id.cb_result_item);
            itemHolder.cbResultItem.setTag(itemHolder.layResultItem);
            itemHolder.cbResultItem.setOnTouchListener(this);

            itemHolder.cb_charge_yn = (CheckBox) convertView.findViewById(R.id.cb_charge_yn);
            // Charge checkbox and fee button get a string tag containing cb_charge_yn, which lets
            // onTouch tell them apart from the selection checkbox and leave them alone.
            itemHolder.cb_charge_yn.setTag(position + "cb_charge_yn");
            itemHolder.cb_charge_yn.setOnTouchListener(this);

            itemHolder.btn_as_fee_type = (Button) convertView.findViewById(R.id.btn_as_fee_type);
            itemHolder.btn_as_fee_type.setTag(position + "cb_charge_yn");
            itemHolder.btn_as_fee_type.setOnTouchListener(this);

            itemHolder.tvResultItemNm = (TextView) convertView.findViewById(R.id.tv_result_item_nm);
            itemHolder.tvResultItemCd = (TextView) convertView.findViewById(R.id.tv_result_item_cd);
            itemHolder.tvResultItemAmt = (TextView) convertView.findViewById(R.id.tv_price);

            itemHolder.etvResultItemCnt = (EditText) convertView.findViewById(R.id.etv_result_item_cnt);
            itemHolder.etvResultItemCnt.setEnabled(isItemCountEnable);
            itemHolder.etvResultItemCnt.setTag(position);
            // The watcher is attached before the quantity text is set further down, so that
            // bind-time setText also passes through it, stock check included.
            itemHolder.etvResultItemCnt.addTextChangedListener(new EditTextWatcher(itemHolder.etvResultItemCnt));
            itemHolder.etvResultItemCnt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    // move the cursor to the end of the text once the touch has been handled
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
                    // Returning false lets the EditText handle the touch itself, so focus and the
                    // keyboard still work.
                    return false;
                }
            });

            itemHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

            convertView.setTag(itemHolder);

            // Reset first, then checked only if this position appears in mCheckedList.
            itemHolder.cbResultItem.setChecked(false);

            for (int i = 0; i < mCheckedList.size(); i++) {
                if (mCheckedList.get(i) == position) {
                    itemHolder.cbResultItem.setChecked(true);
                    break;
                }
            }

            itemHolder.btn_as_fee_type.setEnabled(true);

            String btnCDNM10 = "";
            String btnCDNM20 = "";
            String btnCDNM30 = "";

            {
                // Looks up the display names of fee codes 10, 20 and 30 in code group SV016; the
                // query runs for every row bound, and a code missing from the table leaves its
                // label empty.
                HashMap<String, String> param = new HashMap<>();
                param.put("cmGrpCd", "SV016");
                ArrayList<HashMap<String, String>> result = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
                for (int i = 0; i < result.size(); i++) {
                    if ("10".equals(result.get(i).get("cmCd"))) {
                        btnCDNM10 = result.get(i).get("cmCdNm");
                    } else if ("20".equals(result.get(i).get("cmCd"))) {
                        btnCDNM20 = result.get(i).get("cmCdNm");
                    } else if ("30".equals(result.get(i).get("cmCd"))) {
                        btnCDNM30 = result.get(i).get("cmCdNm");
                    }
                }
            }


            // paidCd 10 or 20 checks the charge box with that code's label; any other non-empty
            // value, and a missing key, unchecks it with the code 30 label. An empty paidCd leaves
            // both as the layout defines them.
            if (!"".equals(mItemList.get(position).get("paidCd"))) {
                if ("10".equals(mItemList.get(position).get("paidCd"))) {
                    itemHolder.cb_charge_yn.setChecked(true);
                    itemHolder.btn_as_fee_type.setText(btnCDNM10);
                } else if ("20".equals(mItemList.get(position).get("paidCd"))) {
                    itemHolder.cb_charge_yn.setChecked(true);
                    itemHolder.btn_as_fee_type.setText(btnCDNM20);
                } else {
                    itemHolder.cb_charge_yn.setChecked(false);
                    itemHolder.btn_as_fee_type.setText(btnCDNM30);
                }
            }

            // A missing itemQty also passes this check, so qty is then set to null.
            if (!"".equals(mItemList.get(position).get("itemQty"))) {
                mItemList.get(position).put("qty", mItemList.get(position).get("itemQty"));
            }

            itemHolder.tvResultItemNm.setText(mItemList.get(position).get("partNm"));
            itemHolder.tvResultItemCd.setText(mItemList.get(position).get("partCd"));

            // A sales of 0 prints 0.00; otherwise showPrice is shown, or sales when showPrice is
            // empty, and paidCd 20 then forces 0.00. For example sales 15.00 with empty showPrice
            // shows 15.00 under paidCd 10 but 0.00 under paidCd 20.
            if ("0".equals(mItemList.get(position).get("sales"))){
                itemHolder.tvResultItemAmt.setText("0.00");
            } else {
                if("".equals(mItemList.get(position).get("showPrice"))){
                    itemHolder.tvResultItemAmt.setText(mItemList.get(position).get("sales"));
                }else{
                    itemHolder.tvResultItemAmt.setText(mItemList.get(position).get("showPrice"));
                }
                if (!"".equals(mItemList.get(position).get("paidCd")) && "20".equals(mItemList.get(position).get("paidCd"))){
                    itemHolder.tvResultItemAmt.setText("0.00");
                }
            }

            itemHolder.tv_unit.setText(Define.nullCheck(mItemList.get(position).get("ivtMngUnit")));
            // This setText goes through the EditTextWatcher attached above.
            itemHolder.etvResultItemCnt.setText(mItemList.get(position).get("itemQty"));

        }

        return convertView;
    }

    /**
     * A new holder is made on each bind and stored as the row view's tag.
     */
    class ItemHolder {
        public TextView tvResultSerial;
        public LinearLayout layResultItem;
        public CheckBox cbResultItem;
        public CheckBox cb_charge_yn;
        public TextView tvResultItemNm, tvResultItemCd, tv_result_item_price, tvResultItemAmt;
        public EditText etvResultItemCnt;
        public TextView tv_unit;
        public Button btn_as_fee_type;
    }

    /**
     * When given a different list, the old one is emptied in place before being dropped, which
     * also empties it for anyone else holding it. Selections are cleared since positions no longer
     * match.
     */
    public void setListItem(ArrayList<HashMap<String, String>> itemList) {
        if (this.mItemList != itemList) this.mItemList.clear();
        this.mItemList = itemList;
        mCheckedList.clear();
        mCheckedChargeList.clear();
        notifyDataSetChanged();
    }

    /**
     * Existing positions stay valid here, yet selections are still cleared.
     */
    public void addListItem(ArrayList<HashMap<String, String>> itemList) {
        this.mItemList.addAll(itemList);
        mCheckedList.clear();
        mCheckedChargeList.clear();
        notifyDataSetChanged();
    }

    /**
     * The selection is cleared first, so every row is listed exactly once.
     */
    public void setCheckAll() {
        mCheckedList.clear();
        for (int i = 0; i < mItemList.size(); i++) {
            mCheckedList.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * The owning dialog makes the change, then the rows are redrawn so whatever it changed in the
     * row maps shows.
     */
    public void setChargedAll() {
        dialogWorkReCallResult.setChargedAll();
        notifyDataSetChanged();
    }

    /**
     * Same pattern as setChargedAll, delegating to the dialog's setFreeAll.
     */
    public void setFeeAll(){
        dialogWorkReCallResult.setFreeAll();
        notifyDataSetChanged();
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

    public ArrayList<HashMap<String, String>> getCheckedItems() {
        ArrayList<HashMap<String, String>> checkList = new ArrayList<HashMap<String, String>>();
        // Copies follow the order in which rows were checked, not list order: checking row 3 and
        // then row 1 returns row 3 first. After setCheckAll the order is list order.
        for (int i = 0; i < mCheckedList.size(); i++) {
            checkList.add((HashMap<String, String>) mItemList.get(mCheckedList.get(i)).clone());
        }
        return checkList;
    }

    public ArrayList<Integer> getChargedItems() {
        // Returns the live list, not a copy.
        return this.mCheckedChargeList;
    }

    public void removeCheckedItems(ArrayList<HashMap<String, String>> itemList) {
        final ArrayList<HashMap<String, String>> removeList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < itemList.size(); i++) {
            // Maps are removed by equals, so a row with the same keys and values goes even if it
            // is another object, and only its first such match is removed per given map.
            mItemList.remove(itemList.get(i));
        }

        // Remaining rows may have shifted position, so the stored positions are dropped.
        mCheckedList.clear();
        mCheckedChargeList.clear();

        notifyDataSetChanged();
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    /**
     * Called after a typed quantity has been stored in its row map.
     */
    public interface OnItemChangedListener {
        public void onItemChanged();
    }

    /**
     * One watcher per quantity field, tied to the position read from the field's tag when the
     * watcher is created.
     */
    private class EditTextWatcher implements TextWatcher {
        EditText getEdittext = null;
        int position = 0;

        public EditTextWatcher(EditText view) {
            this.position = Integer.parseInt(view.getTag().toString());
            this.getEdittext = view;

            PrintLog.print("EditTextWatcher", "position : " + position);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (mItemList == null || mItemList.size() < position || s == null) {
                return;
            }

            // An empty field stores nothing, so itemQty keeps its last value.
            if ("".equals(s.toString())) {

            } else {
                // Both the stock value meIvtQy and the typed text are parsed as integers. When the
                // typed amount exceeds the stock, an alert from message AL0041 with {S1} replaced
                // by the stock is shown and the field is reset to 0; that setText re-enters this
                // method and stores 0. Stock 5 with input 8 gives the alert and itemQty 0.
                String stockQty = Define.nullCheck(mItemList.get(position).get("meIvtQy"));
                if(!"".equals(stockQty)){
                    if(Integer.valueOf(stockQty) < Integer.valueOf(s.toString())){
                        new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0041").replace("{S1}", stockQty));
                        getEdittext.setText("0");
                        return;
                    }
                }

                mItemList.get(position).put("itemQty", s.toString());

                // Pure insertions into an unfocused field, for example the setText during the
                // bind, are skipped. Edits made while the field has focus always notify.
                if (before != 0 || getEdittext.hasFocus()) {
                    if (onItemChangedListener != null) {
                        onItemChangedListener.onItemChanged();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shared by the row layout, selection checkbox, charge checkbox and fee button. A press hides
     * the keyboard; on release only the selection checkbox acts, toggling its position in
     * mCheckedList and redrawing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DisplayUtil.hideKeyboard(v, mContext);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (v instanceof CheckBox) {
                if (v.getTag().toString().contains("cb_charge_yn")){
                } else {
                    // The checkbox tag is the row layout, whose tag is the position.
                    final int position = (Integer) ((LinearLayout) v.getTag()).getTag();

                    if (mCheckedList != null) {
                        // pos is an Integer, so remove takes the object overload and removes that
                        // value rather than the element at that index; returning right after
                        // removal stops the loop over the changed list.
                        for (Integer pos : mCheckedList) {
                            if (position == pos) {
                                mCheckedList.remove(pos);
                                notifyDataSetChanged();
                                return false;
                            }
                        }
                        mCheckedList.add(position);
                        notifyDataSetChanged();
                    }
                }

            }
        }

        // Returning true consumes the touch, so a checkbox does not toggle itself and its shown
        // state comes from mCheckedList on the redraw; only the unchecking path above returns
        // false.
        return true;
    }
}
