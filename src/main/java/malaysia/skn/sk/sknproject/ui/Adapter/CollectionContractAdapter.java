/*
 * Lists collection contracts as rows showing outstanding amount, overdue count, sale type,
 * customer, address and product, and lets each row open a call dialog, an SMS dialog or a map.
 * Each view holder forwards clicks on its three buttons to a listener made in onCreateViewHolder.
 * That listener looks up the row's map by adapter position and dispatches on the clicked view's
 * id. The map action geocodes the address into coordinates and starts ActivityMapBase with a
 * one-entry list, or shows a message when nothing matches.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;

public class CollectionContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * The same list object the caller passed in; the adapter never copies it, so the caller's
     * later changes show after a notify call.
     */
    ArrayList<HashMap<String, String>> mList;

    public CollectionContractAdapter (Context context, ArrayList<HashMap<String, String>> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_collection_contract_layout, parent, false);
        // Each holder gets its own listener, which reads mList at click time, so it uses whatever
        // entry is at the clicked position then.
        return new CollectionContractViewHolder(itemView, new CollectionContractAdapter.CollectionContractListener() {
            @Override
            public void onClick(int index, View v) {
                // index is the holder's adapter position at the moment of the click.
                HashMap<String, String> map = mList.get(index);
                switch (v.getId()) {
                    case R.id.ll_call:
                        showPhoneCall(map);
                        break;
                    case R.id.ll_sms:
                        showSmsSendPopup(map);
                        break;
                    case R.id.ll_location:
                        // The map address joins bassAddr and dtlAddr with no separator, unlike the
                        // row text, which puts a space between them.
                        showMap(
                                Define.nullCheck(map.get("bassAddr") + map.get("dtlAddr")),
                                Define.nullCheck(map.get("custNm"))
                        );
                        break;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap<String, String> map = mList.get(position);
        CollectionContractViewHolder CollectionContractViewHolder = (CollectionContractViewHolder) holder;
        // Values are shown as stored, with fixed text around them: currentOutstanding "150.00"
        // shows "RM 150.00" and cntrCnt "2" shows "2 Overdue".
        CollectionContractViewHolder.amountTv.setText("RM " + map.get("currentOutstanding"));
        CollectionContractViewHolder.overdueTv.setText(map.get("cntrCnt") + " Overdue");
        CollectionContractViewHolder.rentalTv.setText(map.get("saleSeNm"));
        // A missing custNm, bassAddr or dtlAddr is shown as empty text.
        CollectionContractViewHolder.nameTv.setText(upper(map.get("custNm")));
        CollectionContractViewHolder.addressTv.setText(upper(map.get("bassAddr")) + " " + upper(map.get("dtlAddr")));
        CollectionContractViewHolder.productTv.setText(map.get("itemNm") + " | " + map.get("cntrNo"));
    }

    /**
     * Null-safe uppercase for name and address, using the default locale: "abc" becomes "ABC" and
     * null becomes "".
     */
    private static String upper(String s) {
        return s == null ? "" : s.toUpperCase();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CollectionContractViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView amountTv, overdueTv, rentalTv, nameTv, addressTv, productTv;
        LinearLayout smsLl, callLl, locationLl;
        CollectionContractAdapter.CollectionContractListener listener;

        public CollectionContractViewHolder(View itemView, CollectionContractAdapter.CollectionContractListener listener) {
            super(itemView);
            this.listener = listener;
            amountTv = itemView.findViewById(R.id.tv_row_collection_contract_amount);
            overdueTv = itemView.findViewById(R.id.tv_row_collection_contract_overdue);
            rentalTv = itemView.findViewById(R.id.tv_row_collection_contract_rental);
            nameTv = itemView.findViewById(R.id.tv_row_collection_contract_name);
            addressTv = itemView.findViewById(R.id.tv_row_collection_contract_address);
            productTv = itemView.findViewById(R.id.tv_row_collection_contract_product);
            callLl = itemView.findViewById(R.id.ll_call);
            callLl.setOnClickListener(this);
            smsLl = itemView.findViewById(R.id.ll_sms);
            smsLl.setOnClickListener(this);
            locationLl = itemView.findViewById(R.id.ll_location);
            locationLl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This adapter always passes a listener, so the check only guards holders built some
            // other way.
            if(this.listener != null) {
                this.listener.onClick(getAdapterPosition(), v);
            }
        }
    }

    public interface CollectionContractListener {
        void onClick(int index, View v);
    }
    public void showPhoneCall(HashMap<String, String> map) {
        // HashMap.clone is a shallow copy, so the dialog gets its own map and adding or removing
        // keys there leaves the row's entry in mList unchanged.
        HashMap<String, String> reMap = (HashMap<String, String>)map.clone();
        DialogContact dialog = new DialogContact(mContext);
        // The text code "OD0027" is resolved through Define.getTextFromCode into the alert's text.
        dialog.simpleAlert(Define.getTextFromCode(mContext, "OD0027"), reMap);
    }

    public void showSmsSendPopup(HashMap<String, String> map) {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("cmGrpCd", "CM014");

        // The SMS dialog receives the row's own map, not a copy, and null as its third argument.
        DialogSendSms dialog = new DialogSendSms(mContext, map, null);
        dialog.show();
    }

    public void showMap(String addr, String custName) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // If either argument is null, neither the map nor the message is shown.
        if(addr != null && custName != null) {
            // The address is geocoded once to test for a match and again to get the entry that is
            // added, so two lookups run per tap.
            if(getLocationFromAddress(addr, custName) != null) {
                list.add(getLocationFromAddress(addr, custName));
                Intent intent = new Intent(mContext, ActivityMapBase.class);
                // ActivityMapBase receives the one-element list under "MAP_LIST"; each entry holds
                // the keys lat, lng, name and addr as strings.
                intent.putExtra("MAP_LIST", list);

                mContext.startActivity(intent);
            } else {
                DialogMessage dialogMessage = new DialogMessage(mContext);
                dialogMessage.simpleAlert( "There is no Address like" );
            }
        }
    }

    /**
     * Returns null when the geocoder finds nothing or throws an IOException.
     */
    public HashMap<String, String> getLocationFromAddress(String strAddress, String name){

        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        HashMap<String, String> map = new HashMap<>();

        try {
            // Asks for at most 5 matches but uses only the first. Geocoder runs synchronously, so
            // this call blocks the calling thread until it returns.
            address = coder.getFromLocationName(strAddress,5);
            if (address==null) {
                return null;
            }
            if(address.size()<=0){
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            // Coordinates are stored as decimal strings through String.valueOf, e.g. 3.1 becomes
            // "3.1".
            map.put("lat", String.valueOf(location.getLatitude()));
            map.put("lng", String.valueOf(location.getLongitude()));
            map.put("name", name);
            map.put("addr", strAddress);

        } catch (IOException e) {
            // An IOException is logged and reported as null, which showMap treats the same as no
            // address found.
            e.printStackTrace();
            return null;
        }

        return map;
    }
}
