/*
 * Backs a RecyclerView that shows one header row followed by one row per map in mDataList, so
 * adapter position p maps to list index p - 1. The header's add button opens an item-add dialog
 * that is handed this adapter, its remove button deletes the rows recorded in checkedList, and its
 * modify button reports the current check mode to a registered listener. Row holders read their
 * list index from the item view's tag rather than from the adapter position, so every check toggle
 * and quantity edit depends on that tag. Quantity edits are validated and written back into the
 * row's map under the key held in QTY, which subclasses may change. onBindViewHolder is left to
 * subclasses, which must set the tag before any row is edited.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.NumberTextWatcher;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.wm.Dialog_MO_WM_ITEM_ADD_POP;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_ITEM_REQ;

public abstract class WmItemReqBaseAdapter extends RecyclerView.Adapter<WmItemReqBaseAdapter.Holder> {
    
    /**
     * View-type codes returned by getItemViewType; in this class only HEADER picks a different
     * layout, while SELECTABLE and NONE_SELECTABLE both produce the same editable row.
     */
    protected final int HEADER = 0;
    protected final int SELECTABLE = 1;
    protected final int NONE_SELECTABLE = 2;
    
    /**
     * Row data, one map per item; the adapter keeps the caller's list reference, so removals here
     * and quantity writes into the maps show up in the caller's list as well.
     */
    protected ArrayList<HashMap<String, String>> mDataList;
    /**
     * Read by getItemViewType, row taps and showCheck; nothing in this class assigns it, so it
     * stays false unless a subclass sets it.
     */
    protected boolean useCheck;
    protected Fragment_MO_WM_ITEM_REQ.Type mType;
    protected Activity activity;
    /**
     * Maps each checked row's list index to itself, so key and value are equal; SparseIntArray
     * keeps the keys in ascending order.
     */
    protected SparseIntArray checkedList;
    
    /**
     * Map key that afterTextChanged writes the accepted quantity under; starts as "qty" and
     * subclasses may point it at another key.
     */
    protected String QTY;
    
    /**
     * Employee handed to the add dialog; for ME_OUT_BOUND the add button refuses to open the
     * dialog while emplNo is empty.
     */
    private String emplNo, emplNm;
    
    /**
     * Read by the add button and by the quantity validation in afterTextChanged; while unset it is
     * null, which sends validation to the transfer_type preference branch.
     */
    public void setType(Fragment_MO_WM_ITEM_REQ.Type type) {
        mType = type;
    }
    
    public void setEmplNo(String emplNo, String emplNm) {
        this.emplNo = emplNo;
        this.emplNm = emplNm;
    }
    
    public WmItemReqBaseAdapter(Activity activity, ArrayList<HashMap<String, String>> mData) {
        this.activity = activity;
        this.mDataList = mData;
        checkedList = new SparseIntArray();
        QTY = "qty";
    }
    
    /**
     * Called from the header's modify button with the current useCheck value.
     */
    public interface OnClickModifyListener {
        
        void onClickModify(boolean isSelectMode);
    }
    
    /**
     * Position 0 gets the header layout with buttons; every other row in this class becomes an
     * EditableHolder whose limit is read from the row's "myUsefulQy" field.
     */
    @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        if(viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_recyclerview_header_with_btn
                    , parent, false);
            holder = new Header(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_wm_item_req_item
                    , parent, false);
            holder = new EditableHolder(view, "myUsefulQy");
            
            ViewHolder viewholder = (ViewHolder) holder;
            viewholder.qtyLabel.setTag("WM3006");
            Define.setTextFromTag(viewholder.qtyLabel);
        }
        return holder;
    }
    
    /**
     * Position 0 is always the header, which is why getItemCount adds one and list indices are
     * position - 1.
     */
    @Override public int getItemViewType(int position) {
        if(position == 0) {
            return HEADER;
        } else {
            return (useCheck) ? SELECTABLE : NONE_SELECTABLE;
        }
    }
    
    class Holder extends RecyclerView.ViewHolder {
        
        public Holder(View itemView) {
            super(itemView);
        }
    }
    
    class Header extends Holder implements View.OnClickListener {
        
        TextView title;
        View add, modify;
        View remove;
        
        Header(View itemView) {
            super(itemView);
            
            title = (TextView) itemView.findViewById(R.id.title);
            add = itemView.findViewById(R.id.add);
            remove = itemView.findViewById(R.id.removeItem);
            
            //modify button
            modify = itemView.findViewById(R.id.modify);
            
            title.setText(Define.getTextFromCode(activity, "WM3005"));
            
            // addOnClickListener skips any button the inflated layout lacks, so a header layout
            // without one of these views still binds.
            addOnClickListener(add);
            addOnClickListener(remove);
            addOnClickListener(modify);
            Define.setTextFromTag(modify);
            
            // A touch on the header bar hides the soft keyboard, and returning true consumes the
            // event.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    DisplayUtil.hideKeyboard(v, v.getContext());
                    return true;
                }
            });
        }
        
        @Override public void onClick(View v) {
            if(v == add) {
                // For ME_OUT_BOUND an employee must be set first; the alert text has its {S1}
                // placeholder replaced by another coded text.
                if(mType == Fragment_MO_WM_ITEM_REQ.Type.ME_OUT_BOUND && TextUtils.isEmpty(emplNo)) {
                    new DialogMessage(v.getContext())
                    .simpleAlert(Define.getTextFromCode(activity, "AL0007").replace("{S1}"
                            , Define.getTextFromCode(activity, "WM3003")));
                } else {
                    Dialog_MO_WM_ITEM_ADD_POP dialog = new Dialog_MO_WM_ITEM_ADD_POP(activity, mType, emplNo, emplNm);
                    dialog.setAdapter(WmItemReqBaseAdapter.this);
                    dialog.show();
                }
            } else if(v == remove) {
                // Two guards: an empty list and an empty selection each show their own alert and
                // leave the list unchanged.
                if(mDataList.size() == 0) {
                    new DialogMessage(v.getContext())
                    .simpleAlert(Define.getTextFromCode(v.getContext(), "AL0045"));
                    return;
                }
                if(checkedList.size() == 0) {
                    new DialogMessage(v.getContext())
                    .simpleAlert(Define.getTextFromCode(v.getContext(), "AL0033"));
                    return;
                }
                
                // The snapshot is needed because each removal shifts later indices in mDataList,
                // while the checked keys refer to positions before any removal. Example: with
                // indices 1 and 3 checked in a five-row list, removing index 1 first moves the old
                // fourth map to index 2, but copyList.get(3) still returns that map, which is then
                // removed by value.
                ArrayList<HashMap<String, String>> copyList = new ArrayList();
                copyList.addAll(mDataList);
                for(int i = 0; i < checkedList.size(); i++) {
                    int key = checkedList.keyAt(i);
                    mDataList.remove(copyList.get(checkedList.get(key)));
                }
                // The stored indices are stale once rows are gone, so they are cleared and every
                // row and its index tag is rebound.
                checkedList.clear();
                
                notifyDataSetChanged();
            } else if(v == modify) {
                // The listener is optional; with none set the modify button does nothing.
                if(onClickModifyListener != null) {
                    onClickModifyListener.onClickModify(useCheck);
                }
            }
        }
        
        private void addOnClickListener(View view) {
            if(view == null) return;
            view.setOnClickListener(this);
            Define.expandTouchArea(view, 25);
        }
        
        public void showAddButton(int visibility) {
            add.setVisibility(visibility);
        }
        
        public void showModityButton() {
            modify.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Shared by all rows so only one over-limit alert shows at a time; a new one is created only
     * when none exists or the last one has been closed.
     */
    private Dialog mDialog = null;
    
    /**
     * Row holder whose quantity field is enabled and checked on each edit; myUsefulQy names the
     * map key whose value is the upper limit in the branches that compare against the row's data.
     */
    class EditableHolder extends ViewHolder implements TextWatcher {
        String myUsefulQy;
        
        EditableHolder(View itemView, String myUsefulQy) {
            super(itemView);
            this.myUsefulQy = myUsefulQy;
            
            qty.setEnabled(true);
            qty.addTextChangedListener(this);
        }
        
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
        }
        
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        }
        
        /**
         * Strips commas, parses the text (empty or non-numeric text counts as 0) and stores either
         * the typed text or "0" under QTY. Request code "10" compares against availablevalue,
         * other types against the row's myUsefulQy field, and with no type set only a stored
         * transfer_type of STO applies the myUsefulQy limit. Example: "1,200" becomes "1200",
         * parsed as 1200.
         */
        @Override public void afterTextChanged(Editable s) {
            String value = s.toString().replace(",", "");
            int available = parseInt(value);
            int internalPosition = getInternalPosition();
            int myUsefulValue = parseInt(mDataList.get(internalPosition).get(myUsefulQy));
            
            //허용되지 않는 수량이면 "0"이 저장된다.
            String qtyValue = "0";
            if(mType != null) {
                // Request code "10" is checked against availablevalue, the value last passed to
                // setAvailable on this row's holder.
                if("10".equals(mType.getRequestCode())) {
                    if("10".equals(mType.getRequestCode())) {
                        // An alert fires only when availablevalue is 0 and the entry is above it,
                        // e.g. availablevalue 0 and entry 5; when availablevalue is positive the
                        // typed value is stored even if it is larger.
                        if(available > availablevalue && availablevalue==0) {
                            // While an earlier alert is still on screen the field is not reset,
                            // but qtyValue stays "0", so the map still gets "0".
                            if(mDialog == null || !mDialog.isShowing()) {
                                DialogMessage dialogMessage = new DialogMessage(itemView.getContext());
                                dialogMessage.simpleAlert("Requests can only be made if availability value is greater than 0.");
                                mDialog = dialogMessage;
                                // Both watchers are detached while the field is reset to "0" so
                                // the reset neither re-enters this method nor runs the formatter;
                                // the cursor goes after the single digit, and the watchers are
                                // re-added in the order the constructors added them.
                                removeTextChangedListener();
                                qty.setText("0");
                                qty.setSelection(1);
                                addTextChangedListener();
                            }
                        } else {
                            qtyValue = value;
                        }
    
                    } else {
                        qtyValue = value;
                    }
                } else {
                    // Example: if the row's myUsefulQy field is "20" and 25 is typed, AL0041's
                    // {S1} is replaced with "20" and the field resets to 0; any entry up to 20 is
                    // stored.
                    if(available > myUsefulValue) {
                        if(mDialog == null || !mDialog.isShowing()) {
                            String alertText = Define.getTextFromCode(itemView.getContext(), "AL0041");
                            DialogMessage dialogMessage = new DialogMessage(itemView.getContext());
                            dialogMessage.simpleAlert(alertText.replace("{S1}"
                                    , mDataList.get(internalPosition).get(myUsefulQy)));
                            mDialog = dialogMessage;
                            removeTextChangedListener();
                            qty.setText("0");
                            qty.setSelection(1);
                            addTextChangedListener();
                        }
                    } else {
                        qtyValue = value;
                    }
                }
            } else
            
            //stock transfer를 하는 경우, 남은 재고보다 더 많이 이동시킬 수 없다.
            if(SimplePreferences.getStringPreference(activity.getApplicationContext(), "transfer_type").equals("STO")) {
                // Reached only when mType is null; applies the same limit, alert and reset as the
                // branch above, but only when the stored transfer_type is STO.
                if(available > myUsefulValue) {
                    if(mDialog == null || !mDialog.isShowing()) {
                        String alertText = Define.getTextFromCode(itemView.getContext(), "AL0041");
                        DialogMessage dialogMessage = new DialogMessage(itemView.getContext());
                        dialogMessage.simpleAlert(alertText.replace("{S1}",  mDataList.get(internalPosition).get(myUsefulQy)));
                        mDialog = dialogMessage;
                        removeTextChangedListener();
                        qty.setText("0");
                        qty.setSelection(1);
                        addTextChangedListener();
                    }
                } else {
                    qtyValue = value;
                }
            } else {
                // With no type and any other transfer type every entry is accepted as typed.
                qtyValue = value;
            }
            
            // If an alert was already open, the map gets "0" here while the field keeps showing
            // the typed text.
            mDataList.get(getInternalPosition()).put(QTY, qtyValue);
        }
        
        /**
         * Returns 0 for empty, non-numeric or out-of-int-range text, because every parse exception
         * is swallowed.
         */
        private int parseInt(String value) {
            int available = 0;
            try {
                available = Integer.parseInt(value);
            } catch(Exception e) {
            }
            return available;
        }
        
        private void removeTextChangedListener() {
            qty.removeTextChangedListener(numberTextWatcher);
            qty.removeTextChangedListener(this);
        }
        
        private void addTextChangedListener() {
            qty.addTextChangedListener(numberTextWatcher);
            qty.addTextChangedListener(this);
        }
    }
    
    /**
     * Read-only row holder: finds the row's views, tracks its check state in checkedList and keeps
     * the last parsed availability. Its NumberTextWatcher is added before any watcher a subclass
     * adds, so it runs first on each change.
     */
    class ViewHolder extends Holder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        CompoundButton mCheck;
        TextView prodCd;
        TextView baseProdCd;
        TextView itemGradeNm;
        TextView prodNm;
        protected EditText qty;
        TextView qtyInfo;
        TextView unit;
        View moreInfoLayout;
        TextView moreInfo;
        TextView qtyLabel;
        NumberTextWatcher numberTextWatcher;
        /**
         * Set only by setAvailable; stays 0 until then or when the value isn't a whole number.
         */
        int availablevalue;
        
        ViewHolder(View itemView) {
            super(itemView);
            mCheck = itemView.findViewById(R.id.check);
            qtyLabel = (TextView) itemView.findViewById(R.id.qtyLabel);
            prodCd = (TextView) itemView.findViewById(R.id.prodCd);
            baseProdCd = (TextView) itemView.findViewById(R.id.baseProdCd);
            itemGradeNm = (TextView) itemView.findViewById(R.id.itemGradeNm);
            prodNm = (TextView) itemView.findViewById(R.id.prodNm);
            qtyInfo = (TextView) itemView.findViewById(R.id.qtyInfo);
            qty = itemView.findViewById(R.id.qty);
            unit = (TextView) itemView.findViewById(R.id.unit);
            qty.addTextChangedListener(numberTextWatcher = new NumberTextWatcher(qty));
            itemView.setOnClickListener(this);
            moreInfoLayout = itemView.findViewById(R.id.moreInfoLayout);
            moreInfo = (TextView) itemView.findViewById(R.id.moreInfo);
        }
        
        public void setMoreInfoVisibility(int visible) {
            moreInfoLayout.setVisibility(visible);
        }
        
        /**
         * Empty values leave the field blank with a "0" hint instead of a real 0. On an
         * EditableHolder setText also runs afterTextChanged, so binding itself validates and
         * writes back under QTY.
         */
        public void setQty(String value) {
            if(TextUtils.isEmpty(value)) {
                qty.setHint("0");
                qty.setText("");
            } else {
                qty.setText(value);
                qty.setSelection(value.length());
            }
        }
        
        /**
         * Shows the value in qtyInfo and parses it for the request-code "10" check; a value that
         * isn't a plain integer is logged and leaves availablevalue at 0, which that check treats
         * as no availability.
         */
        public void setAvailable(String value) {
            qtyInfo.setText(getString(R.string.stock_info, Define.getTextFromCode(qtyInfo.getContext(), "WM2009"), value));
    
            availablevalue = 0;
            try {
                availablevalue = Integer.parseInt(value);
            } catch(NumberFormatException e) {
                Log.e("Tobin", "Parse availablevalue failed: " + value);
            }
        }
        
        /**
         * Reads the list index the subclass's onBindViewHolder stored in the item view tag;
         * unboxing fails if no tag has been set yet.
         */
        int getInternalPosition() {
            return (Integer) itemView.getTag();
        }
        
        /**
         * The listener is detached while setting the state, so binding a recycled row does not add
         * to or remove from checkedList.
         */
        public void setChecked(boolean checked) {
            mCheck.setOnCheckedChangeListener(null);
            mCheck.setChecked(checked);
            mCheck.setOnCheckedChangeListener(this);
        }
        
        /**
         * Row taps toggle the box only in check mode; the change then reaches onCheckedChanged.
         */
        @Override public void onClick(View v) {
            if(useCheck) {
                mCheck.setChecked(!mCheck.isChecked());
            }
        }
        
        /**
         * Checking stores the row's list index as both key and value; unchecking removes the entry
         * for that index.
         */
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int index = getInternalPosition();
            if(isChecked) {
                checkedList.append(index, index);
            } else {
                int select = checkedList.indexOfKey(index);
                checkedList.removeAt(select);
            }
        }
        
        String getString(int resId, Object... args) {
            return itemView.getContext().getResources().getString(resId, args);
        }
        
        /**
         * With check mode off the box is removed from layout, not just hidden.
         */
        public void showCheck() {
            mCheck.setVisibility(useCheck ? View.VISIBLE : View.GONE);
        }
    }
    
    public OnClickModifyListener onClickModifyListener;
    
    public void setOnClickModifyListener(OnClickModifyListener onClickModifyListener) {
        this.onClickModifyListener = onClickModifyListener;
    }
    
    @Override public int getItemCount() {
        return mDataList.size() + 1;
    }
    
    /**
     * Sorts the checked indices so the result follows list order, then returns the maps at those
     * indices; these are the list's own map objects, so editing them edits the rows.
     */
    public ArrayList<HashMap<String, String>> getCheckedData() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        int[] array = new int[checkedList.size()];
        for(int i = 0; i < checkedList.size(); i++) {
            array[i] = checkedList.keyAt(i);
        }
        Arrays.sort(array);
        for(int i : array) {
            HashMap<String, String> data = mDataList.get(i);
            list.add(data);
        }
        
        return list;
    }
    
    /**
     * An item is skipped when any row already has the same itemCd, baseItemCd and itemGrade; each
     * existing row must hold those three keys, since equals is called on its values.
     */
    private void addItem(HashMap<String, String> item, boolean notify) {
        for(HashMap<String, String> d : mDataList) {
            if(d.get("itemCd").equals(item.get("itemCd")) && d.get("baseItemCd").equals(item.get("baseItemCd")) && d.get("itemGrade").equals(item.get("itemGrade"))) {
                return;
            }
        }
        
        mDataList.add(item);
        if(notify) {
            notifyDataSetChanged();
        }
    }

    public void addItem(HashMap<String, String> item) {
        addItem(item, true);
    }
    
    /**
     * Adds without notifying and refreshes once at the end; duplicates inside the given list are
     * dropped too, because each item is compared against those added before it.
     */
    public void addItem(ArrayList<HashMap<String, String>> list) {
        for(HashMap<String, String> data : list) {
            addItem(data, false);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Replaces the list reference and clears the checks, because stored indices would point into
     * the old list.
     */
    public void changeList(ArrayList<HashMap<String, String>> list) {
        mDataList = list;
        checkedList.clear();
        notifyDataSetChanged();
    }
}
