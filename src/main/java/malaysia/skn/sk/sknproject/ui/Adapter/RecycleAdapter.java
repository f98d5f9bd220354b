/*
 * Base adapter for single-layout lists: subclasses supply the row layout, the item count and the
 * binding. This class inflates every row into a GHolder and forwards each bind to bindViewData,
 * and refresh redraws every row.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import malaysia.skn.sk.sknproject.ui.Holder.GHolder;

abstract public class RecycleAdapter extends RecyclerView.Adapter<GHolder> {
    /**
     * Selected position for subclasses; reset to -1 whenever a holder is created.
     */
    protected int selectPosition;

    @Override
    public GHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        selectPosition = -1;
        View view = LayoutInflater.from(parent.getContext()).inflate(this.resourceLayout(),parent,false);
        return new GHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GHolder holder, int position) {
        bindViewData(holder,position);
    }

    @Override
    public int getItemCount() {
        return this.dataCount();
    }

    protected abstract int dataCount();
    protected abstract int resourceLayout();
    protected abstract void bindViewData(GHolder holder, int position);

    public void refresh(){
        notifyDataSetChanged();
    }
}
