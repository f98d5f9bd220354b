/*
 * Shows a list of part rows, each held as a string map, with a checkbox, name, code, unit and an
 * editable quantity, and tracks which rows are checked and what quantity each holds. getView
 * builds a new row view on every call and restores its check state from mCheckedList, the list of
 * checked positions. Touches on a row's checkbox go to onTouch, which adds or removes that
 * position and redraws the list. Typed quantities pass through EditTextWatcher, which checks them
 * against the row's stock value, writes them back into the row map and tells
 * onItemChangedListener. Every method that replaces, adds or removes rows also empties both
 * position lists, because stored positions would no longer match the rows.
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
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.DialogWorkMCSResult;

/**
 * 작업결과 내 등록 Item 출력
 **/
public class WorkResultMCListAdapter extends BaseAdapter implements View.OnTouchListener {

    /**
     * Callback fired by EditTextWatcher after a quantity is stored, when the edit replaced text or
     * the field had focus.
     */
    public interface OnItemChangedListener {
         void onItemChanged();
    }


    /**
     * May be null; each call is guarded, so no listener just means no notification.
     */
    public OnItemChangedListener onItemChangedListener;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the caller and this adapter see the same rows.
     */
    private ArrayList<HashMap<String, String>> mItemList;
    /**
     * Holds positions in mItemList in the order they were checked.
     */
    private ArrayList<Integer> mCheckedList;
    /**
     * Emptied together with mCheckedList whenever the rows change, and returned as is by
     * getChargedItems.
     */
    private ArrayList<Integer> mCheckedChargeList;
    private boolean isCalc = false;
    /**
     * When false, getView turns rows whose barcodeYn is "N" into blank views.
     */
    private boolean isInputFilter = false;

    int color11 = 0;
    int color18 = 0;
    DialogWorkMCSResult dialogWorkMCSResult;

    /**
     * mContext must be an Activity, because getView casts it to read the focused view;
     * dialogWorkMCSResult stays null with this constructor.
     */
    public WorkResultMCListAdapter(Context context, ArrayList<HashMap<String, String>> items,
                                   boolean isCalc, boolean isInputFilter)
    {
        mContext = context;
        mItemList = items;
        mCheckedList = new ArrayList<Integer>();
        mCheckedChargeList = new ArrayList<Integer>();
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isCalc = isCalc;
        this.isInputFilter = isInputFilter;

        color11 = mContext.getResources().getColor(R.color.color11);
        color18 = mContext.getResources().getColor(R.color.color18);
    }

    public WorkResultMCListAdapter(Context context, ArrayList<HashMap<String, String>> items,
                                   boolean isCalc, boolean isInputFilter, DialogWorkMCSResult dialogWorkMCSResult)
    {
        mContext = context;
        mItemList = items;
        mCheckedList = new ArrayList<Integer>();
        mCheckedChargeList = new ArrayList<Integer>();
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isCalc = isCalc;
        this.isInputFilter = isInputFilter;

        color11 = mContext.getResources().getColor(R.color.color11);
        color18 = mContext.getResources().getColor(R.color.color18);
        this.dialogWorkMCSResult = dialogWorkMCSResult;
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
        // The id is the position, so ids shift when rows are removed.
        return position;
    }

    /**
     * A new holder is made for each getView call and stored as the row view's tag.
     */
    class ItemHolder
    {
        public LinearLayout layResultItem;
        public CheckBox cbResultItem;
        public TextView tvResultItemNm;
        public TextView tvResultItemCd;
        public TextView tvResultSerial;
        public EditText etvResultItemCnt;
        public TextView tv_unit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PrintLog.print("getView", " Position : "+ position);

        // A null row map makes getView return null instead of a view.
        if(mItemList.get(position)==null)
            return null;

        View view = null;
        View v = ((Activity)mContext).getCurrentFocus();
        if (v != null) {
            v.clearFocus(); // 뷰의 포커싱을 뺏음
        }
        // 항상 새 뷰를 생성함 (convertView 재사용 안 함)
        ItemHolder itemHolder = new ItemHolder();

        // Rows with barcodeYn "N" are skipped when input filtering is off. An empty view is
        // returned in their place.
        if(Define.nullCheck(mItemList.get(position).get("barcodeYn")).equals("N") && !isInputFilter)
        {
            return new View(mContext);
        }
        // Inflated against parent for layout params but not attached, since the ListView adds it.
        view = mInflater.inflate(R.layout.lay_result_item_list_mc, parent, false);

