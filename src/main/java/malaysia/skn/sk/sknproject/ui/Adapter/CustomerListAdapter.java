/*
 * Lists customer contract rows, building each row view once per position and caching it in
 * mListRows rather than recycling convertView. A tap on a row makes it the single selected row,
 * reports it through OnListEventListener and refreshes, so getView repaints backgrounds from
 * mSelectPos. A tap on the call button hands the row's map to showPhoneCall. That method alerts
 * when the row has no phone number and otherwise opens the contact dialog with name and address
 * fields swapped in.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class CustomerListAdapter extends BaseAdapter implements View.OnTouchListener {
    private Context mContext;
    private ArrayList<HashMap<String, String>> mItemList;
    private LayoutInflater mInflater;
    /**
     * Selected position as a decimal string; onTouch clears the list before each add, so at most
     * one entry is held.
     */
    private ArrayList<String> mSelectPos;
    private HashMap<Integer, CustomerItemHolder> mListRows;
    OnListEventListener onListEventListener;

    public void setOnListEvent(OnListEventListener onListEventListener){
        this.onListEventListener = onListEventListener;
    }

    public interface OnListEventListener{
        public void onRowSelect(int select, ArrayList<HashMap<String, String>> selectData);
    }

    public CustomerListAdapter(Context context, ArrayList<HashMap<String, String>> itemList){
        this.mContext = context;
        this.mItemList = itemList;
        this.mInflater =  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSelectPos = new ArrayList<String>();
        this.mListRows = new HashMap<Integer, CustomerItemHolder>();
    }

    @Override
    public int getCount() {
        if(mItemList == null)
            return 0;
        else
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // View Focus Clear
        View focusedView = ((Activity)mContext).getCurrentFocus();
        // mContext must be an Activity for the cast above to succeed.
        if(focusedView != null)
            focusedView.clearFocus();

        CustomerItemHolder items = null;

        // convertView is ignored; the view first inflated for a position is reused on every later
        // call.
        if(mListRows.get(position) == null) {
            items = new CustomerItemHolder();
            items.rowView = mInflater.inflate(R.layout.lay_customer_list_item, parent, false);
            items.position = position;
            items.rowLay =  items.rowView.findViewById(R.id.rl_customer_list_row);
            items.btnCustomerCall = items.rowView.findViewById(R.id.btn_customer_item_call);
            items.tvCustomerNM = items.rowView.findViewById(R.id.tv_customer_item_name);
            items.tv_customer_contract_id = items.rowView.findViewById(R.id.tv_customer_contract_id);
            items.tv_customer_type = items.rowView.findViewById(R.id.tv_customer_type);
            items.tv_customer_item_status = items.rowView.findViewById(R.id.tv_customer_item_status);
            items.tv_itemNm = items.rowView.findViewById(R.id.tv_itemNm);
            items.tvCustomerDate = items.rowView.findViewById(R.id.tv_customer_item_date);


            mListRows.put(position, items);
        }else{
            items = mListRows.get(position);
        }

        View convertViewShell = items.rowView;

        // The background is reset on every call because a cached row keeps the last colour set on
        // it.
        boolean selFlag = false;
        for(int i = 0; i < mSelectPos.size(); i++){
            int pos = Integer.parseInt(mSelectPos.get(i));
            if(pos == position){
                items.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_s));
                selFlag = true;
                break;
            }
        }

        if(!selFlag) {
            items.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_n));
        }

        items.rowLay.setOnTouchListener(this);
        items.btnCustomerCall.setOnTouchListener(this);

        // Set Tag
        items.rowLay.setTag(position);
        items.btnCustomerCall.setTag(position);

        items.tvCustomerNM.setText(Define.nullCheck(mItemList.get(position).get("custNm")));
        items.tv_customer_contract_id.setText(Define.nullCheck(mItemList.get(position).get("cntrNo")));
        items.tv_customer_type.setText(Define.nullCheck(mItemList.get(position).get("custTyNm")));
        items.tv_customer_item_status.setText(Define.nullCheck(mItemList.get(position).get("cntrStsNm")));
        items.tv_itemNm.setText(Define.nullCheck(mItemList.get(position).get("itemNm")));
        items.tvCustomerDate.setText(DateUtil.getDateFormat(Define.nullCheck(mItemList.get(position).get("istDe")), "-") + "");

        return convertViewShell;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if(v == null) return false;
        // Returning true for ACTION_DOWN keeps the later ACTION_UP coming to the button and row
        // layout.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            if(v.getId() == R.id.btn_customer_item_call){
                v.setPressed(true);
            }
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            if(v.getId() == R.id.btn_customer_item_call){
                v.setPressed(false);
                // The tag was stored as an Integer in getView.
                int pos = (int)v.getTag();

                showPhoneCall(mItemList.get(pos));
            }else {
                // Any other touched view is the row layout; tapping the already-selected row again
                // still calls the listener.
                int pos = Integer.parseInt(v.getTag().toString());

                mSelectPos.clear();

                mSelectPos.add(pos + "");

                if (onListEventListener != null) {
                    onListEventListener.onRowSelect(pos, getSelectDatas());
                }

                notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Reads only index 0, so mSelectPos must hold an entry; onTouch adds one just before calling
     * this.
     */
    private ArrayList<HashMap<String, String>> getSelectDatas(){
        ArrayList<HashMap<String, String>> selDatas = new ArrayList<HashMap<String,String>>();
        int pos = Integer.parseInt(mSelectPos.get(0));
        selDatas.add(mItemList.get(pos));

        return selDatas;
    }

    public void addList(ArrayList<HashMap<String, String>> itemList){
        // When the same list object is passed back, only caches and selection are cleared, so
        // resetDatas does not wipe the rows being handed in.
        if (itemList == mItemList) {
            mListRows.clear();
            mSelectPos.clear();
        } else {
            resetDatas();
        }
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Null-safe on mItemList; clearing it also empties the caller's list because the reference is
     * shared.
     */
    public void resetDatas() {
        if (mItemList != null)
            mItemList.clear();
        mListRows.clear();
        mSelectPos.clear();
    }

    public void showPhoneCall(HashMap<String, String> item) {
        // Edits go to a shallow copy so the row map in mItemList keeps its own custNm and addr.
        HashMap<String, String> mapChange = (HashMap<String, String>) item.clone();

        // istCustNm and bassAddr, when non-empty, replace custNm and addr for the dialog only.
        if (!"".equals(Define.nullCheck(mapChange.get("istCustNm")))) {
            mapChange.put("custNm", mapChange.get("istCustNm"));
        }

        if (!"".equals(Define.nullCheck(mapChange.get("bassAddr")))) {
            mapChange.put("addr", mapChange.get("bassAddr"));
        }


        // The check reads the original item; the alert appears only when mobNo, telNo and wrcTelNo
        // are all empty after Define.nullCheck.
        if ("".equals(Define.nullCheck(item.get("mobNo"))) &&
                "".equals(Define.nullCheck(item.get("telNo"))) &&
                "".equals(Define.nullCheck(item.get("wrcTelNo")))
        ){
            new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0015"));
        } else {
            new DialogContact(mContext).simpleAlert(Define.getTextFromCode(mContext, "OD0027"), mapChange);
        }
    }

    /**
     * Views of one inflated row, built once per position in getView.
     */
    class CustomerItemHolder{
        public TextView tvCustomerNM;
        public TextView tvCustomerDate;
        public TextView tv_customer_contract_id;
        public TextView tv_customer_type;
        public TextView tv_customer_item_status;
        public TextView tv_itemNm;
        public TextView tv_item_status;
        public ImageButton btnCustomerCall;
        View rowView;
        LinearLayout rowLay;
        int position = 0;
        boolean isChecked = false;
    }
}
