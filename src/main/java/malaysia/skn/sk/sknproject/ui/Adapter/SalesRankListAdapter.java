/*
 * Lists sales ranking entries with profile photo, name, upper organisation name, rank and count,
 * and highlights the signed-in employee's own row. The employee number is read once from
 * preferences when the adapter is built and compared with each row's orgmbNo to choose the view
 * type. The holder for the own-row type is marked when it is created, and profile images load
 * through Glide.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class SalesRankListAdapter extends RecyclerView.Adapter<SalesRankListAdapter.Holder> {

    /**
     * Separate view types mean a marked holder is only reused for the user's own row, so setMine
     * never needs undoing during binding.
     */
    private final int MINE = 1;
    private final int OTHER = 2;

    private String mEmplNo;
    private List<HashMap<String, String>> mDataList;

    public SalesRankListAdapter(Context context, List<HashMap<String, String>> dataList) {
        // Read once, so a later change to the stored number is not seen by this adapter.
        mEmplNo = SimplePreferences.getStringPreference(context, Define.EMPL_NO);
        mDataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        HashMap<String, String> map = mDataList.get(position);

        // A row with no orgmbNo does not match and gets OTHER.
        return mEmplNo.equals(map.get("orgmbNo")) ? MINE : OTHER;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_sd_sales_stat_list_item, parent, false);

        Holder holder = new Holder(view);

        if (viewType == MINE) {
            holder.setMine();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        HashMap<String, String> map = mDataList.get(position);

        holder.loadImage(map.get("fileUrl"));
        holder.name.setText(map.get("orgmbNm"));
        holder.branchNm.setText(map.get("upperOrgzNm"));
        holder.rank.setText(map.get("ranking"));
        holder.count.setText(map.get("rankingAllCo"));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView profileImage;

        View check;

        TextView name, branchNm, rank, count;

        public Holder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);

            check = itemView.findViewById(R.id.check);

            name = itemView.findViewById(R.id.name);
            branchNm = itemView.findViewById(R.id.branchNm);
            rank = itemView.findViewById(R.id.rank);
            count = itemView.findViewById(R.id.count);
        }

        /**
         * Called only when a MINE holder is created; shows the check mark and the selected state.
         */
        void setMine() {
            check.setVisibility(View.VISIBLE);
            itemView.setSelected(true);
        }

        @SuppressLint("CheckResult")
        void loadImage(String imagePath) {

            // pic_none shows while the image loads.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.pic_none);

            // Skips the load when the hosting activity is finishing, so no request is started for
            // a closing screen.
            if (itemView.getContext() instanceof Activity && (((Activity) itemView.getContext()).isFinishing()))
                return;

            Glide.with(itemView.getContext())
                    .setDefaultRequestOptions(options)
                    .load((imagePath))
                    .into(profileImage);
        }
    }
}
