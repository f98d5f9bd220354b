/*
 * Shows one service record in a RecyclerView: position 0 is a header filled from a key-value map,
 * and each later position is an item row filled from a list of maps. The constructor attaches the
 * adapter to the RecyclerView it is given. During binding, the first header and the first item are
 * measured at their natural size, and the RecyclerView's height is set to the header height plus
 * the item height times the item count, so every row is laid out at once. The total uses whatever
 * header height has been measured so far, so it includes the header only when position 0 was bound
 * first.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class ServiceHistoryAdapter extends RecyclerView.Adapter {
    HashMap<String,String> mHeader;
    List<HashMap<String,String>> mList;
    RecyclerView mRecyclerView;

    public ServiceHistoryAdapter(RecyclerView mRecyclerView, HashMap<String,String> mHeader,List<HashMap<String,String>> mList) {
        super();
        this.mRecyclerView = mRecyclerView;
        this.mHeader = mHeader;
        this.mList = mList;
        // The adapter installs itself here, so callers only construct it and do not call
        // setAdapter.
        mRecyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for position 0, so exactly one header is created per
        // list.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_customer_detail_service_history_header, parent, false);
            return new Header(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_customer_detail_service_history_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Header) {
            Header view = (Header) holder;
            // The "procDe" value is formatted with "/" as its separator; the static labels below
            // are looked up by code through Define.
            String date = DateUtil.getDateFormatWithDayWeek(mHeader.get("procDe"),"/");
            view.SV0102.setText(Define.getTextFromCode(view.itemView.getContext(),"SV0102"));
            view.SV0103.setText(Define.getTextFromCode(view.itemView.getContext(),"SV0103"));
            view.SV0104.setText(Define.getTextFromCode(view.itemView.getContext(),"SV0104"));
            view.SV0105.setText(Define.getTextFromCode(view.itemView.getContext(),"SV0105"));

            view.date.setText(date);
            view.type.setText(mHeader.get("procMthNm"));
            view.orgzNm.setText(mHeader.get("procBhfNm"));
            view.emplNm.setText(mHeader.get("procEngrNm"));

            // Size the RecyclerView to the header once it has been measured
            if (mHeaderHeight == 0) {
                view.itemView.measure(UNBOUNDED,UNBOUNDED);

                mHeaderHeight = view.itemView.getMeasuredHeight();

                ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
                // With no item rows bound, the list is exactly as tall as the header.
                lp.height = mHeaderHeight;
                mRecyclerView.setLayoutParams(lp);
            }
        } else {
            Holder view = (Holder) holder;
            // Row 0 is the header, so adapter position 1 maps to mList index 0.
            HashMap<String,String> value = mList.get(position - 1);
            view.name.setText(value.get("itemNm"));
            view.code.setText(value.get("itemCd"));
            String qty = view.itemView.getContext().getString(R.string.billing_amount,value.get("qy"),value.get("unit"));
            String price = value.get("procAmt");
            try {
                // For example, "1234.5" becomes "1,234.50"; a null or non-numeric value throws,
                // and the catch keeps the raw text.
                double dPrice = Double.parseDouble(price);
                price = String.format("%1$,.2f",dPrice);
            } catch (Exception e) {
                // keep the raw value when it is not numeric
            }
            // The same billing_amount format string is reused to join freeYnNm with the formatted
            // price.
            String amount = view.itemView.getContext().getString(R.string.billing_amount,value.get("freeYnNm"),price);
            view.count.setText(qty);
            view.price.setText(amount);

            // Size the RecyclerView to fit the header and all items
            if (mItemHeight == 0) {
                view.itemView.measure(UNBOUNDED,UNBOUNDED);

                mItemHeight = view.itemView.getMeasuredHeight();
                ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
                // Every row is assumed to be as tall as the first measured item; for example, a
                // 120px header and 60px items with 3 entries give 120 + 60 × 3 = 300px.
                lp.height = mHeaderHeight + (mItemHeight * mList.size());
                mRecyclerView.setLayoutParams(lp);
            }
        }
    }

    /**
     * A measure spec of size 0 with UNSPECIFIED mode lets a view report its natural size; it is
     * built once per instance in the initializer below.
     */
    private final int UNBOUNDED;
    {
        UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
    }
    private int mHeaderHeight,mItemHeight;

    @Override
    public int getItemCount() {
        // Without header data the list shows nothing, even if items exist.
        if (mHeader == null || mHeader.size() == 0) return 0;

        // With a header but no items, only the header row is shown.
        if (mList == null || mList.size() == 0) return  1;
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return 0;
        }
        return 1;
    }

    class Header extends RecyclerView.ViewHolder {
        TextView date,type,orgzNm,emplNm;
        TextView SV0102,SV0103,SV0104,SV0105;
        public Header(View view){
            super(view);
            date = view.findViewById(R.id.date);
            type = view.findViewById(R.id.type);
            orgzNm = view.findViewById(R.id.orgzNm);
            emplNm = view.findViewById(R.id.emplNm);
            SV0102 = view.findViewById(R.id.SV0102);
            SV0103 = view.findViewById(R.id.SV0103);
            SV0104 = view.findViewById(R.id.SV0104);
            SV0105 = view.findViewById(R.id.SV0105);

            // The title does not depend on the bound data, so it is set once when the holder is
            // created.
            TextView title = view.findViewById(R.id.title);
            title.setText(Define.getTextFromCode(title.getContext(),"OD0040"));
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name,code,count,price;
        public Holder(View view){
            super(view);
            name = view.findViewById(R.id.name);
            code = view.findViewById(R.id.code);
            count = view.findViewById(R.id.count);
            price = view.findViewById(R.id.price);
        }
    }
}
