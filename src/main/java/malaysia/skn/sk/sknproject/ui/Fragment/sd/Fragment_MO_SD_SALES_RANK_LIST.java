/*
 * Shows a sales ranking screen that asks the server once for a ranking list tied to the employee
 * number saved in preferences. The rows are added to the list behind the adapter, and tapping a
 * row opens a detail dialog built from that row's map. When the reply also holds an "rkCond"
 * object, a header block appears with a branch name, a total count, a rank and a profile image
 * whose URL is read from preferences. onAttach must run before initView, because initView and the
 * request both use the stored context.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.SalesRankListAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.og.Dialog_MO_OG_ORGMB_DTLS;

import org.json.JSONObject;

public class Fragment_MO_SD_SALES_RANK_LIST extends FragmentBase {

    /**
     * The adapter keeps a reference to mList, so rows must be added to this same list and it must
     * not be replaced.
     */
    SalesRankListAdapter mAdapter;
    ArrayList<HashMap<String, String>> mList;
    View myInfoLayout;
    View mBody;
    private Context mContext;

    public Fragment_MO_SD_SALES_RANK_LIST() {

    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_sales_rank_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initView(View view) {
        // The root view is kept so the asynchronous reply can find the header views (profile
        // image, branch, count, rank, divider) after initView has returned.
        mBody = view;
        ((ActivityBase) getActivity()).setTopBarReloadVisible(View.GONE);
        ((ActivityBase) getActivity()).setTitleTag("MA1009");

        myInfoLayout = view.findViewById(R.id.myInfoLayout);

        EmptyRecyclerView list = (EmptyRecyclerView) view.findViewById(R.id.list);
        View emptyView = view.findViewById(R.id.emptyView);
        list.setEmptyView(emptyView);
        // The list and adapter are built together. mList exists only once this runs, so the
        // row-click handler and the request callback depend on it.
        list.setAdapter(mAdapter = new SalesRankListAdapter(mContext, mList = new ArrayList<>()));
        list.setLayoutManager(new LinearLayoutManager(mContext));

        ItemClickSupport.addTo(list)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                        // The dialog gets the raw map of the tapped row, with the keys the server
                        // sent.
                        Dialog_MO_OG_ORGMB_DTLS mo_sd_faceShopDtl = new Dialog_MO_OG_ORGMB_DTLS(mContext, mList.get(position));
                        mo_sd_faceShopDtl.show();
                    }
                });
        // The request is sent only after the adapter and mList exist, because the callback writes
        // into mList.
        getList();
        Define.getAllTagInView(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context feeds the adapter, Glide, the preference reads and the network calls, so it
        // must be set before initView runs.
        mContext = context;
    }

    private void getList() {
        ConnectValue value = new ConnectValue(mContext);
        Map<String, Object> map = new HashMap<>();
        // The only search condition is the saved employee number, sent wrapped under the "cond"
        // key.
        map.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        value.addConnectMapAll("cond", map);
        ApiSD api = new ApiSD(mContext);
        Define.addLoading(mContext, "");
        api.getCntrRankList(value, new ConnectPost(mContext) {
            @Override
            public void completeSync(String url, StringBuffer result) {
                // The loading indicator is removed first, whether or not validResultData accepts
                // the reply. A null result leaves both the list and the header as they were.
                Define.removeLoading();
                JSONObject object = Define.validResultData(mContext, url, result);
                if (object != null) {
                    if (object.has("list")) {
                        // Rows are appended, not replaced. This is safe here only because getList
                        // runs once per initView, on an empty list.
                        mList.addAll(Define.jsonArrayToArrayList(object.optJSONArray("list")));
                        mAdapter.notifyDataSetChanged();
                    }

                    if(object.has("rkCond")){
                        myInfoLayout.setVisibility(View.VISIBLE);
                        HashMap<String, String> rkCond = Define.jsonObjectToHashMap(object.optJSONObject("rkCond"));
                        // The profile image URL comes from preferences, not from the reply. If the
                        // load fails, pic_none stays shown as the placeholder.
                        String imgUrlPath = SimplePreferences.getStringPreference(mContext, Define.PROOFPHT_IMG_PATH);
                        String branchNm = rkCond.get("upperOrgzNm");
                        String count = rkCond.get("rankingAllCo");
                        String rank = rkCond.get("ranking");
                        ImageView faceShopImage = (ImageView) mBody.findViewById(R.id.profileImage);

                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.pic_none);

                        // Glide is not started for an Activity that is finishing. The return also
                        // skips setting the branch, count and rank text, although the header was
                        // already made visible.
                        if (!((mContext instanceof Activity) && ((Activity) mContext).isFinishing())) {
                            Glide.with(mContext)
                                    .setDefaultRequestOptions(options)
                                    .load(imgUrlPath)
                                    .into(faceShopImage);
                        } else {
                            return;
                        }

                        ((TextView) mBody.findViewById(R.id.branchNm)).setText(branchNm);
                        ((TextView) mBody.findViewById(R.id.count)).setText(count);
                        ((TextView) mBody.findViewById(R.id.rank)).setText(rank);

                        // With no rank value (null or ""), the divider is hidden and the branch
                        // text is overwritten with the code-table text for "AL0065".
                        if (TextUtils.isEmpty(rank)) {
                            mBody.findViewById(R.id.divider).setVisibility(View.GONE);
                            String emptyCodeCd = Define.getTextFromCode(mContext, "AL0065");
                            TextView branNmTxt = ((TextView) mBody.findViewById(R.id.branchNm));
                            branNmTxt.setText(emptyCodeCd);
                        }
                    }
                }
            }
        });
    }
}
