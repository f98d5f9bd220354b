/*
 * Lists products from a list of maps, each row with a photo and a title, plus a type line when no
 * abbreviated name exists. Binding picks the title text, toggles the type line and the item-code
 * view, and loads or clears the photo through Glide with the context given at construction.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;

public class SamsungProdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to Glide, so image requests follow this context's lifecycle and not the row view's.
     */
    private Context mContext;
    private ArrayList<HashMap<String, String>> arrayList;

    public SamsungProdAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SamsungProdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_samsung_prod, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap<String, String> itemInfo = arrayList.get(position);
        // Only this holder type is ever created, so this check always passes.
        if (holder instanceof SamsungProdViewHolder) {
            SamsungProdViewHolder viewHolder = (SamsungProdViewHolder) holder;
            // A missing or empty abbreviated name shows the full name as the title with the type
            // name below; otherwise the abbreviation alone is the title.
            if (TextUtils.isEmpty(itemInfo.get("itemAbrvNm"))) {
                // The item-code view is hidden in both branches, so it never shows.
                viewHolder.itemCdTv.setVisibility(View.GONE);
                viewHolder.titleTv.setText(itemInfo.get("itemNm"));
                viewHolder.contentsTv.setText(itemInfo.get("itemTyNm"));
                viewHolder.contentsTv.setVisibility(View.VISIBLE);
            } else {
                // contentsTv is hidden here and set visible again in the other branch.
                viewHolder.itemCdTv.setVisibility(View.GONE);
                viewHolder.titleTv.setText(itemInfo.get("itemAbrvNm"));
                viewHolder.contentsTv.setVisibility(View.GONE);
            }
            // With no fileUrl any earlier load is cleared, so a reused holder does not keep the
            // previous row's image.
            if (!TextUtils.isEmpty(itemInfo.get("fileUrl"))) {
                Glide.with(mContext).load(itemInfo.get("fileUrl")).into(viewHolder.photoIv);
            } else {
                Glide.with(mContext).clear(viewHolder.photoIv);
                viewHolder.photoIv.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is used without a null check, so it must be non-null.
        return arrayList.size();
    }

    public class SamsungProdViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        TextView itemCdTv, titleTv, contentsTv;

        public SamsungProdViewHolder(View itemView) {
            super(itemView);
            photoIv         = (ImageView) itemView.findViewById(R.id.iv_row_samsung_prod_photo);
            itemCdTv        = (TextView)  itemView.findViewById(R.id.tv_row_samsung_prod_item_cd);
            titleTv         = (TextView)  itemView.findViewById(R.id.tv_row_samsung_prod_title);
            contentsTv      = (TextView)  itemView.findViewById(R.id.tv_row_samsung_prod_contents);
        }
    }
}
