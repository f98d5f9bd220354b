/*
 * Lists the products (barcodes) the user has checked, one row each with the barcode, an optional
 * product name and a delete button. The delete button does not change the list; it only reports
 * the row's position to the OnListEventListener, and the caller is expected to update its data and
 * pass it back through addList. The context must be an Activity because getView casts it.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

/**
 * 체크된 제품(바코드) 목록을 담고있는 ArrayList를 관리하는 Adapter
 */
public class BarcodeCheckListAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<HashMap<String, String>> mItemList;

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * May stay null; onClick then ignores delete taps.
     */
    OnListEventListener onListEventListener;

    /**
     * Adapter Listener 콜백 리스너 셋팅 메소드
     *
     * @param onListEventListener OnListEventListener
     */
    public void setOnListEvent(OnListEventListener onListEventListener) {
        this.onListEventListener = onListEventListener;
    }

    /**
     * 생성자
     *
     * @param context 컨텍스트 객체
     * @param list    HashMap을 담은 ArrayList 객체
     */
    public BarcodeCheckListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mItemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null)
            view.clearFocus();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lay_barcode_check_list_item, parent, false);
            BarcodeItemHolder holder = new BarcodeItemHolder();
            holder.btnDel = (ImageButton) convertView.findViewById(R.id.btn_barcode_check_list_item_del);
            holder.tvBarcode = (TextView) convertView.findViewById(R.id.tv_barcode_check_list_item_cd);
            holder.tvBarcodeNm = (TextView) convertView.findViewById(R.id.tv_barcode_check_list_item_nm);

            // Only the delete button gets the click listener, so onClick only ever receives delete
            // taps.
            holder.btnDel.setOnClickListener(this);

            convertView.setTag(holder);
        }

        BarcodeItemHolder holder = (BarcodeItemHolder) convertView.getTag();
        // Rewritten on every bind because a recycled row may now stand for another position;
        // onClick reports this value.
        holder.btnDel.setTag(position);
        holder.tvBarcode.setTag(position);

        holder.tvBarcode.setText(mItemList.get(position).get("barcode"));
        // The name line is hidden when Define.nullCheck gives an empty string for itemNm, and
        // shown again otherwise, since a recycled row may have been hidden before.
        if("".equals(Define.nullCheck(mItemList.get(position).get("itemNm")))){
            holder.tvBarcodeNm.setVisibility(View.GONE);
        }else {
            holder.tvBarcodeNm.setVisibility(View.VISIBLE);
            holder.tvBarcodeNm.setText(mItemList.get(position).get("itemNm"));
        }

        return convertView;
    }

    /**
     * 체크된 제품(바코드) 목록을 담고있는 ArrayList 객체를 교체하는 메소드
     *
     * @param list 새로 표시할 ArrayList 객체
     */
    public void addList(ArrayList<HashMap<String, String>> list) {
        mItemList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * Adapter에서 사용하는 view 객체
     */
    public class BarcodeItemHolder {
        public TextView tvBarcode;
        public TextView tvBarcodeNm;
        public ImageButton btnDel;
    }

    @Override
    public void onClick(View v) {
        // Skips views that were never given a position tag.
        if (v.getTag() == null)
            return;

        // The tag is an Integer set in getView, so the cast unboxes it straight to the row
        // position.
        if (onListEventListener != null)
            onListEventListener.onClickDelete((int) v.getTag());
    }

    public interface OnListEventListener {
        public void onClickDelete(int position);
    }
}
