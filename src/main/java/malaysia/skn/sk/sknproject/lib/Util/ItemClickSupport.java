/*
 * Lets a RecyclerView report row clicks without adapter code. One shared click listener is put on
 * each row view as the row attaches. On a click it looks up the row's holder and passes the
 * position and item id to the listener set through setOnItemClickListener.
 */
package malaysia.skn.sk.sknproject.lib.Util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row clicks for a RecyclerView: every attached row view reports its position to the listener.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * This single listener is shared by every row, so it works out the row from the clicked view.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            if (mOnItemClickListener != null && holder != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter's data
                // is changing, and listeners should check for it.
                mOnItemClickListener.onItemClick(mRecyclerView, v, holder.getAdapterPosition(),
                        holder.getItemId());
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener on every attach also covers recycled rows. It replaces any
                // click listener already set on the row's root view.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    /**
     * Returns this, so it can be chained onto addTo.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View v, int position, long id);
    }
}
