/*
 * Shows a selectable list of stock items in a RecyclerView, with a header row at position 0 and
 * one row per map in the data list after it. Each row binds item text and three quantity lines, a
 * checkbox whose state lives in the adapter's checkedList keyed by data index, and a holder view
 * that reports clicks to onSelectItemListener. Rows with an image URL get this adapter as touch
 * listener: a press held for the long-press timeout posts a message that opens ImagePopupWindow
 * under the row, and lifting or cancelling removes that message and closes the popup.
 * getCheckedData turns the checked indices back into maps from the current list.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.ImagePopupWindow;

public class MyItemAdapter extends RecyclerView.Adapter<MyItemAdapter.Holder> implements View.OnTouchListener {
    // what 0 shows the image popup after a long press; 1/3 (ACTION_UP/ACTION_CANCEL) dismiss it
    private android.os.Handler mLongtapHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                View v = (View)msg.obj;
                mPopupWindow.showAsDropDown(v, (String)v.getTag(R.id.url));
            }
            else if(msg.what == 1 || msg.what == 3) {
                if(mPopupWindow!=null)
                    mPopupWindow.dismiss();
            }
        }
    };

    private ArrayList<HashMap<String, String>> mDataList;
    /**
     * Keys are data-list indices of checked rows and each value equals its key; a row counts as
     * checked when get(index, -1) is not -1.
     */
    private SparseIntArray checkedList;
    private onSelectItemListener mListener;
    /**
     * Passed to every bound row through setShowHolder, before the privilege check at the end of
     * onBindViewHolder sets the holder view's visibility again.
     */
    private boolean isShowHolder;
    private ImagePopupWindow mPopupWindow;

    public MyItemAdapter(ArrayList<HashMap<String, String>> data, onSelectItemListener l, boolean showHolder, Context context) {
        this.mDataList = data;
        checkedList = new SparseIntArray();
        mListener = l;
        isShowHolder = showHolder;
        mPopupWindow = new ImagePopupWindow(context);
    }

    public void setShowHolder(boolean showHolder) {
        isShowHolder = showHolder;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        // The header layout is used only for view type 0, which getItemViewType gives to position
        // 0 alone, so every other row gets a SelectableHolder.
        if(viewType == 0)
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_wm_my_item_list_item_header,
                    parent, false);
        else
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_wm_my_item_list_item, parent, false);
        return viewType == 0 ? new Holder(layout) : new SelectableHolder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The header row has no data to bind.
        if(!(holder instanceof SelectableHolder))
            return;

        // position 0 is the header row
        int realPosition = position-1;
        // Adapter positions run one ahead of data indices: with 3 maps there are 4 rows, and
        // positions 1 to 3 read indices 0 to 2.
        HashMap<String, String> data = mDataList.get(realPosition);
        SelectableHolder mHolder = (SelectableHolder)holder;
        mHolder.setShowHolder(isShowHolder);
        // The data index is stored on the row view so click and check callbacks can find their map
        // after the holder is reused.
        mHolder.itemView.setTag(R.id.position, realPosition);
        // setChecked mutes the checkbox listener, so restoring the saved state while binding does
        // not write back into checkedList.
        mHolder.setChecked(checkedList.get(realPosition, -1)!=-1);
        mHolder.prodNm.setText(data.get("itemNm") + "_" + data.get("itemGrade"));
        // Code and grade are joined with no separator, e.g. itemCd "A100" and itemGrade "B" show
        // "A100B", while the name above uses an underscore.
        mHolder.prodCd.setText(data.get("itemCd") + data.get("itemGrade"));
        mHolder.baseProdCd.setText(data.get("baseItemCd"));
        mHolder.itemGradeNm.setText(data.get("itemGradeNm"));
        mHolder.setTotal(data.get("ivtQy"));
        mHolder.setAvailable(data.get("usefulQy"));
        mHolder.setOut(data.get("otbnDueQy"));
        String url = data.get("imgUrl");
        holder.itemView.setTag(R.id.url, url);
        // Rows without an image URL drop the touch listener, so a recycled row cannot open the
        // popup of the item it showed before.
        if (TextUtils.isEmpty(url)) {
            holder.itemView.setOnTouchListener(null);
        }
        else {
            holder.itemView.setOnTouchListener(this);
        }

        boolean isPrivilege = "3000".equals(data.get("itemGrpCd"));
        int actPrivilege = 0;
        // A missing or non-numeric meIvtQy leaves actPrivilege at 0, which hides the holder view.
        try{actPrivilege = Integer.parseInt(data.get("meIvtQy"));} catch(Exception ignore) {}
        // The holder view stays visible only for item group "3000" with meIvtQy of at least 1;
        // this replaces the visibility set by setShowHolder above.
        mHolder.holder.setVisibility(isPrivilege && actPrivilege >= 1 ? View.VISIBLE:View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // The popup waits the system long-press timeout; an up or cancel within that time
            // removes this message before it runs.
            Message msg = mLongtapHandler.obtainMessage(0, v);
            mLongtapHandler.sendMessageDelayed(msg, ViewConfiguration.getLongPressTimeout());
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Read before dismissing so the return value tells whether the popup was open during
            // this press.
            boolean isShow = mPopupWindow.isShowing();
            mLongtapHandler.removeMessages(0);
            mLongtapHandler.sendEmptyMessage(event.getAction());
            // Returning true when the popup was showing consumes the release, so the row's click
            // listener does not also toggle its checkbox after a long press.
            return isShow;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the header.
        return mDataList.size() == 0 ? 0 : mDataList.size()+1;
    }

    public void changeList(ArrayList<HashMap<String, String>> data) {
        mDataList = data;
        // Checked indices point into the old list, so they are discarded with it.
        checkedList.clear();
        notifyDataSetChanged();
    }

    public ArrayList<HashMap<String, String>> getCheckedData() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        int[] a = new int[checkedList.size()];
        for(int i=0; i<checkedList.size(); i++) {
            a[i] = checkedList.keyAt(i);
        }
        // Sorting returns the checked maps in list order, e.g. checking indices 4 then 1 yields
        // the maps at 1 and 4.
        Arrays.sort(a);
        for(int key : a) {
            list.add(mDataList.get(key));
        }
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Clicks on the holder view go to the listener, and clicks anywhere else on the row toggle the
     * checkbox, whose change handler keeps checkedList in step.
     */
    class SelectableHolder extends Holder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        CompoundButton mCheck;
        TextView total,
                available,
                out;
        View holder;
        TextView prodNm;
        TextView prodCd;
        TextView baseProdCd;
        TextView itemGradeNm;

        public SelectableHolder(View itemView) {
            super(itemView);
            mCheck = itemView.findViewById(R.id.check);

            holder = itemView.findViewById(R.id.holder);
            total = itemView.findViewById(R.id.total);
            available = itemView.findViewById(R.id.available);
            out  = itemView.findViewById(R.id.out);
            prodNm = itemView.findViewById(R.id.prodNm);
            prodCd = itemView.findViewById(R.id.prodCd);
            baseProdCd = itemView.findViewById(R.id.baseProdCd);
            itemGradeNm = itemView.findViewById(R.id.itemGradeNm);
            holder.setOnClickListener(this);
            itemView.setOnClickListener(this);
            Define.getAllTagInView(itemView);
        }

        public void setChecked(boolean isChecked) {
            mCheck.setOnCheckedChangeListener(null);
            mCheck.setChecked(isChecked);
            mCheck.setOnCheckedChangeListener(this);
        }

        private int getRealPosition() {
            // Reads the data index written during binding, so the row must have been bound first.
            Integer p = (Integer)itemView.getTag(R.id.position);
            return p;
        }

        @Override
        public void onClick(View v) {
            if(v == holder) {
                if(mListener != null)
                    mListener.onHolderClick(getRealPosition());
            }
            else
                mCheck.setChecked(!mCheck.isChecked());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int p = getRealPosition();
            if(isChecked)
                checkedList.append(p, p);
            else {
                int idx = checkedList.indexOfKey(p);
                checkedList.removeAt(idx);
            }
        }

        void setShowHolder(boolean isShow) {
            holder.setVisibility(isShow ? View.VISIBLE:View.GONE);
        }

        public void setTotal(String value) {
            // Each quantity line fills R.string.stock_info with a label looked up by code through
            // Define.getTextFromCode and the raw value from the map.
            total.setText(getString(R.string.stock_info, Define.getTextFromCode(total.getContext(), "CM0120"), value));
        }

        public void setAvailable(String value) {
            available.setText(getString(R.string.stock_info, Define.getTextFromCode(available.getContext(), "WM2009"), value));
        }

        public void setOut(String value) {
            out.setText(getString(R.string.stock_info, Define.getTextFromCode(out.getContext(), "WM2010"), value));
        }

        String getString(int rid, Object... formatArgs) {
            Context context = itemView.getContext();
            return context.getResources().getString(rid, formatArgs);
        }
    }

    public interface onSelectItemListener {
        void onHolderClick(int p);
    }
}
