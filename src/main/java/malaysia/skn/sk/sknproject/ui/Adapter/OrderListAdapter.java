/*
 * Binds order maps to rows showing customer, order number, status, date, an optional agent line, a
 * status icon and a status-based background. Two nested enums translate map values: ORD_STS_CD
 * maps a status code to its icon, and CCS_STS maps a review status name to display text and a text
 * color. Every branch of onBindViewHolder writes each colored or conditional view, so a recycled
 * row does not keep another order's icon, background or review label.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Holder> {

    private List<HashMap<String, String>> mDataList;
    private Context context;
    private String appEmployeeNo = "";

    public OrderListAdapter(List<HashMap<String, String>> data) {
        this.mDataList = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_sd_ord_list_item, parent, false);

        context = parent.getContext();
        appEmployeeNo = SimplePreferences.getStringPreference(context, Define.EMPL_NO);

        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HashMap<String, String> data = mDataList.get(position);

        // Both lookups return null for values the enums do not list, including a missing key.
        ORD_STS_CD ordStsCd = ORD_STS_CD.getCheckValue(data.get("ordStsCd"));
        CCS_STS ccsStsNm = CCS_STS.getCheckValue(data.get("ccsStsNm"));

        // 주문 진행상태코드 값에 따라 이미지 아이콘 변경 처리
        if (ordStsCd != null) {
            holder.ordStsCdIv.setImageResource(ordStsCd.getBg());

            // 주문의 진행상태 값에 따라 배경색 변경 처리
            if ("30".equals(ordStsCd.getOrdStsCd())) {
                holder.itemView.setBackgroundColor(Color.parseColor("#EFFFDB"));
            } else if ("99".equals(ordStsCd.getOrdStsCd())) {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFD9D9"));
            } else {
                // Resource 0 removes the background, clearing a color left by an earlier order on
                // this row.
                holder.itemView.setBackgroundResource(0);
            }
        } else {
            // Unknown status: no icon and no background.
            holder.ordStsCdIv.setImageResource(0);
            holder.itemView.setBackgroundResource(0);
        }

        // 심사 상태 값에 따라 색상이 변경되는 컬러 처리
        if (ccsStsNm != null) {
            // The review status is shown only for code "12". If ccsStsNm is null, the text view is
            // cleared as well, so a recycled row does not keep an old value.
            if (ordStsCd != null && "12".equals(ordStsCd.getOrdStsCd())) {
                // E.g. status "12" with ccsStsNm "Resubmit Needed" shows " (Resubmit Needed)" in
                // red.
                holder.ccsStsNmTv.setText(" (" + ccsStsNm.getCcsStsNm() + ")");
                holder.ccsStsNmTv.setTextColor(ccsStsNm.getTextColor());
            } else {
                holder.ccsStsNmTv.setText("");
            }
        } else {
            holder.ccsStsNmTv.setText("");
        }

        holder.custNmTv.setText(data.get("custNm"));
        holder.ordNoTv.setText(data.get("ordNo"));
        holder.ordStsNmTv.setText(data.get("ordStsNm"));
        holder.ordDateTv.setText(data.get("ordMd") + " | " + data.get("ordHm"));

        // Hidden first so a recycled row shows the agent line only when this order has one.
        holder.agentTv.setVisibility(View.GONE);
        String agentNm = data.get("orgmbNm");
        String agentNo = data.get("orgmbNo");
        String orgzNm = data.get("orgzNm");

        // Shown only when both agent number and name are present; the organization name fills the
        // parentheses, e.g. "Agent: name (org)".
        if (agentNo != null && agentNm != null) {
            holder.agentTv.setVisibility(View.VISIBLE);
            holder.agentTv.setText(String.format("Agent: %s (%s)", agentNm, orgzNm));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void changeList(List<HashMap<String, String>> data) {
        mDataList = data;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView   ordStsCdIv;
        TextView    custNmTv,
                    ordNoTv,
                    ordStsNmTv,
                    ccsStsNmTv,
                    ordDateTv;

        TextView agentTv;

        public Holder(View itemView) {
            super(itemView);

            ordStsCdIv = (ImageView) itemView.findViewById(R.id.ordStsCdIv);
            custNmTv = (TextView) itemView.findViewById(R.id.custNmTv);
            ordNoTv = (TextView) itemView.findViewById(R.id.ordNoTv);
            ordStsNmTv = (TextView) itemView.findViewById(R.id.ordStsNmTv);
            ccsStsNmTv = (TextView) itemView.findViewById(R.id.ccsStsNmTv);
            ordDateTv = (TextView) itemView.findViewById(R.id.ordDateTv);
            agentTv = (TextView) itemView.findViewById(R.id.tv_agent);
        }
    }

    /**
     * Review states are matched by display name, not by code; each name is the text shown in
     * parentheses and its color paints that text.
     */
    enum CCS_STS {
        PENDING("Pending", Color.CYAN),
        RESUBMIT_PENDING("Resubmit Needed", Color.RED),
        RESUBMIT_COMPLETE("Resubmit Complete", Color.GREEN),
        APPROVE("Approved", Color.GRAY),
        CANCEL("Cancel", Color.rgb(255,182,43));

        String ccsStsNm;
        int textColor;

        CCS_STS(String ccsStsNm, int textColor) {
            this.ccsStsNm = ccsStsNm;
            this.textColor = textColor;
        }

        public String getCcsStsNm() {
            return ccsStsNm;
        }
        public int getTextColor() {
            return textColor;
        }

        /**
         * Linear scan comparing names exactly; e.g. "Approved" returns APPROVE, and an unknown or
         * null name returns null.
         */
        public static CCS_STS getCheckValue(String ccsStsNm) {
            for(CCS_STS type : CCS_STS.values()) {
                if(type.getCcsStsNm().equals(ccsStsNm)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Each code carries the drawable shown for it; "10" and "11" share icon_os, and "12" is the
     * code that enables the review label in onBindViewHolder.
     */
    enum ORD_STS_CD {
        OS("10", R.drawable.icon_os),
        CCM("11", R.drawable.icon_os),
        CV("12", R.drawable.icon_ccm),
        INS("13", R.drawable.icon_cv),
        PRE_INS("14", R.drawable.icon_ins),
        DV("15", R.drawable.icon_dev),
        COMPLETED("30", R.drawable.correct),
        CANCEL("99", R.drawable.wrong);

        String ordStsCd;
        int bg;

        ORD_STS_CD(String ordStsCd, int bg) {
            this.ordStsCd = ordStsCd;
            this.bg = bg;
        }

        public String getOrdStsCd() {
            return ordStsCd;
        }
        public int getBg() { return bg; }

        /**
         * Same exact-match scan on the code string; e.g. "30" returns COMPLETED, which also gives
         * the row its green background.
         */
        public static ORD_STS_CD getCheckValue(String ordStsCd) {
            for(ORD_STS_CD type : ORD_STS_CD.values()) {
                if(type.getOrdStsCd().equals(ordStsCd)) {
                    return type;
                }
            }
            return null;
        }
    }

}
