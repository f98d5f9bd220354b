package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;

/**
 * Shows catalog entries in a dialog and lets the user pick one row by touch. getView ignores
 * convertView and caches one holder per position in mListRows, so each position keeps its own
 * inflated row for as long as the cache lives. The chosen position is stored as a string in
 * mSelectPos. When a touch is released, onTouch replaces the previous choice, ticks the checkbox,
 * reports the position and the chosen rows to OnListEventListener, and redraws. The search type
 * code given to the constructor picks between two row layouts. addList and resetDatas clear the
 * cached rows and the choice along with the data. The context must be an Activity because getView
 * casts it.
 */
public class CatalogDialogListAdapter extends BaseAdapter implements View.OnTouchListener {

    private Context mContext;

    private ArrayList<HashMap<String, String>> mItemList;
    /**
     * Row cache keyed by position; it is only emptied by resetDatas, so it grows with each new
     * position shown.
     */
    private HashMap<Integer, CustomerItemHolder> mListRows;
    private LayoutInflater mInflater;

    /**
     * Selected positions as decimal strings; onTouch removes the old entry before adding the new
     * one, so after any tap it holds exactly one entry.
     */
    private ArrayList<String> mSelectPos;

    OnListEventListener onListEventListener;
    private String mSearchTypeCmCd = "";

    /**
     * 생성자
     *
     * @param context    Context
     * @param list       리스트에 표시할 ArrayList<HashMap<String, String>>
     * @param searchType 검색 타입 코드
     */
    public CatalogDialogListAdapter(Context context, ArrayList<HashMap<String, String>> list, String searchType) {
        mContext = context;
        mItemList = list;
        mSearchTypeCmCd = searchType;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSelectPos = new ArrayList<String>();

        mListRows = new HashMap<Integer, CatalogDialogListAdapter.CustomerItemHolder>();
    }

    public void setOnListEvent(OnListEventListener onListEventListener) {
        this.onListEventListener = onListEventListener;
    }


    @Override
    public int getCount() {
        if (mItemList == null)
            return 0;
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null)
            view.clearFocus();

        View rowView = null;
        CustomerItemHolder holder;
        // There is no recycling through convertView: the first call for a position inflates and
        // caches a row, and later calls reuse that same row.
        if (mListRows.get(position) == null) {
            holder = new CatalogDialogListAdapter.CustomerItemHolder();
            holder.rowView = mInflater.inflate(R.layout.lay_catalog_dialog_list_item, parent, false);
            holder.position = position;
            holder.rowLay = (LinearLayout) holder.rowView.findViewById(R.id.rl_catalog_list_row);
            holder.cb_catalog_item_select = (CheckBox) holder.rowView.findViewById(R.id.cb_catalog_item_select);
            holder.tv_catalog_product_type = (TextView) holder.rowView.findViewById(R.id.tv_catalog_product_type);
            holder.tv_catalog_product_name = (TextView) holder.rowView.findViewById(R.id.tv_catalog_product_name);
            holder.tv_catalog_product_color = (TextView) holder.rowView.findViewById(R.id.tv_catalog_product_color);
            holder.ll_subtext1 = (LinearLayout) holder.rowView.findViewById(R.id.ll_subtext1);
            holder.ll_subtext2 = (LinearLayout) holder.rowView.findViewById(R.id.ll_subtext2);
            holder.ll_subtext3 = (LinearLayout) holder.rowView.findViewById(R.id.ll_subtext3);
            holder.tv_validity = (TextView) holder.rowView.findViewById(R.id.tv_validity);

            rowView = holder.rowView;
            mListRows.put(position, holder);

        } else {
            holder = mListRows.get(position);
            rowView = holder.rowView;

        }

