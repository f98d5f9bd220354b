/*
 * Lists customer entries, each row showing a confirmation status, a type, a due date and time, a
 * name, an address and two more text fields, plus call, SMS and map buttons. Rows are cached per
 * position in mListRows and reused by position rather than through convertView, so each position
 * keeps its own inflated view until resetDatas clears the cache. Releasing a touch on a row makes
 * it the only entry in mSelectPos and reports it to the OnListEventListener. It then triggers a
 * redraw, and getView paints the selected background. The map button geocodes the address with
 * Geocoder and opens ActivityMapBase with the coordinates.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;

@SuppressLint("UseSparseArrays")
public class MCListAdapter extends BaseAdapter implements View.OnTouchListener {
    private Context mContext;
    private ArrayList<HashMap<String, String>> mItemList;
    /**
     * Selected positions, stored as decimal strings. onTouch keeps at most one entry, and
     * getSelectDatas reads the first.
     */
    private ArrayList<String> mSelectPos;
    private LayoutInflater mInflater;
    /**
     * Holder cache keyed by position. Each holder owns the row view that getView returns for that
     * position.
     */
    private HashMap<Integer, CustomerItemHolder> mListRows;
    /**
     * Set through setOnListEvent. When it is null, selecting a row is simply not reported.
     */
    OnListEventListener onListEventListener;

    public interface OnListEventListener {
        void onRowSelect(int position, ArrayList<HashMap<String, String>> selectPos);
    }

    public void setOnListEvent(OnListEventListener listEvent) {
        onListEventListener = listEvent;
    }

    public MCListAdapter(Context context, ArrayList<HashMap<String, String>> mArrayList) {
        mContext = context;
        mItemList = mArrayList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectPos = new ArrayList<String>();
        mListRows = new HashMap<Integer, CustomerItemHolder>();
    }

    class CustomerItemHolder {
        int position;
        TextView tv_daily_status, tv_daily_time, tv_custNm, tv_addr, tv_prNm, tv_istPr, tv_opertStsNm, tv_type;
        LinearLayout rowLay;
        View rowView;
        boolean isChecked;
        ImageButton ib_call, ib_sms, ib_location;

        public CustomerItemHolder() {
            this.position = 0;
            isChecked = false;
        }
    }

    @Override
    public int getCount() {
        if (mItemList == null)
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

    /**
     * mContext must be an Activity for the focus-clearing cast. The cached row for a position is
     * reused whatever convertView holds, and its background, texts and button listeners are set
     * again on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = null;
        CustomerItemHolder holder;
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null)
            view.clearFocus();

        if (mListRows.get(position) == null) {

            holder = new CustomerItemHolder();
            rowView = mInflater.inflate(R.layout.lay_mc_list_item, parent, false);
            holder.rowView = rowView;

            holder.position = position;
            holder.rowLay = (LinearLayout) rowView.findViewById(R.id.ll_daily_item);
            holder.tv_daily_status = (TextView) rowView.findViewById(R.id.tv_daily_status);
            holder.tv_opertStsNm = (TextView) rowView.findViewById(R.id.tv_opertStsNm);
            holder.tv_type = (TextView) rowView.findViewById(R.id.tv_type);
            holder.tv_daily_time = (TextView) rowView.findViewById(R.id.tv_daily_time);
            holder.tv_custNm = (TextView) rowView.findViewById(R.id.tv_custNm);
            holder.tv_addr = (TextView) rowView.findViewById(R.id.tv_addr);
            holder.tv_prNm = (TextView) rowView.findViewById(R.id.tv_prNm);
            holder.tv_istPr = (TextView) rowView.findViewById(R.id.tv_istPr);
            holder.ib_call = (ImageButton) rowView.findViewById(R.id.ib_call);
            holder.ib_sms = (ImageButton) rowView.findViewById(R.id.ib_sms);
            holder.ib_location = (ImageButton) rowView.findViewById(R.id.ib_location);

            mListRows.put(position, holder);

        } else {

            holder = mListRows.get(position);
            rowView = holder.rowView;
        }

        boolean isSelect = false;
        // Each stored string is parsed as an int and compared. A match paints the selected colour;
        // otherwise the normal colour is painted, so a row that was selected earlier is reset.
        for (int i = 0; i < mSelectPos.size(); i++) {
            if (Integer.parseInt(mSelectPos.get(i)) == position) {
                holder.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_s));
                isSelect = true;
                break;
            }
        }
        if (!isSelect)
            holder.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_n));

        final HashMap<String, String> singleItem = mItemList.get(position);

        holder.rowLay.setOnTouchListener(this);
        // The tag carries the position that onTouch parses on release.
        holder.rowLay.setTag(position);

        String time = null;

        holder.tv_opertStsNm.setText(Define.nullCheck(mItemList.get(position).get("opertStsNm")));
        holder.tv_type.setText(Define.nullCheck(mItemList.get(position).get("saleSeNm")));

        // A missing time or one shorter than four characters becomes "0000"; the value is then
        // cut as HHmm, so "0930" shows as 09:30.
        String appnTime = singleItem.get("appnTime");
        if (appnTime != null && appnTime.length() >= 4)
            time = appnTime;
        else
            time = "0000";

        holder.tv_daily_time.setText(DateUtil.getDateFormatWithDayWeek(Define.nullCheck(singleItem.get("dueDe")), "/") + "  " + time.substring(0, 2) + ":" + time.substring(2, 4));


        holder.tv_custNm.setText(Define.nullCheck(mItemList.get(position).get("custNm")));

        holder.tv_addr.setText(singleItem.get("addr") + " " + singleItem.get("dtlAddr"));

        holder.tv_prNm.setText(Define.nullCheck(mItemList.get(position).get("prNm")));

        holder.tv_istPr.setText(Define.nullCheck(mItemList.get(position).get("istPr")));

        holder.tv_daily_status.setBackgroundResource(R.drawable.round_left_green);


        // Only an exact "Y" counts as confirmed; a missing or any other value shows as
        // unconfirmed.
        if ("Y".equals(Define.nullCheck(mItemList.get(position).get("visitAppnDcsYn")))) {
            holder.tv_daily_status.setBackgroundResource(R.drawable.round_left_red);
            holder.tv_daily_status.setText("Confirmed");
        } else {
            holder.tv_daily_status.setBackgroundResource(R.drawable.round_left_orange);
            holder.tv_daily_status.setText("Unconfirmed");
        }


        // Each listener captures singleItem at bind time. Because the row is bound again on every
        // getView, the captured map follows the current data at that position.
        holder.ib_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.setPressed(false);
                showPhoneCall(singleItem);
            }
        });


        holder.ib_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setPressed(false);
                showSmsSendPopup(singleItem);
            }
        });
        holder.ib_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setPressed(false);
                showMap(singleItem.get("addr") + " " + singleItem.get("dtlAddr"), singleItem.get("custNm"));
            }
        });


        holder.ib_sms.setTag(position);
        holder.ib_location.setTag(position);


        return rowView;
    }

    /**
     * ACTION_DOWN only marks a view with the ib_call id as pressed. ACTION_UP parses the view's
     * tag as the position, replaces the selection with it, passes the single selected item to the
     * listener and redraws. The method returns true for every event with a non-null view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.ib_call) {
                v.setPressed(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // The tag must be an integer position. For example, a row tagged 4 is stored as "4"
            // and reported as position 4.
            int clickedItemPos = Integer.parseInt(v.getTag().toString());

            mSelectPos.clear();
            mSelectPos.add(clickedItemPos + "");

            if (onListEventListener != null)
                onListEventListener.onRowSelect(clickedItemPos, getSelectDatas());

            notifyDataSetChanged();
        }

        return true;
    }


    /**
     * Queries the code table for group CM014, then opens DialogSendSms with the row's map.
     */
    public void showSmsSendPopup(HashMap<String, String> args) {
        HashMap<String, String> argsMap = new HashMap<String, String>();
        argsMap.put("cmGrpCd", "CM014");

        DataBaseManager the = DataBaseManager.getInstance();
        the.selectTableData(DatabaseInfo.tableCodeList, argsMap);

        DialogSendSms mDialogSms = new DialogSendSms(mContext, args, null);
        mDialogSms.show();
    }

    /**
     * Works on a shallow clone, so istCustNm replacing custNm and bassAddr replacing addr, each
     * done only when non-empty, leave the list item unchanged. When Define.nullCheck gives "" for
     * all of mobNo, telNo and wrcTelNo, the AL0015 text is shown instead of the contact dialog.
     */
    public void showPhoneCall(HashMap<String, String> args) {

        HashMap<String, String> map = (HashMap<String, String>) args.clone();
        if (!"".equals(Define.nullCheck(map.get("istCustNm"))))
            map.put("custNm", map.get("istCustNm"));
        if (!"".equals(Define.nullCheck(map.get("bassAddr"))))
            map.put("addr", map.get("bassAddr"));

        if ("".equals(Define.nullCheck(args.get("mobNo"))) && "".equals(Define.nullCheck(args.get("telNo"))) && "".equals(Define.nullCheck(args.get("wrcTelNo")))) {
            DialogMessage mDialog = new DialogMessage(mContext);
            mDialog.simpleAlert(Define.getTextFromCode(mContext, "AL0015"));
        } else {
            DialogContact mDialog = new DialogContact(mContext);
            mDialog.simpleAlert(Define.getTextFromCode(mContext, "OD0027"), map);
        }
    }


    /**
     * If either argument is null, it returns at once. If geocoding finds no match, it shows an
     * alert and returns. Otherwise it wraps the lat, lng, name and addr map in a one-element list
     * and passes it to ActivityMapBase as the MAP_LIST extra.
     */
    public void showMap(String addr, String custNm) {

        ArrayList<HashMap<String, String>> argsList = new ArrayList<HashMap<String, String>>();
        // Without an address and a customer name there is nothing to show
        if (addr == null || custNm == null)
            return;

        if (getLocationFromAddress(addr, custNm) == null) {
            DialogMessage mDialog = new DialogMessage(mContext);
            mDialog.simpleAlert("There is no Address like");

            return;
        }


        HashMap<String, String> argsMap = getLocationFromAddress(addr, custNm);
        argsList.add(argsMap);

        Intent intent = new Intent(mContext, ActivityMapBase.class);
        intent.putExtra("MAP_LIST", argsList);
        mContext.startActivity(intent);
    }

    /**
     * Returns null when there is no match or after an IOException.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String custNm) {
        // Asks the geocoder for at most five matches and keeps only the first.
        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> resultHash = new HashMap<String, String>();

        try {


            address = coder.getFromLocationName(strAddress, 5);


            if (address == null) {
                return null;
            }


            if (address.size() <= 0)
                return null;

            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();


            // Coordinates are stored as strings from String.valueOf(double); for example, 3.139
            // becomes "3.139".
            resultHash.put("lat", String.valueOf(location.getLatitude()));
            resultHash.put("lng", String.valueOf(location.getLongitude()));
            resultHash.put("name", custNm);
            resultHash.put("addr", strAddress);


        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }

        return resultHash;
    }

    /**
     * Returns a one-element list holding the item at the first selected position. mSelectPos must
     * not be empty, which holds because onTouch adds an entry just before calling this.
     */
    private ArrayList<HashMap<String, String>> getSelectDatas() {

        ArrayList<HashMap<String, String>> getArrayList = new ArrayList<HashMap<String, String>>();
        getArrayList.add(mItemList.get(Integer.parseInt(mSelectPos.get(0))));

        return getArrayList;

    }

    /**
     * Replaces the data with arrayList. If the caller passes the list already held, a fresh empty
     * list is swapped in first, so resetDatas clears that fresh list instead of emptying the
     * caller's data. For any other list, resetDatas empties the old list in place.
     */
    public void addList(ArrayList<HashMap<String, String>> arrayList) {

        if (arrayList == mItemList)
            mItemList = new ArrayList<HashMap<String, String>>();
        resetDatas();
        mItemList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Clears the item list in place, the row cache and the selection. Clearing mListRows makes
     * getView inflate fresh rows for every position.
     */
    public void resetDatas() {
        mItemList.clear();
        mListRows.clear();
        mSelectPos.clear();
    }
}
