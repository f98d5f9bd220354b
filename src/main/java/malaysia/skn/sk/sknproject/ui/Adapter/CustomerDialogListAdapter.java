/*
 * Shows customer rows inside a dialog, building each row view once per position and keeping it in
 * mListRows instead of recycling convertView. The selection is kept in mSelectPos as position
 * strings. Touching a row's check box makes that row the only selected one, reports it through
 * OnListEventListener and triggers a refresh, so getView repaints check state and background.
 * Touching the call button joins the row's phone fields into pipe-separated strings for
 * showPhoneCall. That method either lists the numbers in DialogCall or, for a single number,
 * decrypts it through Define and offers to dial it; touching elsewhere on the row opens the
 * contact dialog.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Listener.OnEncDecResultListener;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCall;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class CustomerDialogListAdapter extends BaseAdapter implements View.OnTouchListener {
    private Context mContext;
    /**
     * Row data held by reference to the caller's list, so resetDatas empties the caller's list
     * too.
     */
    private ArrayList<HashMap<String, String>> mItemList;
    private LayoutInflater mInflater;
    /**
     * Selected positions stored as decimal strings and parsed back with Integer.parseInt; onTouch
     * removes the old entry before adding, so at most one entry is held.
     */
    private ArrayList<String> mSelectPos;
    /**
     * Row holders keyed by list position, filled lazily in getView and emptied only by resetDatas.
     */
    private HashMap<Integer, CustomerItemHolder> mListRows;
    /**
     * Optional; called only when the selection moves to a different row.
     */
    OnListEventListener onListEventListener;
    private String mCustomerType;

    public void setOnListEvent(OnListEventListener onListEventListener){
        this.onListEventListener = onListEventListener;
    }

    public interface OnListEventListener{
        public void onRowSelect(int select, ArrayList<HashMap<String, String>> selectData);
    }

    public CustomerDialogListAdapter(Context context, ArrayList<HashMap<String, String>> itemList){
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
        // mContext must be an Activity, otherwise the cast above throws ClassCastException.
        if(focusedView != null)
            focusedView.clearFocus();

        CustomerItemHolder items = null;

        // convertView is ignored: each position is inflated the first time and that same view is
        // returned on every later call, so cached rows grow with the list.
        if(mListRows.get(position) == null) {
            items = new CustomerItemHolder();
            items.rowView = mInflater.inflate(R.layout.lay_customer_dialog_list_item, parent, false);
            items.position = position;
            items.rowLay = items.rowView.findViewById(R.id.rl_customer_list_row);
            items.cbCustomerSelect = items.rowView.findViewById(R.id.cb_customer_item_select);
            items.btnCustomerCall = items.rowView.findViewById(R.id.btn_customer_item_call);
            items.tvCustomerNM = items.rowView.findViewById(R.id.tv_customer_item_name);
            items.tvCustomerID = items.rowView.findViewById(R.id.tv_customer_item_id);
            items.tvCustomerType = items.rowView.findViewById(R.id.tv_customer_item_type);

            mListRows.put(position, items);
        }else{
            items = mListRows.get(position);
        }

        View convertViewShell = items.rowView;

        // Check state and background are set on every call because a cached row keeps whatever was
        // set last; with mSelectPos = ["3"], row 3 is checked with the selected colour and every
        // other row is unchecked with the normal colour.
        boolean selFlag = false;
        for(int i = 0; i < mSelectPos.size(); i++){
            if(Integer.parseInt(mSelectPos.get(i)) == position){
                items.cbCustomerSelect.setChecked(true);
                items.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_s));

                selFlag = true;
                break;
            }
        }

        if(!selFlag){
            items.cbCustomerSelect.setChecked(false);
            items.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_n));
        }

        // Listeners and tags are reapplied on each call; onTouch reads the tag to find which row's
        // data to use.
        items.rowLay.setOnTouchListener(this);
        items.cbCustomerSelect.setOnTouchListener(this);
        items.btnCustomerCall.setOnTouchListener(this);

        // Set Tag
        items.rowLay.setTag(position);
        items.cbCustomerSelect.setTag(position);
        items.btnCustomerCall.setTag(position);

        items.tvCustomerNM.setText(Define.nullCheck(mItemList.get(position).get("custNm")));
        items.tvCustomerID.setText(Define.nullCheck(mItemList.get(position).get("custNo")));

        // A non-empty itemType is shown in preference to custTyNm; either passes through
        // Define.nullCheck first.
        if(mItemList.get(position).get("itemType") != null && !mItemList.get(position).get("itemType").isEmpty()) {
            items.tvCustomerType.setText(Define.nullCheck(mItemList.get(position).get("itemType")));
        }else {
            items.tvCustomerType.setText(Define.nullCheck(mItemList.get(position).get("custTyNm")));
        }

        return convertViewShell;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if(v == null) return false;

        // Returning true for ACTION_DOWN keeps the later ACTION_UP coming to these views; only the
        // call button shows a pressed state, and all work happens on release.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if(v.getId() == R.id.btn_customer_item_call) {
                v.setPressed(true);
            }
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.btn_customer_item_call) {
                v.setPressed(false);
                // The tag was stored as an Integer in getView, so it unboxes directly.
                int pos = (int) v.getTag();

                // Concatenating a missing map value yields the text "null", which showPhoneCall
                // filters out; a row with only MOB_NO set gives "0123|null|null".
                String phoneNum = mItemList.get(pos).get("MOB_NO") + "|" + mItemList.get(pos).get("TEL_NO") + "|" + mItemList.get(pos).get("ETC_TELNO");
                String hidPhoneNum = mItemList.get(pos).get("HID_MOB_NO") + "|" + mItemList.get(pos).get("HID_TEL_NO") + "|" + mItemList.get(pos).get("HID_ETC_TELNO");
                showPhoneCall(phoneNum, hidPhoneNum);

            } else if (v.getId() == R.id.cb_customer_item_select) {
                int pos = Integer.parseInt(v.getTag().toString());

                // Tapping the row that is already selected only refreshes and returns, so a row
                // cannot be deselected here and the listener is not called again.
                if(mSelectPos.size() > 0) {
                    if (pos == Integer.parseInt(mSelectPos.get(0))) {
                        notifyDataSetChanged();
                        return true;
                    }

                    // Dropping the previous entry keeps the selection to a single row.
                    mSelectPos.remove(0);
                }

                // The box is checked immediately so it shows before notifyDataSetChanged redraws
                // the list.
                if (v instanceof LinearLayout) {
                    CheckBox cbOn = v.findViewById(R.id.cb_customer_item_select);
                    cbOn.setChecked(true);
                } else if (v instanceof CheckBox) {
                    CheckBox cbOn = (CheckBox) v;
                    cbOn.setChecked(true);
                }

                mSelectPos.add(pos + "");

                Log.d("val mSelectPos", String.valueOf(mSelectPos));

                // The listener receives the new position and the selected rows' maps built by
                // getSelectDatas.
                if (onListEventListener != null) {
                    onListEventListener.onRowSelect(pos, getSelectDatas());
                }

                notifyDataSetChanged();
            } else {
                // The row layout is the only other view given this listener, so this branch opens
                // the contact dialog for that row.
                int pos = Integer.parseInt(v.getTag().toString());
                new DialogContact(mContext).simpleAlert(Define.getTextFromCode(mContext, "OD0027"), mItemList.get(pos));
            }
        }
        return true;
    }

    /**
     * Maps each stored position back to its row in mItemList, in selection order.
     */
    private ArrayList<HashMap<String, String>> getSelectDatas(){
        ArrayList<HashMap<String, String>> selDatas = new ArrayList<HashMap<String,String>>();
        for(int i = 0; i < mSelectPos.size(); i++){
            int pos = Integer.parseInt(mSelectPos.get(i));
            selDatas.add(mItemList.get(pos));
        }

        return selDatas;
    }

    /**
     * The selection is cleared so a stored position cannot highlight an unrelated row in the new
     * list; the old list object is emptied in place before being replaced.
     */
    public void addList(ArrayList<HashMap<String, String>> itemList){
        resetDatas();
        this.mItemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Empties mItemList in place (the caller's list as well), the row cache and the selection.
     */
    public void resetDatas() {
        mItemList.clear();
        mListRows.clear();
        mSelectPos.clear();
    }
    /**
     * Views of one inflated row, built once per position in getView.
     */
    class CustomerItemHolder{
        public CheckBox cbCustomerSelect;
        public TextView tvCustomerNM;
        public TextView tvCustomerID;
        public TextView tvCustomerType;
        public ImageButton btnCustomerCall;
        View rowView;
        LinearLayout rowLay;
        int position = 0;
        boolean isChecked = false;
    }

    /**
     * Both strings arrive in mobile|home|other order, matching how onTouch builds them, and the
     * hidden string lines up part for part.
     */
    public void showPhoneCall(String phoneNum, String hidPhoneNum) {
        // Keep trailing empty parts so every index is present
        String[] phones = phoneNum.split("\\|", -1);
        String[] hidPhones = hidPhoneNum.split("\\|", -1);
        HashMap<String, String> phoneInfo = new HashMap<String, String>();
        HashMap<String, String> hidPhoneInfo = new HashMap<String, String>();
        // Parts that are empty or the literal "null" are skipped; for example "0123|null|" gives
        // phoneInfo {phone=0123}, size 1.
        if (!phones[0].isEmpty() && !phones[0].equals("null"))
            phoneInfo.put("phone" , phones[0]);
        if (!phones[1].isEmpty() && !phones[1].equals("null"))
            phoneInfo.put("home" , phones[1]);
        if (!phones[2].isEmpty() && !phones[2].equals("null"))
            phoneInfo.put("etc" , phones[2]);

        if (!hidPhones[0].isEmpty() && !hidPhones[0].equals("null"))
            hidPhoneInfo.put("hid_phone" , hidPhones[0]);
        if (!hidPhones[1].isEmpty() && !hidPhones[1].equals("null"))
            hidPhoneInfo.put("hid_home" , hidPhones[1]);
        if (!hidPhones[2].isEmpty() && !hidPhones[2].equals("null"))
            hidPhoneInfo.put("hid_etc" , hidPhones[2]);

        if (phones.length == 0){
            new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0015"));
        } else if (phoneInfo.size() == 1) {
            // Takes the value under whichever key the HashMap iterator returns first.
            String selectedValue = hidPhoneInfo.get(hidPhoneInfo.keySet().iterator().next());

            // The listener is registered on Define before restGetCryptDec runs, so the decrypted
            // number reaches this callback; on failure nothing is shown.
            Define.setOnEncDecResultListener(new OnEncDecResultListener() {
                @Override
                public void encDecResultCallListener(OnEncDecResultListener.ResultType result, final String msg) {
                    if (result == OnEncDecResultListener.ResultType.Fail)
                        return;

                    new DialogMessage(mContext).simpleAlertEvent(Define.formatToTelNumber(msg) + " Do you want to call to this number?", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            if(DialogMessage.AlertEventType.EventConfirm.equals(type)) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg));
                                // Permissions check
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // On API 23 and above without CALL_PHONE granted, the confirm
                                    // ends silently; no permission request is made here.
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                }

                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            });

            // Decrypt Phone Number for Call
            Define.restGetCryptDec(mContext, selectedValue);
        } else {
            new DialogCall(mContext, phoneInfo, hidPhoneInfo).show();
        }
    }
}