        // A row counts as selected if its position is in mSelectPos; otherwise the else step
        // clears a check left over from an earlier selection.
        boolean isSelect = false;
        for (int i = 0; i < mSelectPos.size(); i++) {
            if (Integer.parseInt(mSelectPos.get(i)) == position) {
                holder.cb_catalog_item_select.setChecked(true);
                holder.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_s));
                isSelect = true;
            }
        }

        if (!isSelect) {
            holder.cb_catalog_item_select.setChecked(false);
            holder.rowView.setBackgroundColor(mContext.getResources().getColor(R.color.tableview_column_bg_n));
        }

        // Listeners and tags are set on each bind; the tag is what onTouch parses to find the
        // position.
        holder.rowLay.setOnTouchListener(this);
        holder.cb_catalog_item_select.setOnTouchListener(this);

        holder.rowLay.setTag(position);
        holder.cb_catalog_item_select.setTag(position);

        // Code "07" shows the title (sj) with a validity period and hides the product name. Any
        // other code shows item code, name and colour instead.
        if (mSearchTypeCmCd.equals("07")){
            holder.tv_catalog_product_type.setText(Define.nullCheck(mItemList.get(position).get("sj")));
            // Both dates go through DateUtil.convertDate and are joined as "start ~ end".
            String validity = DateUtil.convertDate(Define.nullCheck(mItemList.get(position).get("dpStartDe"))) + " ~ " +
                    DateUtil.convertDate(Define.nullCheck(mItemList.get(position).get("dpEndDe")));
            holder.tv_catalog_product_name.setVisibility(View.GONE);
            holder.ll_subtext1.setVisibility(View.VISIBLE);
            holder.ll_subtext2.setVisibility(View.VISIBLE);
            holder.ll_subtext3.setVisibility(View.GONE);

            holder.tv_validity.setText("Valid from: " + validity);
        }else {
            holder.ll_subtext1.setVisibility(View.VISIBLE);
            holder.ll_subtext2.setVisibility(View.GONE);
            holder.ll_subtext3.setVisibility(View.VISIBLE);
            holder.tv_catalog_product_name.setVisibility(View.VISIBLE);

            holder.tv_catalog_product_name.setText(Define.nullCheck(mItemList.get(position).get("itemCd")));
            holder.tv_catalog_product_type.setText(Define.nullCheck(mItemList.get(position).get("itemNm")));
            holder.tv_catalog_product_color.setText(Define.nullCheck(mItemList.get(position).get("clrNm")));
        }

        return rowView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false for a null view leaves the event unhandled.
        if (v == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == R.id.btn_customer_item_call) {
                v.setPressed(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tag is the Integer position set in getView, read back through its string form.
            int position = Integer.parseInt(v.getTag().toString());

            // Example: mSelectPos holds "3" and row 5 is tapped, so "3" is removed and "5" added
            // below; tapping row 3 again removes and re-adds "3", so the row stays selected.
            if (mSelectPos.size() > 0) {
                if (position == Integer.parseInt(mSelectPos.get(0))) {
                    notifyDataSetChanged();
                }
                mSelectPos.remove(0);
            }

            // The row layout holds the checkbox, so a tap on the row ticks the checkbox inside it.
            if (v instanceof LinearLayout) {
                CheckBox cb = (CheckBox) v.findViewById(R.id.cb_catalog_item_select);
                cb.setChecked(true);
            } else if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(true);
            }

            // The stored position is the one getSelectDatas resolves against mItemList.
            mSelectPos.add("" + position);

            if (onListEventListener != null)
                onListEventListener.onRowSelect(position, getSelectDatas());

            notifyDataSetChanged();
        }

        // Returning true consumes every touch, so the checkbox does not toggle itself; its state
        // is set only in code here and in getView.
        return true;
    }

    /**
     * Maps each stored position string to its entry in mItemList, in the order stored.
     */
    private ArrayList<HashMap<String, String>> getSelectDatas() {
        ArrayList<HashMap<String, String>> tmps = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < mSelectPos.size(); i++) {
            tmps.add(mItemList.get(Integer.parseInt(mSelectPos.get(i))));
        }

        return tmps;
    }

    /**
     * Adapter에 Array List를 Add시키는 메소드
     */
    public void addList(ArrayList<HashMap<String, String>> list) {
        // resetDatas clears the list currently held, which is the same object passed in earlier,
        // before the new list takes its place.
        resetDatas();
        mItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Adapter의 Data를 Reset하는 부분
     */
    public void resetDatas() {
        mItemList.clear();
        // Clearing the cache makes getView inflate fresh rows for the new data instead of reusing
        // rows built for the old positions.
        mListRows.clear();
        mSelectPos.clear();
    }

    /**
     * 카탈로그 리스트 아이템 Holder Class
     */
    class CustomerItemHolder {

        LinearLayout rowLay;
        View rowView;

        LinearLayout ll_subtext1;
        LinearLayout ll_subtext2;
        LinearLayout ll_subtext3;

        public TextView tv_catalog_product_type;
        public TextView tv_catalog_product_name;
        public TextView tv_catalog_product_color;
        public TextView tv_validity;

        public CheckBox cb_catalog_item_select;

        int position = 0;
        boolean isChecked = false;
    }

    /**
     * 리스트 아이템 선택 Interface
     */
    public interface OnListEventListener {
        void onRowSelect(int position, ArrayList<HashMap<String, String>> selectItems);
    }
}
