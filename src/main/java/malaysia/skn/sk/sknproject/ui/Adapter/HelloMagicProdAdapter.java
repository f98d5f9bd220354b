/*
 * Binds a list of product maps to a RecyclerView, with one row per item and a photo loaded by
 * Glide. onCreateViewHolder inflates the row, and the holder looks up its four views once.
 * onBindViewHolder fills them from the map at the position. When an abbreviated name is present it
 * becomes the title; otherwise the full name is the title and the type name is shown beneath it.
 * The item-code view is hidden in both cases.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;

public class HelloMagicProdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<HashMap<String, String>> arrayList;

    public HelloMagicProdAdapter(Context context, ArrayList<HashMap<String, String>> array) {
        this.mContext = context;
        this.arrayList = array;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes the caller makes appear after a notify call.
        return arrayList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HelloMagicProdViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_hello_magic_prod, parent, false)
        );
    }

    public class HelloMagicProdViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        TextView itemCdTv;
        TextView titleTv;
        TextView contentsTv;

        public HelloMagicProdViewHolder(@NonNull View itemView) {
            super(itemView);

            photoIv = itemView.findViewById(R.id.iv_row_hello_magic_prod_photo);
            itemCdTv = itemView.findViewById(R.id.tv_row_hello_magic_prod_item_cd);
            titleTv = itemView.findViewById(R.id.tv_row_hello_magic_prod_title);
            contentsTv = itemView.findViewById(R.id.tv_row_hello_magic_prod_contents);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder type is accepted, but only a HelloMagicProdViewHolder gets filled in.
        HashMap<String, String> args = arrayList.get(position);

        if (holder instanceof HelloMagicProdViewHolder) {
            HelloMagicProdViewHolder mholder = (HelloMagicProdViewHolder) holder;

            // TextUtils.isEmpty treats null and "" alike, so a missing itemAbrvNm key also takes
            // this branch.
            if (TextUtils.isEmpty(args.get("itemAbrvNm"))) {
                mholder.itemCdTv.setVisibility(View.GONE);
                mholder.titleTv.setText(args.get("itemNm"));
                mholder.contentsTv.setText(args.get("itemTyNm"));
                mholder.contentsTv.setVisibility(View.VISIBLE);
            } else {
                mholder.itemCdTv.setVisibility(View.GONE);
                mholder.titleTv.setText(args.get("itemAbrvNm"));
                // Views hidden here are made visible again in the other branch.
                mholder.contentsTv.setVisibility(View.GONE);
            }

            // Without a URL the image view is cleared, so a recycled holder shows no photo.
            if (!TextUtils.isEmpty(args.get("fileUrl"))) {
                // Glide loads the image asynchronously into the view.
                Glide.with(mContext).load(args.get("fileUrl")).into(mholder.photoIv);
            } else {
                Glide.with(mContext).clear(mholder.photoIv);
            }
        }
    }
}
