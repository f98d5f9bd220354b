/*
 * Shows the lines of one existing request, with row type and editability chosen from the request's
 * state code, its transfer type and whether it is inbound or outbound. setState picks the map key
 * that quantities are written to (QTY) and the key that supplies the default value and limit
 * (mUsefulQy); onCreateViewHolder then builds an editable or read-only row, and onBindViewHolder
 * fills it together with its stock lines. Check mode is off, so rows cannot be selected. The mType
 * field declared here hides the base class's, so the base quantity validation sees a null type
 * unless setType is called.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_REQ_LIST;

public class WmItemReqDetailAdapter extends WmItemReqBaseAdapter {

    /**
     * Request state code compared against literals such as "100", "500" and "900"; it must be
     * non-null, since setQtyInfo switches on it for outbound rows.
     */
    private String mState;
    private String mUsefulQy;
    private String trfTyCd;

    private Fragment_MO_WM_REQ_LIST.Type mType;

    public WmItemReqDetailAdapter(Activity activity, ArrayList<HashMap<String, String>> mData, String state, String trfTyCd, Fragment_MO_WM_REQ_LIST.Type inBound) {
        super(activity, mData);
        useCheck = false;
        mType = inBound;
        this.trfTyCd = trfTyCd;
        mUsefulQy = "reqDrctQy";

        mState = state;

        setState();
    }

    public void setTrfTyCd(String trfTyCd) {
        this.trfTyCd = trfTyCd;
        setState();
    }

    /**
     * Runs from the constructor and whenever the transfer type changes. Inbound rows write to
     * whAcrtQy, except transfer type "30" in state "100", which writes to qty with reqDrctQy as
     * default; outbound rows write to qty with otbnAcrtQy as default, or authQy in state "900".
     * Example: inbound, trfTyCd "10", state "100" gives QTY whAcrtQy and leaves mUsefulQy
     * unchanged.
     */
    private void setState() {

        if(mType == Fragment_MO_WM_REQ_LIST.Type.IN_BOUND) {
            if("30".equals(trfTyCd) && "100".equals(mState)) {
                QTY = "qty";
                mUsefulQy = "reqDrctQy";
            } else {
                QTY = "whAcrtQy";
            }
        } else {
            QTY = "qty";
            mUsefulQy = "otbnAcrtQy";

            if("900".equals(mState)) {
                mUsefulQy = "authQy";
            }
        }
    }

    /**
     * The header uses a layout without the button bar. State "500" rows get an EditableHolder with
     * its field disabled, inbound type-"30" rows in state "100" get an editable one limited by the
     * mUsefulQy in effect at creation, and all others are read-only ViewHolders.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        if(viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_recyclerview_header
                    , parent, false);
            holder = new Header(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_wm_item_req_item
                    , parent, false);

            if("500".equals(mState)) {
                holder = new EditableHolder(view, mUsefulQy);
                ((ViewHolder) holder).qty.setEnabled(false);
            } else if(mType == Fragment_MO_WM_REQ_LIST.Type.IN_BOUND && "30".equals(trfTyCd) && "100".equals(mState)) {
                holder = new EditableHolder(view, mUsefulQy);
            } else {
                holder = new ViewHolder(view);
            }
            /*출고 Fragment인 경우에만 객수 조회 항목 노출*/
            if(mType == Fragment_MO_WM_REQ_LIST.Type.OUT_BOUND) {
                ViewHolder viewholder = (ViewHolder) holder;
                viewholder.setMoreInfoVisibility(View.VISIBLE);
                viewholder.qtyLabel.setTag("WM4010");
            } else
            {
                ((ViewHolder) holder).qtyLabel.setTag("WM4011");
            }
            Define.setTextFromTag(((ViewHolder) holder).qtyLabel);
        }
        return holder;
    }

    /**
     * The tag must be set before setQty, because on an EditableHolder setText runs
     * afterTextChanged, which reads the tag to find the row; position p binds list index p - 1.
     */
    @Override public void onBindViewHolder(final Holder holder, final int position) {

        if(holder instanceof ViewHolder) {
            holder.itemView.setTag(position - 1);
            HashMap<String, String> data = mDataList.get(position-1);

            ViewHolder viewholder = ((ViewHolder) holder);
            String itemQty = mDataList.get(position-1).get(QTY);

            //QTY 값이 없으면 mUsefulQy 값으로 보여준다.
            viewholder.setQty(TextUtils.isEmpty(itemQty)?mDataList.get(position-1).get(mUsefulQy):itemQty);
            // The product code is itemCd followed directly by itemGrade, e.g. "A100" and "B" show
            // as "A100B".
            viewholder.prodCd.setText(data.get("itemCd") + data.get("itemGrade"));
            viewholder.baseProdCd.setText(data.get("baseItemCd"));
            viewholder.itemGradeNm.setText(data.get("itemGradeNm"));
            viewholder.prodNm.setText(data.get("itemNm") + "_" + data.get("itemGrade"));
            viewholder.unit.setText(mDataList.get(position-1).get("unit"));
            setQtyInfo(data, (ViewHolder) holder);

        } else {
            // In state "100" the header shows the modify button for outbound requests and for
            // inbound ones whose transfer type isn't "30"; trfTyCd must be non-null on the inbound
            // path.
            if("100".equals(mState)) {
                if(mType == Fragment_MO_WM_REQ_LIST.Type.OUT_BOUND || !trfTyCd.equals("30")){
                    ((Header)holder).showModityButton();
                }
            }
        }

    }
    
    /**
     * The first stock line always shows reqDrctQy. Inbound rows show the usefulQy line only for
     * transfer type "30" in state "100". Outbound states 500, 900, 150 and 250 map to 0–3 and show
     * otbnAcrtQy, while state "100" (4) and any unlisted state (-1) show "-".
     */
    private void setQtyInfo(HashMap<String, String> data, ViewHolder holder) {
        //입고/출고 잔량 보여주기 로직
        Resources res = holder.itemView.getContext().getResources();
        holder.qtyInfo.setText(res.getString(R.string.stock_info, Define.getTextFromCode(activity, "WM3008"), data.get("reqDrctQy")));
        if(mType == Fragment_MO_WM_REQ_LIST.Type.IN_BOUND) {
            if("30".equals(trfTyCd) && "100".equals(mState)) {
                holder.setMoreInfoVisibility(View.VISIBLE);
                holder.moreInfo.setText(res.getString(R.string.stock_info, Define.getTextFromCode(activity, "WM2009"), data.get("usefulQy")));
            } else {
                holder.setMoreInfoVisibility(View.GONE);
            }
        } else {
            //출고에서는 해당 mState에 따라 입/출고현황 상태가 달라진다.
            int state = -1;
            switch(mState) {
                case "500":
                    state = 0;
                    break;
                case "900":
                    state = 1;
                    break;
                case "150":
                    state = 2;
                    break;
                case "250":
                    state = 3;
                    break;
                case "100":
                    state = 4;
                    break;
            }
            String moreInfoData = (state == 0 || state == 1 || state == 2 || state == 3) ? data.get("otbnAcrtQy") : "-";
            holder.moreInfo.setText(res.getString(R.string.stock_info, Define.getTextFromCode(activity, "WM4010"), moreInfoData));
        }
    }
}
