/*
 * Lists notices in one RecyclerView with all top-list items first and bottom-list items after
 * them. getItemViewType and getItem both split a position at the top list's size, picking the top
 * layout for the first part and the plain list layout for the rest; the last top row gets its own
 * type so its bottom divider can be hidden. Each row shows subject, reformatted start date, author
 * line, a read-state background where the layout has one, and an attachment marker.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {
    private final int ITEM_TYPE_TOP = 0;
    private final int ITEM_TYPE_TOP_END = 1;
    private final int ITEM_TYPE_BOTTOM = 2;
    private List<HashMap<String, String>> mTopList;
    private List<HashMap<String, String>> mBottomList;

    public NoticeAdapter(List<HashMap<String, String>> topData, List<HashMap<String, String>> bottomData) {
        mTopList = topData;
        mBottomList = bottomData;
        // Null lists become empty so the size calls in getItemViewType, getItem and getItemCount
        // work.
        if(mTopList == null)
            mTopList = new ArrayList<>();
        if(mBottomList == null)
            mBottomList = new ArrayList<>();
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;
        if(viewType == ITEM_TYPE_BOTTOM)
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_etc_notice_list_item, parent, false);
        else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_etc_notice_list_top_item, parent, false);
            // Hides the divider under the last top row, where the bottom rows begin.
            if(viewType == ITEM_TYPE_TOP_END) {
                layout.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            }
        }
        return new NoticeHolder(layout);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 top and 3 bottom items, position 0 is TOP, 1 is TOP_END and 2 to 4 are BOTTOM;
        // with no top items, size-1 is -1 and no position matches.
        if(position == mTopList.size()-1)
            return ITEM_TYPE_TOP_END;
        return position < mTopList.size() ? ITEM_TYPE_TOP : ITEM_TYPE_BOTTOM;
    }

    public HashMap<String, String> getItem(int position) {
        int topSize = mTopList.size();
        // Positions past the top list are shifted by its size, e.g. with 2 top items position 3
        // reads bottom item 1.
        return position < topSize ? mTopList.get(position) : mBottomList.get(position-topSize);
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        HashMap<String, String> data = getItem(position);

        holder.mTitle.setText(data.get("subject"));
        // Converts the yyyyMMdd start date to dd/MM/yyyy for display.
        holder.mDate.setText(DateUtil.dateReformat(data.get("dpStartDe"), "yyyyMMdd", "dd/MM/yyyy"));
        String readYn = data.get("readYn");
        // Only layouts that contain lly_notice_list get a background; an unread notice ("N") is
        // tinted and any other value sets white, so a recycled row is reset.
        if(holder.mLlyNoticeList != null) {
            if(readYn.equals("N"))
                holder.mLlyNoticeList.setBackgroundColor(Color.parseColor("#edf1fa"));
            else
                holder.mLlyNoticeList.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        String deptNm = data.get("regDeptNm");
        String name = data.get("regUsrNm");
        holder.mName.setText(String.format("%s | %s", deptNm, name));

        String attachUrl = data.get("afilePath");
        boolean needShowAttach = !TextUtils.isEmpty(attachUrl);
        // INVISIBLE rather than GONE keeps the marker's space in the layout when there is no
        // attachment.
        holder.mAttach.setVisibility(needShowAttach ? View.VISIBLE:View.INVISIBLE);
    }

    public void setTopList(List<HashMap<String, String>> list, List<HashMap<String, String>> bottomList) {
        mTopList = list;
        mBottomList = bottomList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTopList.size() + mBottomList.size();
    }

    class NoticeHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mDate;
        TextView mName;
        View mAttach;
        LinearLayout mLlyNoticeList;

        NoticeHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title);
            mDate = view.findViewById(R.id.date);
            mName = view.findViewById(R.id.name);
            mAttach = view.findViewById(R.id.attach);
            mLlyNoticeList = view.findViewById(R.id.lly_notice_list);
            Define.getAllTagInView(view);
        }
    }
}
