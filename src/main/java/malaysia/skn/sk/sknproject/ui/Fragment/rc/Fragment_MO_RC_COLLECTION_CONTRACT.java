/*
 * Shows a search screen for outstanding collection contracts, filtered by customer name and sorted
 * by amount, and lists the results; tapping a row opens a detail dialog for that row. The top-bar
 * search button calls onSearch, which shows or hides the search panel. The chosen sort order is
 * not kept in a field but as the tag of amountBtn, which sendCollectionIndexSearch reads when it
 * builds the request. A successful response replaces the contents of arrayList, which the adapter
 * was built with, then hides the panel and deselects the top-bar search button so the two stay in
 * step.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.rc;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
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
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.ItemClickSupport;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CollectionContractAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.rc.Dialog_RC_COLLECTION_CONTRACT_DTLS;
import malaysia.skn.sk.sknproject.ui.Interface.OnSearchClickListener;

import org.json.JSONObject;

public class Fragment_MO_RC_COLLECTION_CONTRACT extends FragmentBase implements View.OnClickListener, OnSearchClickListener {
    View mSearchLayout;
    EditText custnameEt;
    Button amountBtn;
    private Button searchBtn;
    private Button resetBtn;
    private EmptyRecyclerView mRecyclerView;
    /**
     * The row click handler reads rows from this list by adapter position, so it must keep the
     * same contents the adapter shows; search results go in through clear and addAll on this same
     * object.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private CollectionContractAdapter mAdapter;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_rc_collection_contract;
    }

    public void initView(View view) {
        // Any touch on the screen background hides the keyboard; returning true consumes the
        // event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideKeyboard(v, getContext());
                return true;
            }
        });

        ((ActivityBase)getActivity()).setTopBarReloadVisible(View.GONE);

        ((ActivityBase) getActivity()).setTopBarSearchVisible(View.VISIBLE);
        ((ActivityBase) getActivity()).setTopBarSearchelected(true);

        mSearchLayout = view.findViewById(R.id.searchLayout);
        custnameEt = view.findViewById(R.id.et_collection_contract_custname);
        amountBtn = view.findViewById(R.id.btn_collection_contract_amount);
        // Starts with the label "Select" and an empty tag; the tag is what gets sent as the sort,
        // so an empty tag means no order was chosen, and reset restores the same pair.
        amountBtn.setText("Select");
        amountBtn.setTag("");
        amountBtn.setOnClickListener(this);

        resetBtn = view.findViewById(R.id.reset);
        resetBtn.setOnClickListener(this);
        searchBtn = view.findViewById(R.id.search);
        searchBtn.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new CollectionContractAdapter(getContext(), arrayList);
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View vv, int position, long id) {
                        // Does nothing when checkDoubleClick returns true.
                        if(checkDoubleClick()) return;
                        // Passes the whole row map at the tapped position to the dialog.
                        new Dialog_RC_COLLECTION_CONTRACT_DTLS(getActivity(), arrayList.get(position)).show();
                    }
                });
        Define.getAllTagInView(view);
    }

    public void initData() {
    }

    @Override
    public void initViewData() {
        ((ActivityBase)getActivity()).setTitle("Outstanding Contract");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection_contract_amount:
                showItemTyCdCombo();
                break;
            case R.id.reset:
                reset();
                break;
            case R.id.search:
                sendCollectionIndexSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two sort choices as rows with a display name under cmCdNm and a code under cmCd:
     * "D" for High to Low and "A" for Low to High; choosing one shows the name on the button and
     * stores the code in its tag.
     */
    private void showItemTyCdCombo() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> e = new HashMap<>();
        e.put("cmCdNm", "High to Low");
        e.put("cmCd", "D");
        list.add(e);
        e = new HashMap<>();
        e.put("cmCdNm", "Low to High");
        e.put("cmCd", "A");
        list.add(e);
        new DialogSelectWhite(getContext(), "", null, null, list) {
            @Override
            public void codeSelectData(HashMap<String, String> map) {
                amountBtn.setText(Define.nullCheck(map.get("cmCdNm")));
                amountBtn.setTag(map.get("cmCd"));
            }
        }.showAsDropDown(amountBtn);
    }

    @Override
    public void onSearch(View v) {
        // Flips the top-bar button's selected state and shows the panel only when it becomes
        // selected; for example, a button that is not selected becomes selected and the panel
        // turns visible.
        boolean selected = v.isSelected();

        v.setSelected(!selected);
        mSearchLayout.setVisibility(!selected ? View.VISIBLE : View.GONE);
    }

    private void reset() {
        custnameEt.setText("");
        amountBtn.setText("Select");
        amountBtn.setTag("");
    }

    /**
     * Sends one "cond" map built from preference values (clsf and the employee number as seller),
     * the app language, the typed customer name and the sort code.
     */
    private void sendCollectionIndexSearch() {
        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("clsf", Define.nullCheck(SimplePreferences.getStringPreference(getContext(), "clsf")));
        map.put("seller", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        map.put("usrLocale", Define.LANGUAGE);
        map.put("custNm", Define.nullCheck(custnameEt.getText().toString()));
        // getTag() is never null here, because initView and reset set "" and the picker only
        // stores "D" or "A".
        map.put("sort", Define.nullCheck(amountBtn.getTag().toString()));
        connectValue.addConnectMapAll("cond", map);

        // The loading indicator shown here is removed as the first step of the callback, whatever
        // the response holds.
        Define.addLoading(getContext(), null);
        ApiFI apiFI = new ApiFI(getContext());
        apiFI.collectionIndexSearch(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String responseString, StringBuffer revCookie) {
                Define.removeLoading();
                JSONObject jo = Define.validResultData(getContext(), responseString, revCookie);
                // When validResultData returns null, the list, the panel and the top-bar state are
                // left as they were.
                if (jo != null) {
                    arrayList.clear();
                    arrayList.addAll(Define.jsonArrayToArrayList(jo.optJSONArray("list")));
                    mAdapter.notifyDataSetChanged();

                    // Hiding the panel and deselecting the top-bar button together means the next
                    // onSearch call sees "not selected" and opens the panel again.
                    mSearchLayout.setVisibility(View.GONE);
                    ((ActivityBase)getActivity()).setTopBarSearchelected(false);
                }
            }
        });
    }
}
