/*
 * RecyclerView view holder that tags its item view with itself and finds child views by id on each
 * call.
 */
package malaysia.skn.sk.sknproject.ui.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GHolder extends RecyclerView.ViewHolder {

    public GHolder(View v) {
        super(v);
        v.setTag(this);
    }

    public View get(int viewId) {
        return itemView.findViewById(viewId);
    }

    public int getHolderPosition() {
        return this.getLayoutPosition();
    }
}