        itemHolder.layResultItem = (LinearLayout)view.findViewById(R.id.lay_result_item);
        itemHolder.layResultItem.setOnTouchListener(this);
        itemHolder.layResultItem.setTag(position);

        itemHolder.cbResultItem = (CheckBox)view.findViewById(R.id.cb_result_item);
        itemHolder.cbResultItem.setTag(itemHolder.layResultItem);
        itemHolder.cbResultItem.setOnTouchListener(this);

        itemHolder.tvResultItemNm = (TextView)view.findViewById(R.id.tv_result_item_nm);
        itemHolder.tvResultItemCd = (TextView)view.findViewById(R.id.tv_result_item_cd);

        // 수량이 기재됬을 시 이벤트
        itemHolder.etvResultItemCnt = (EditText)view.findViewById(R.id.etv_result_item_cnt);
        // The tag must be set before the watcher is created, because its constructor parses the
        // position from it.
        itemHolder.etvResultItemCnt.setTag(position);
        itemHolder.etvResultItemCnt.addTextChangedListener(new EditTextWatcher(itemHolder.etvResultItemCnt));

        // Returning false lets the EditText still take focus and open the keyboard. The posted job
        // then moves the cursor to the end of the trimmed text, e.g. "12" puts it at 2. The 30 ms
        // delay lets it run after the EditText has placed the cursor from the touch.
        itemHolder.etvResultItemCnt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        View view = v;
                        if (view != null && view instanceof EditText) {
                            try {
                                if(((EditText)view).getText().toString().trim().length()>0)
                                    ((EditText) v).setSelection(((EditText) v).getText().toString().trim().length());

                            } catch (java.lang.StringIndexOutOfBoundsException sbe) {

                            }
                        }
                    }
                }, 30);

                return false;
            }
        });

        itemHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);

        view.setTag(itemHolder);

        // Check state is rebuilt from mCheckedList on each call, because the view is always new.
        itemHolder.cbResultItem.setChecked(false);
        for (int i = 0; i < mCheckedList.size(); i++)
        {
            if (mCheckedList.get(i).intValue() == position)
            {
                itemHolder.cbResultItem.setChecked(true);
                break;
            }
        }

        // Copies itemQty into qty whenever it is not the empty string, so a null itemQty is copied
        // too.
        if(!"".equals(mItemList.get(position).get("itemQty")))
            mItemList.get(position).put("qty", mItemList.get(position).get("itemQty"));

        itemHolder.tvResultItemNm.setText(mItemList.get(position).get("partNm"));
        itemHolder.tvResultItemCd.setText(mItemList.get(position).get("partCd"));

        itemHolder.tv_unit.setText(Define.nullCheck(mItemList.get(position).get("ivtMngUnit")));

        // setText runs the watcher, so a stored quantity also goes through the stock check.
        // Because the field starts empty and has no focus, the listener is not called.
        itemHolder.etvResultItemCnt.setText(mItemList.get(position).get("itemQty"));

        return view;
    }
    /**
     * 자재 항목 리스트 세팅
     * @param items
     */
    public void setListItem(ArrayList<HashMap<String, String>> items)
    {
        // Passing a different list first empties the old one, which the earlier caller still
        // holds. Passing the same list keeps its rows.
        if (this.mItemList != items) this.mItemList.clear();
        this.mItemList = items;
        mCheckedList.clear();
        mCheckedChargeList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 자재 항목 리스트 추가
     * @param items
     */
    public void addListItem(ArrayList<HashMap<String, String>> items)
    {
        // Rows are appended, yet all checks are still dropped.
        this.mItemList.addAll(items);
        mCheckedList.clear();
        mCheckedChargeList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 자재 항목 리스트 전체 체크
     * param :
     */
    public void setCheckAll()
    {
        // The list is cleared before the positions are added, so each row appears only once.
        mCheckedList.clear();
        // For 3 rows the list becomes [0, 1, 2].
        for(int i = 0; i < mItemList.size(); i++)
            mCheckedList.add(i);

        this.notifyDataSetChanged();
    }

    /**
     * 자재 항목 리스트
     * param :
     */
    public ArrayList<HashMap<String, String>> getItemList()
    {
        return mItemList;
    }

    /**
     * 바코드가 있는 자재 항목 리스트
     * param :
     */
    public ArrayList<HashMap<String, String>> getBarcodeItems()
    {
        // Returns shallow copies of rows with a non-empty GD_BARCODE, so changing the returned
        // maps leaves the adapter's rows as they are.
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

        for(int i = 0; i < mItemList.size(); i++)
        {
            if(!Define.nullCheck(mItemList.get(i).get("GD_BARCODE")).isEmpty())
                result.add((HashMap<String, String>) mItemList.get(i).clone());
        }

        return result;
    }

    /**
     * 자재 항목 체크 리스트
     * param :
     */
    public ArrayList<HashMap<String, String>> getCheckedItems()
    {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

        // Order follows the order of checking: checking row 2 and then row 0 returns row 2's copy
        // first.
        for(int i = 0; i < mCheckedList.size(); i++)
        {
            result.add((HashMap<String, String>) mItemList.get(mCheckedList.get(i)).clone());
        }

        return result;
    }

    /**
     * 유상 처리 된 항목들
     * param :
     */
    public ArrayList<Integer> getChargedItems()
    {
        // Returns the internal list itself, so changes made by the caller affect this adapter.
        return mCheckedChargeList;
    }

    /**
     * 체크 항목 삭제
     * @param checkedItems
     */
    public void removeCheckedItems(ArrayList<HashMap<String, String>> checkedItems)
    {
        ArrayList<HashMap<String, String>> removeList = new ArrayList<HashMap<String, String>>();
        // remove matches by map equality, so a copy from getCheckedItems removes the first equal
        // row, one row per entry.
        for(int i = 0; i < checkedItems.size(); i++)
        {
            mItemList.remove(checkedItems.get(i));
        }

        // Removing rows shifts later positions, so the stored checks would point at the wrong
        // rows.
        mCheckedList.clear();

        mCheckedChargeList.clear();

        this.notifyDataSetChanged();
    }

    public void setOnItemChangedListener(OnItemChangedListener listener)
    {
        this.onItemChangedListener = listener;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Action 0 is ACTION_DOWN; any press on a row or checkbox hides the keyboard.
        if(motionEvent.getAction()==0) // 터치 시작
        {
            // 키패드 감추기.
            DisplayUtil.hideKeyboard(view, mContext);
        }

        if(motionEvent.getAction()==1) // 터치 종료
        {
            if((view instanceof CheckBox))
            {
                // 유상 여부 체크 시에는 처리하지 않음
                if(view.getTag().toString().contains("cb_charge_yn"))
                {

                }
                else // 자재를 체크 했을 때 동작
                {
                    // Reads the position from the row layout stored in the checkbox tag.
                    int checkPosition = (int)((LinearLayout)view.getTag()).getTag();
                    if (mCheckedList != null)
                    {
                        // Works as a toggle: with [1, 4] checked, tapping row 4 leaves [1];
                        // tapping row 2 then gives [1, 2].
                        Iterator<Integer> iterator = mCheckedList.iterator();
                        while (iterator.hasNext()) {
                            if (checkPosition == iterator.next()) {
                                iterator.remove();
                                this.notifyDataSetChanged();
                                return false;
                            }
                        }

                        mCheckedList.add(checkPosition);

                        this.notifyDataSetChanged();
                    }
                }
            }
        }


        // Returning true consumes the touch, so the CheckBox does not toggle itself; the redraw
        // sets its state from mCheckedList.
        return true;
    }

    /**
     * 입력된 수량 값을 변경하는 리스너
     */
    private class EditTextWatcher implements TextWatcher
    {
        /**
         * Fixed when the watcher is made; each getView call adds a new watcher to a new EditText.
         */
        int position;
        EditText getEdittext;

        public EditTextWatcher(EditText editText)
        {
            this.position = Integer.parseInt(editText.getTag().toString());
            this.getEdittext = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {
            // Clearing the field returns early, so itemQty keeps its last non-empty value.
            if(mItemList == null || mItemList.size() <= position || charSequence==null || "".equals(charSequence.toString()))
            {
                return;
            }

            // 최대 수량과 비교
            String getQty = Define.nullCheck(mItemList.get(position).get("meIvtQy"));
            if(!"".equals(getQty) && Integer.valueOf(getQty)<Integer.valueOf(charSequence.toString()))
            {
                // 입력수량이 재고보다 많을 경우 입력되지 않음.
                new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0041").replace("{S1}", getQty));
                getEdittext.setText("0");
                return;
            }
            // Stored as typed text, not as a number.
            mItemList.get(position).put("itemQty", charSequence.toString());

            // A pure insertion into an unfocused field, such as the first text set by getView,
            // does not notify the listener. Edits made while the field has focus always do.
            if(before!=0 || getEdittext.hasFocus()){
                if(onItemChangedListener!=null)
                    onItemChangedListener.onItemChanged();
            }
        }

        @Override public void afterTextChanged(Editable s) {}
    }
}
