/*
 * Lets the user search payment targets by customer name, mobile number and contract number, scoped
 * to the employee number kept in preferences, and shows the results in a list. Tapping the search
 * button or pressing the keyboard search action on the contract field calls getList(), which posts
 * the conditions and then refills mList in place. Tapping a row opens a details dialog for that
 * row's map. The dialog calls back onPaymentSuccess(), which reruns the same search. The top-bar
 * search button shows or hides the search panel.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.fi;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.PayTgtAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_TGT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONObject;

public class Fragment_MO_FI_PAY_TGT_LIST extends FragmentBase implements View.OnClickListener, OnSearchClickListener, OnPaymentSuccessListener {

    PayTgtAdapter mAdapter;
    /**
     * The adapter is built over this exact list instance in initView, so getList must clear and
     * refill it, never reassign it, or the adapter keeps the old rows.
     */
    ArrayList<HashMap<String,String>> mList;

    TextView name;
    TextView mobile;
    TextView contractNo;

    View mSearchLayout;
    View mSearch;
    View mReset;

    final int delay = 500;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_fi_pay_tgt_list;
    }

    @Override
    public void initView(View view) {
        ((ActivityBase)getActivity()).setTopBarReloadVisible(View.GONE);

        mSearchLayout = view.findViewById(R.id.searchLayout);
        mSearch = view.findViewById(R.id.search);
        mReset = view.findViewById(R.id.reset);

        name = view.findViewById(R.id.name);
        mobile = view.findViewById(R.id.mobile);
        contractNo = view.findViewById(R.id.contractNo);
        // The keyboard search action on the last field takes the same path as tapping search,
        // including the double-click guard in onClick.
        contractNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearch.callOnClick();
                    // Returning true consumes the search action; any other action falls through to
                    // default handling.
                    return true;
                }

                return false;
            }
        });

        mSearch.setOnClickListener(this);
        mReset.setOnClickListener(this);

        EmptyRecyclerView list = view.findViewById(R.id.list);
        list.setEmptyView(view.findViewById(R.id.emptyView));
        list.setAdapter(mAdapter = new PayTgtAdapter(mList = new ArrayList<>()));
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View child, int position, long id) {

                if (checkDoubleClick()) return;

                // The row map at the tapped position is handed to the dialog.
                Dialog_MO_FI_PAY_TGT_DTLS dialog = new Dialog_MO_FI_PAY_TGT_DTLS(getActivity(), mList.get(position));
                // Registering this fragment means a payment made in the dialog triggers
                // onPaymentSuccess and a list refresh.
                dialog.setOnPaymentSuccessListener(Fragment_MO_FI_PAY_TGT_LIST.this);
                dialog.show();
            }
        });

        ((ActivityBase)getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase)getActivity()).setTopBarSearchelected(true);
        Define.getAllTagInView(view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onClick(View view) {

        if (checkDoubleClick()) return;

        // Reset only empties the three fields; the current results stay until the next search.
        if(view == mReset){
            name.setText("");
            mobile.setText("");
            contractNo.setText("");

        }else if(view == mSearch){
            getList();
        }
    }

    @Override
    public void onSearch(View view) {
        // Flips the top-bar view's selected state and shows the search panel only while it is
        // selected.
        boolean select = !view.isSelected();
        view.setSelected(select);
        mSearchLayout.setVisibility(select ? View.VISIBLE : View.GONE);
    }

    private void getList(){
        ConnectValue connVal = new ConnectValue(getContext());

        Map<String,String> cond = new HashMap<>();

        // Empty fields are still sent, as empty strings; only the employee number comes from
        // stored preferences.
        cond.put("orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        cond.put("custNm",name.getText().toString());
        cond.put("mobNo",mobile.getText().toString());
        cond.put("cntrNo",contractNo.getText().toString());

        connVal.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        new ApiFI(getContext()).getReceiveTargetList(connVal, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String code, StringBuffer msg) {
                // The loading indicator is removed before any other check, so it goes away even
                // when the fragment has been detached.
                Define.removeLoading();

                // Without an activity the cast below would fail, so a late response is dropped.
                if (getActivity() == null) return;

                // When validResultData returns null the current list is left unchanged.
                JSONObject json = Define.validResultData(Fragment_MO_FI_PAY_TGT_LIST.this.getContext(), code, msg);
                if(json != null){
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(json.optJSONArray("list")));
                    mAdapter.notifyDataSetChanged();

                    // After a successful search the panel is hidden and the top-bar search is
                    // deselected, matching the state onSearch would set.
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase)getActivity()).setTopBarSearchelected(false);
                }
            }
        });
    }

    @Override
    public void onPaymentSuccess() {
        // Reruns the search with whatever values are still in the fields.
        getList();
    }
}
