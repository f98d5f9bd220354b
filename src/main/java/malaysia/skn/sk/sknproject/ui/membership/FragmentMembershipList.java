/*
 * Loads a customer's membership targets into a selectable list. After the user confirms a row, it
 * checks that row's contract through a second request before opening DialogMembershipDetail.
 * initData reads custNo and isQuotation from the arguments; the list request uses custNo, and the
 * detail dialog gets the flag. A click on a row or on its checkbox updates two things together:
 * cntrNo here and the adapter's selected position. Save results from the detail dialog are passed
 * on to this fragment's own listener.
 */
package malaysia.skn.sk.sknproject.ui.membership;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMembershipList extends FragmentBase implements OnSearchClickListener {

    private Activity mActivity;

    private EmptyRecyclerView mRecyclerView;
    private MembershipAdapter mAdapter;
    /**
     * The adapter is given this same list instance, so refreshing it in place and notifying the
     * adapter is enough to update the rows.
     */
    private ArrayList<HashMap<String, String>> mArrayList = new ArrayList<>();

    private View mCondition;
    private Button search;
    private Button confirmBtn;

    private String custNo;
    /**
     * Stays null when no arguments were supplied. The detail dialog treats null as false.
     */
    private Boolean isQuotation;

    private OnSaveSuccessDataListener onSaveSuccessDataListener;
    public void setOnSaveSuccessDataListener(OnSaveSuccessDataListener l) { this.onSaveSuccessDataListener = l; }

    /**
     * Contract number of the selected row; null until a row or checkbox is clicked.
     */
    private String cntrNo;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_membership_list;
    }

    @Override
    public void initData() {
        mActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            custNo = args.getString("custNo");
            // Bundle.getBoolean returns false when the key is missing.
            isQuotation = args.getBoolean("isQuotation");
        }
    }

    @Override
    public void initView(View view) {

        mCondition = view.findViewById(R.id.condition);

        View reset = view.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check looks at the adapter's selected row, not at cntrNo. The two agree
                // because every click updates both.
                if (validationCheck()) {
                    btnConfirm();
                }
            }
        });

        // 리사이클러뷰 세팅
        mAdapter = new MembershipAdapter(getContext(), mArrayList);
        // This handles taps on the row checkbox, which the adapter reports with the holder's
        // position.
        mAdapter.setMemberShipOnClickListener(new MembershipAdapter.MemberShipOnClickListener() {
            @Override
            public void onClick(int position, View v) {
                cntrNo = mArrayList.get(position).get("cntrNo");
                mAdapter.setSelectPosition(position);
            }
        });

        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setEmptyView(view.findViewById(R.id.emptyView));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // This handles taps on the rest of the row, with the same effect as a checkbox tap.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {
                cntrNo = mArrayList.get(position).get("cntrNo");
                mAdapter.setSelectPosition(position);
            }
        });

        // The host activity is cast to ActivityBase to show the top-bar search toggle in its
        // selected state, matching the condition panel's initial state.
        if (getActivity() != null) {
            ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
            ((ActivityBase) getActivity()).setTopBarSearchelected(true);
        }

        // Define.getAllTagInView is run over this fragment's whole inflated screen.
        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        // The list is requested as soon as the view data is initialised, with the custNo read from
        // the arguments.
        sendSelectMbrshTgtList();
    }

    @Override
    public void onSearch(View v) {
        // This flips the toggle and shows the condition panel only when the toggle was not
        // selected before. For example, selected true becomes false and hides the panel.
        boolean selected = v.isSelected();
        v.setSelected(!selected);
        mCondition.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    private boolean validationCheck() {
        HashMap<String, String> dataItem = mAdapter.getItem();
        // getItem returns null when no row has been selected, so the alert appears and no request
        // is sent.
        if (dataItem == null || dataItem.size() == 0) {
            DialogMessage msg = new DialogMessage(context);
            msg.simpleAlert(Define.getTextFromCode(context, "AL0197"));
            return false;
        }
        return true;
    }

    // 리스트 서버호출
    private void sendSelectMbrshTgtList() {
        HashMap<String, String> cond = new HashMap<>();
        // The only search condition is the customer number, which is null if no arguments were
        // given.
        cond.put("custNo", custNo);

        Define.addLoading(context, "");
        ConnectValue cValue = new ConnectValue(context);
        cValue.addConnectMapAll("cond", cond);

        ApiSD apiSD = new ApiSD(context);
        apiSD.selectMbrshTgtList(cValue, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer resultMsg) {
                JSONObject mainObj = null;
                // Only a non-null result from Define.validResultData replaces the list. Otherwise
                // the current rows stay.
                mainObj = Define.validResultData(context, result, resultMsg);
                if (mainObj != null) {
                    if (mainObj.has("tgtList")) {
                        JSONArray results = mainObj.optJSONArray("tgtList");
                        // Clearing and refilling the existing list, instead of assigning a new
                        // one, keeps the adapter pointing at the data it displays.
                        if (mArrayList.size() > 0) mArrayList.clear();
                        mArrayList.addAll(Define.jsonArrayToArrayList(results));
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The loading indicator is removed on every reply, whether or not the data was
                // valid.
                Define.removeLoading();
            }
        });
    }

    // 확인 버튼 클릭
    private void btnConfirm() {
        // The dialog is built before the request but shown only if the contract-info reply passes
        // validResultData and the list is still attached (not left or turned meanwhile).
        DialogMembershipDetail fragment = new DialogMembershipDetail();
        // The dialog receives the cntrNo selected at the moment of confirming, and the same value
        // is sent in the info request below.
        fragment.setCntrNo(cntrNo);
        fragment.setIsQuotation(isQuotation);
        fragment.setOnSaveSuccessDataListener(new OnSaveSuccessDataListener() {
            @Override
            public void onSaveSuccessData(HashMap<String, String> successData) {

                if (onSaveSuccessDataListener != null)  onSaveSuccessDataListener.onSaveSuccessData(successData);
            }
        });
        HashMap<String,String> cond = new HashMap<>();
        cond.put("cntrNo",cntrNo);
        Define.addLoading(context,"");
        ConnectValue cValue = new ConnectValue(context);
        cValue.addConnectMapAll("cond",cond);
        ApiSD apiSD = new ApiSD(context);
        apiSD.selectMbrshSscrInfo(cValue, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer resultMsg) {
                JSONObject mainObj = null;
                mainObj = Define.validResultData(context, result, resultMsg);
                if (mainObj != null && getActivity() != null) {
                    fragment.show(getChildFragmentManager(), "DialogMembershipDetail");
                }
                // Loading is removed whatever the reply was, so a failed check just leaves the
                // list on screen.
                Define.removeLoading();
            }
        });
    }
}
