/*
 * Base adapter that subclasses complete with a layout id, a binder, a row count and a selection
 * hook. Row views are inflated once per position and cached in GListHolder instead of recycling
 * convertView. When selection is enabled, each bound row gets a touch listener. On release it
 * unhighlights the previous row, records and highlights the new one, then calls selectListItem and
 * the optional GListItemSelectListener in that order.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.Holder.GListHolder;

public abstract class GListAdapter extends BaseAdapter {
    protected Context context;
    protected GListHolder holder;
    GListItemSelectListener gListItemSelectListener;
    boolean isEnableSelect;
    /**
     * Selected row position; -1 means no selection and is the default from the one-argument
     * constructor.
     */
    protected int selectPosition;

    protected abstract int listItemResource();
    protected abstract void bindListItem(View view, int position);
    protected abstract int dataCount();
    protected abstract void selectListItem(View oldView, View selectView);

    public GListAdapter(Context context){
        this.context = context;
        initGListAdapter(-1);
    }

    public GListAdapter(Context context, int defaultSelectPosition){
        this.context = context;
        initGListAdapter(defaultSelectPosition);
    }

    public void setOnGListItemSelectListener(GListItemSelectListener listener){
        this.gListItemSelectListener = listener;
    }

    private void initGListAdapter(int defaultSelectPosition){
        holder = new GListHolder();
        selectPosition = defaultSelectPosition;
    }

    public void setEnableSelect(boolean isSelectEnable){
        this.isEnableSelect = isSelectEnable;
    }

    @Override
    public int getCount() {
        return dataCount();
    }

    /**
     * Row data lives in the subclass, so callers get null here and id 0 below.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View Focus Clear
        View focusedView = ((Activity)context).getCurrentFocus();
        if(focusedView != null)
            focusedView.clearFocus();

        View itemView = null;
        if(holder.hasItemView(position))
            itemView = holder.getItemView(position);
        else {
            itemView = LayoutInflater.from(context).inflate(listItemResource(), parent, false);
            holder.addListItem(position, itemView);
        }

        // Binding runs on every call, for cached and new views alike, so bindListItem must set all
        // row content each time.
        bindListItem(itemView, position);

        // The listener is attached only while selection is enabled; turning selection off later
        // leaves already-attached listeners in place.
        if(isEnableSelect){
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_DOWN does nothing but still returns true, which keeps ACTION_UP and
                    // ACTION_CANCEL coming to this view.
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // 이전 선택되었던 뷰를 지움.
                        View oldView = null;
                        // The old row is unhighlighted only if its view is still in the cache.
                        if(selectPosition > -1 && holder.hasItemView(selectPosition)) {
                            oldView = holder.getItemView(selectPosition);
                            oldView.setBackgroundColor(context.getResources().getColor(R.color.tableview_column_bg_n));
                            holder.setListItemSelect(selectPosition, false);
                        }

                        selectPosition = position;
                        holder.setListItemSelect(position, true);
                        view.setBackgroundColor(context.getResources().getColor(R.color.tableview_column_bg_s));
                        // The subclass hook runs before the external listener; oldView is null
                        // when no row was selected before.
                        selectListItem(oldView, view);
                        if(gListItemSelectListener != null)
                            gListItemSelectListener.onGListItemSelect(GListAdapter.this, view, position);
                    } else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                        // A cancelled touch restores the normal colour unless this row is the
                        // selected one.
                        if(!view.equals(holder.getItemView(selectPosition)))
                            view.setBackgroundColor(context.getResources().getColor(R.color.tableview_column_bg_n));
                    }

                    return true;
                }
            });
        }

        return itemView;
    }

    /**
     * Empties the view cache only; selectPosition keeps its value.
     */
    protected void clearListInfo(){
        holder.clearListItem();
    }

    public interface GListItemSelectListener{
        void onGListItemSelect(GListAdapter listAdapter, View selectItem, int position);
    }
}
