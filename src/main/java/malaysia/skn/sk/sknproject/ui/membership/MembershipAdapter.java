/*
 * Binds membership rows (contract number, item, start and end dates, expiry label, photo) from a
 * shared list of string maps, and tracks one selected row. Each holder reports checkbox taps to
 * the listener held by the adapter. The owning fragment calls setSelectPosition on clicks and
 * reads the chosen row back with getItem. Changing the selection rebinds every row, so only the
 * selected row's checkbox stays ticked.
 */
package malaysia.skn.sk.sknproject.ui.membership;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class MembershipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 means no row is selected. getItem returns null while it holds this value.
     */
    private int selectPosition = -1;
    private Context context;
    /**
     * This is the caller's list, not a copy. The caller changes it and then has to call a notify
     * method itself.
     */
    private ArrayList<HashMap<String, String>> arrayList;

    public MembershipAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    private MemberShipOnClickListener listener;

    public void setMemberShipOnClickListener(MemberShipOnClickListener memberShipOnClickListener) {
        listener = memberShipOnClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder keeps the listener that is set when it is created, so the listener has to be
        // set before the first rows are built.
        MemberShipViewHolder holder = new MemberShipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_membership_list, parent, false), listener);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HashMap<String, String> dataItem = arrayList.get(position);

        if (holder instanceof MemberShipViewHolder) {
            final MemberShipViewHolder MemberShipVHolder = (MemberShipViewHolder) holder;
            DateUtil.getNewCurDateStr(Define.nullCheck(dataItem.get("cntrEndDueDe")));
            // The end date is converted from yyyyMMdd to ISO form. LocalDate.parse throws
            // DateTimeParseException if the result is not a valid ISO date.
            LocalDate date1 = LocalDate.parse(DateUtil.dateReformat(Define.nullCheck(dataItem.get("cntrEndDueDe")), "yyyyMMdd", "yyyy-MM-dd"));
            LocalDate date2 = LocalDate.now();
            // Counting from the end date to today is positive once the end has passed. An end two
            // days ago gives 2 and an end today gives 0, both shown as expired; an end tomorrow
            // gives -1, shown as expiring. Math.toIntExact throws if the gap does not fit in an
            // int.
            Long daysGap = ChronoUnit.DAYS.between(date1, date2);
            if (Math.toIntExact(daysGap) >= 0) {
                MemberShipVHolder.remainingTv.setText("SERVICE EXPIRED");
                MemberShipVHolder.remainingTv.setTextColor(ContextCompat.getColor(context, R.color.color11));
                MemberShipVHolder.remainingTv.setTypeface(null, Typeface.BOLD);
            } else {
                MemberShipVHolder.remainingTv.setText("EXPIRING");
                MemberShipVHolder.remainingTv.setTextColor(ContextCompat.getColor(context, R.color.work_status_40_text_color));
                MemberShipVHolder.remainingTv.setTypeface(null, Typeface.BOLD);
            }
            // Rows with this sale type code replace whichever expiry label was set above.
            if (Define.nullCheck(dataItem.get("saleTyCd")).equals("2103")) {
                MemberShipVHolder.remainingTv.setText("WITHOUT SERVICE");
                MemberShipVHolder.remainingTv.setTextColor(ContextCompat.getColor(context, R.color.work_status_40_text_color));
                MemberShipVHolder.remainingTv.setTypeface(null, Typeface.BOLD);
            }

            // Contract number and item name are shown as given. Both dates are reformatted from
            // yyyyMMdd to a day, full month name and year.
            MemberShipVHolder.titleTv.setText(dataItem.get("cntrNo"));
            MemberShipVHolder.itemTv.setText(dataItem.get("itemNm"));
            MemberShipVHolder.membershipStartTv.setText(DateUtil.dateReformat(Define.nullCheck(dataItem.get("cntrStartDe")), "yyyyMMdd", "dd MMMM yyyy"));
            MemberShipVHolder.membershipEndTv.setText(DateUtil.dateReformat(Define.nullCheck(dataItem.get("cntrEndDueDe")), "yyyyMMdd", "dd MMMM yyyy"));
            // Only the checkbox differs between selected and other rows; both branches set the
            // same background colour.
            if (selectPosition == position) {
                MemberShipVHolder.membershipCb.setChecked(true);
                MemberShipVHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.tableview_column_bg_n));
            } else {
                MemberShipVHolder.membershipCb.setChecked(false);
                MemberShipVHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.tableview_column_bg_n));
            }
            // With no fileUrl, any pending load is cancelled and the photo is cleared.
            if (!TextUtils.isEmpty(dataItem.get("fileUrl"))) {
                // Glide loads the photo into the recycled ImageView, replacing any earlier request
                // for that view.
                Glide.with(context).load(dataItem.get("fileUrl")).into(MemberShipVHolder.photoIv);
            } else {
                Glide.with(context).clear(MemberShipVHolder.photoIv);
                MemberShipVHolder.photoIv.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        // Rebinding every row clears the tick on the previously selected row as well as setting
        // the new one.
        notifyDataSetChanged();
    }

    public HashMap<String, String> getItem() {
        HashMap<String, String> item = null;
        // The returned map is the list's own entry, so changes to it change the row data.
        if (this.selectPosition >= 0) {
            item = arrayList.get(selectPosition);
        }
        return item;
    }

    public class MemberShipViewHolder extends RecyclerView.ViewHolder {
        public CheckBox membershipCb;
        public TextView itemTv;
        public TextView titleTv;
        public TextView membershipStartTv;
        public TextView membershipEndTv;
        public TextView remainingTv;
        public ImageView photoIv;

        public MemberShipViewHolder(View itemView, final MemberShipOnClickListener memberShipOnClickListener) {
            super(itemView);

            membershipCb = itemView.findViewById(R.id.cb_row_membership);
            membershipCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the position at tap time, so it follows the row
                    // even after items move.
                    if (memberShipOnClickListener != null)
                        memberShipOnClickListener.onClick(getAdapterPosition(), v);
                }
            });
            itemTv = itemView.findViewById(R.id.tv_row_membership_item);
            titleTv = itemView.findViewById(R.id.tv_row_membership_title);
            membershipStartTv = itemView.findViewById(R.id.tv_membership_start);
            membershipEndTv = itemView.findViewById(R.id.tv_membership_end);
            remainingTv = itemView.findViewById(R.id.tv_row_membership_remaining);
            photoIv = itemView.findViewById(R.id.iv_row_prod_photo);
        }
    }

    /**
     * Reports a checkbox tap with the adapter position of its row and the view that was tapped.
     */
    public interface MemberShipOnClickListener {
        void onClick(int position, View v);
    }
}
