/*
 * Shows address search results as rows with a single choice, each row having a radio button and
 * two address lines prefixed by the zip code. The chosen row is held in selectPosition. A tap on
 * the row or its radio button reads the position from the radio's tag, redraws so only that row is
 * checked and highlighted, then passes the click on to the listener given to the constructor.
 * addList swaps in a new result list and clears the choice. The context must be an Activity
 * because getView casts it.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;

/**
 * 검색된 주소 목록을 보여주는 Adapter
 */
public class AddrListAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<HashMap<String, String>> mItemList;
    private LayoutInflater mInflater;
    /**
     * Index of the chosen row, or -1 for none; getView compares it with each position to pick the
     * checked state and background.
     */
    private int selectPosition;
    private int color01;
    private int color15;
    private Context mContext;
    /**
     * Gets every row or radio click after selectPosition has been updated, so it can read the new
     * choice.
     */
    View.OnClickListener clickListener;

    /**
     * 생성자
     *
     * @param context Context
     * @param list    ArrayList<HashMap<String, String>>
     * @param l       View.OnClickListener
     */
    public AddrListAdapter(Context context, ArrayList<HashMap<String, String>> list, View.OnClickListener l) {
        mContext = context;
        mItemList = list;
        clickListener = l;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Nothing chosen at first: with -1 no position matches, so every row starts unchecked with
        // the color01 background.
        selectPosition = -1;
        color01 = context.getResources().getColor(R.color.color01);
        color15 = context.getResources().getColor(R.color.color15);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null)
            view.clearFocus();

        // Listeners and the holder are set up only when a row is first inflated; recycled rows
        // keep them and only get new data below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lay_addr_list_item, parent, false);
            AddrItemHolder holder = new AddrItemHolder();
            holder.layItem = (LinearLayout) convertView.findViewById(R.id.layAddrItem);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radioAddr);
            holder.tvRoadAddr = (TextView) convertView.findViewById(R.id.tvRoadAddr);
            holder.tvJibunAddr = (TextView) convertView.findViewById(R.id.tvJibunAddr);

            holder.radio.setOnClickListener(this);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
        }

        AddrItemHolder holder = (AddrItemHolder) convertView.getTag();

        // The tag is rewritten on every bind because a recycled row may now show another position;
        // onClick reads the selection from this tag.
        holder.radio.setTag(position);
        // Both branches set the checked state and the color, so a recycled row never keeps the
        // look of its earlier position.
        if (selectPosition == position) {
            holder.radio.setChecked(true);
            holder.layItem.setBackgroundColor(color15);

        } else {
            holder.radio.setChecked(false);
            holder.layItem.setBackgroundColor(color01);
        }

        // String concatenation prints a missing key as "null"; with zipNo "12345" the line reads
        // "[12345] " followed by roadAddr.
        holder.tvRoadAddr.setText("[" + mItemList.get(position).get("zipNo") + "] " + mItemList.get(position).get("roadAddr"));
        holder.tvJibunAddr.setText("[" + mItemList.get(position).get("zipNo") + "] " + mItemList.get(position).get("jibunAddr"));

        return convertView;
    }

    /**
     * 주소 목록을 교체하고 선택을 초기화하는 메소드
     *
     * @param list ArrayList<HashMap<String, String>>
     */
    public void addList(ArrayList<HashMap<String, String>> list) {
        mItemList = list;
        selectPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // For a tap on the radio itself findViewById returns that radio, and for a tap on the row
        // it finds the child radio, so both give the position tagged in getView.
        selectPosition = (Integer) v.findViewById(R.id.radioAddr).getTag();
        notifyDataSetChanged();
        clickListener.onClick(v);
    }

    /**
     * 주소 검색 목록 hoder class
     */
    public class AddrItemHolder {
        public LinearLayout layItem;
        public RadioButton radio;
        public TextView tvRoadAddr;
        public TextView tvJibunAddr;
    }

    public interface OnListItemClickListener {
        void onListItemClickListener(int position, View v);
    }
}
